/*
 * Song list panel with prop, beauty, leave and chorus-list buttons. It inflates its layout,
 * forwards button taps to an OnViewClickedListener when one is set, and hands its ListView to
 * callers so they can attach an adapter. Its onTouchEvent claims every touch that reaches it, so
 * the views behind the panel get none.
 */
package com.tormedor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedor.R;

public class SongListView extends RelativeLayout implements View.OnClickListener{

    private ListView songListView;
    private Context context;
    /**
     * Header text that callers change through setChooseSongText.
     */
    TextView chooseSongsView;
    public OnViewClickedListener viewClickedListener;

    public void setOnViewClickedListener(OnViewClickedListener viewClickedListener)
    {
        this.viewClickedListener = viewClickedListener;
    }

    public SongListView(Context context) {
        this(context,null);
    }

    public SongListView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public SongListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context,attributeSet,defStyle);
        this.context = context;
        inflate(context, R.layout.song_list_view, this);
        songListView = (ListView)findViewById(R.id.v_song_list);
        chooseSongsView = (TextView)findViewById(R.id.choose_songs);
        // These ids match the ones in NewOnLinkView's layout, so onClick here maps them to the
        // same listener callbacks.
        propsButton = (Button)findViewById(R.id.live_props_clean_view);
        propsButton.setOnClickListener(this);
        beautyButton = (Button)findViewById(R.id.live_beauty_clean_view);
        beautyButton.setOnClickListener(this);
        leaveButton   = (Button)findViewById(R.id.live_leave_clean_view);
        leaveButton.setOnClickListener(this);
        chorusMusicListView   = (TextView) findViewById(R.id.chang_music_list_for_list);
        chorusMusicListView.setOnClickListener(this);
    }

    private Button propsButton;
    private Button beautyButton;
    private Button leaveButton;
    private TextView chorusMusicListView;

    @Override
    public void onClick(View view) {
        // Each case calls the listener only when one is set; a tap with no listener does nothing.
        switch (view.getId()){
            case R.id.live_props_clean_view:
                if(viewClickedListener != null)
                    viewClickedListener.onProps();
                break;
            case R.id.live_beauty_clean_view:
                if(viewClickedListener != null)
                    viewClickedListener.onBeauty();
                break;
            case R.id.live_leave_clean_view:
                if(viewClickedListener != null)
                    viewClickedListener.onLeave();
                break;
            case R.id.chang_music_list_for_list:
                if(viewClickedListener != null){
                    viewClickedListener.onChorusMusicList();
                    break;
                }
        }
    }

    /**
     * GONE removes the chorus-list button from the layout; showChorusMusicList brings it back.
     */
    public void hideChorusMusicList(){
        chorusMusicListView.setVisibility(GONE);
    }

    public void showChorusMusicList(){
        chorusMusicListView.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true claims every touch that reaches this panel, so the views behind it get
        // none.
        return true;
    }

    /**
     * The caller owns the adapter and items; this view only holds the ListView.
     */
    public ListView getSongListView(){
        return this.songListView;
    }

    public void setChooseSongText(CharSequence chooseSongText){
        chooseSongsView.setText(chooseSongText);
    }

}
