/*
 * Inflates the start overlay layout and exposes its ball-brush, prop, match and face views through
 * getters, so the caller attaches its own listeners. Unlike NewStartOverlyView, it registers no
 * click handling of its own.
 */
package com.tormedor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormedor.R;
import com.tormedor.widget.DragFloatActionButton;

public class StartOverlyView extends RelativeLayout{

    private Context context;
    private DragFloatActionButton ballBrushView;
    private LinearLayout propView;
    private ImageView matchView;
    private LinearLayout faceView;

    public StartOverlyView(Context context) {
        this(context,null);
    }

    public StartOverlyView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public StartOverlyView(Context context, AttributeSet attributeSet, int defStyle){
        super(context,attributeSet,defStyle);
        this.context = context;
        inflate(this.context, R.layout.start_overly_layout,this);
        ballBrushView = (DragFloatActionButton) findViewById(R.id.ball_brush_view);
        propView = (LinearLayout)findViewById(R.id.prop_view);
        matchView = (ImageView)findViewById(R.id.start_match_view);
        faceView = (LinearLayout)findViewById(R.id.face_unity);
    }

    /**
     * Delegates straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setVisilbity(int visilbity){
        this.setVisibility(visilbity);
    }

    /**
     * The returned views are the inflated children themselves, so listeners set on them react to
     * taps on this overlay.
     */
    public DragFloatActionButton getBallBrushView() {
        return ballBrushView;
    }

    public LinearLayout getPropView() {
        return propView;
    }

    public ImageView getMatchView() {
        return matchView;
    }

    public LinearLayout getFaceViewn() {
        return faceView;
    }
}
