/*
 * Start-screen overlay that inflates the start layout, registers itself as the click handler for
 * its six child views and turns taps on the prop, start-match, beauty and today-song views into
 * calls on an OnViewClickedListener. The listener is stored in a public field and is invoked
 * without a null check, so it has to be set before the user can tap any of those views.
 */
package com.tormedor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormedor.R;
import com.tormedor.widget.DragFloatActionButton;

public class NewStartOverlyView extends RelativeLayout implements View.OnClickListener{

    private Context context;
    DragFloatActionButton ballBrushView;
    LinearLayout propView;
    ImageView startMatchView;
    LinearLayout faceUnityView;
    RelativeLayout chorusBarLayout;
    ImageView todaySongView;
    /**
     * Has to be set through setOnViewClickedListener before the user interacts, because onClick
     * calls it directly.
     */
    public OnViewClickedListener viewClickedListener;

    public NewStartOverlyView(Context context) {
        this(context,null);
    }

    public NewStartOverlyView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public void setOnViewClickedListener(OnViewClickedListener viewClickedListener)
    {
        this.viewClickedListener = viewClickedListener;
    }

    public NewStartOverlyView(Context context, AttributeSet attributeSet, int defStyle){
        super(context,attributeSet,defStyle);
        this.context = context;
        // Inflates the same start layout as StartOverlyView, but here this view handles the clicks
        // itself instead of exposing the children through getters.
        inflate(this.context, R.layout.start_overly_layout,this);
        ballBrushView = (DragFloatActionButton) findViewById(R.id.ball_brush_view);
        ballBrushView.setOnClickListener(this);
        propView = (LinearLayout)findViewById(R.id.prop_view);
        propView.setOnClickListener(this);
        startMatchView = (ImageView)findViewById(R.id.start_match_view);
        startMatchView.setOnClickListener(this);
        faceUnityView = (LinearLayout)findViewById(R.id.face_unity);
        faceUnityView.setOnClickListener(this);
        chorusBarLayout = (RelativeLayout)findViewById(R.id.chorus_bar_layout);
        chorusBarLayout.setOnClickListener(this);
        todaySongView = (ImageView)findViewById(R.id.img_today_song);
        todaySongView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id. The ball brush and chorus bar views are registered
        // too, but they match none of the cases.
        switch (view.getId()){
            case R.id.prop_view:
                viewClickedListener.onProps();
                break;
            case R.id.start_match_view:
                viewClickedListener.onStartMatch();
                break;
            case R.id.face_unity:
                viewClickedListener.onBeauty();
                break;
            case R.id.img_today_song:
                viewClickedListener.onTodaySong();
                break;
        }
    }
}
