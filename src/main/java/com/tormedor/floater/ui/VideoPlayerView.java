/*
 * Shows a bottle's video inside a fixed box that can be switched to fill its parent, with a lyric
 * overlay kept in step with playback. init fills the view fields once. startWindowFullscreen flips
 * the full flag, which onMeasure reads on the next layout pass. setProgressAndText forwards each
 * playback position to the lyric view.
 */
package com.tormedor.floater.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.widget.LrcView;

import java.io.File;

/**
 * Player of a drift bottle: the video with the bottle's text, the singer's details and lyrics
 * that follow the video. It keeps mPlayerWidth x mPlayerHeight until the full button makes it
 * fill its parent (and back again).
 */
public class VideoPlayerView extends VideoPlayer {
    public int mPlayerWidth, mPlayerHeight;
    public ImageView mThumb;
    public View mLrcButton, mBackButton, mFullButton;
    public TextView mPlayText;
    public LrcView mIjkLrcView;
    public UserInfoView mBottleDetailView;
    /**
     * Starts false, so a new player keeps the fixed mPlayerWidth x mPlayerHeight box until the
     * first toggle.
     */
    private boolean full;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // The base init must run first: it sets thumbImageView, backButton and fullscreenButton,
        // which are copied into the m-fields below.
        super.init(context);
        View.inflate(context, R.layout.video_player_view, this);
        mThumb = thumbImageView;
        mBackButton = backButton;
        mFullButton = fullscreenButton;
        mLrcButton = findViewById(R.id.player_lrc_button);
        mPlayText = (TextView) findViewById(R.id.player_play_text);
        mIjkLrcView = (LrcView) findViewById(R.id.player_lrc_view);
        mBottleDetailView = (UserInfoView) findViewById(R.id.player_bottle_detail);
        mLrcButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles visibility, so the lyric view keeps its loaded lyrics and position
                // while hidden.
                mIjkLrcView.setVisibility(mIjkLrcView.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
            }
        });
    }

    /**
     * Lyrics from this file, unless some are shown already.
     */
    public void setLrcPath(String path) {
        // A path passed after lyrics are loaded is ignored, so the first call wins until the view
        // is cleared.
        if (!mIjkLrcView.hasLrc()) {
            mIjkLrcView.loadLrc(new File(path));
        }
    }

    @Override
    public void startWindowFullscreen() {
        // Toggles the size here instead of opening a separate fullscreen window. The shared static
        // flag tells other code whether any bottle player is full.
        full = !full;
        IS_FULL_PLAY = full;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the box size is set and the player is not full, the parent's specs are replaced
        // with exact sizes. For example, 720x405 measures as exactly 720 by 405 whatever the
        // parent offers. A size of zero, or full mode, keeps the parent's specs.
        if (!full && mPlayerWidth > 0 && mPlayerHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mPlayerWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mPlayerHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setProgressAndText(int progress, int position, int duration) {
        super.setProgressAndText(progress, position, duration);
        // Called on every progress tick, so the lyric view gets the same position the progress bar
        // shows.
        mIjkLrcView.updateTime(position);
    }
}
