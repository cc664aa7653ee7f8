package com.tormedor.guide.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's video view, placed in layouts by its class name.
 */
public class FixedVideoView extends VideoView {
    private int displayWidth;
    private int displayHeight;

    public FixedVideoView(Context context) {
        super(context);
    }

    private float volume = 1f;
    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;

    {
        // Keeps the prepared player, so setVolume can reach it, and gives it the volume set so far.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                mp.setVolume(volume, volume);
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
    }

    public FixedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** 0 (mute) to 1, for the current player and the next ones. */
    public void setVolume(float volume) {
        this.volume = volume;
        try {
            if (player != null) {
                player.setVolume(volume, volume);
            }
        } catch (IllegalStateException e) {
            // released together with its video
            player = null;
        }
    }

    public void release() {
        player = null;
        stopPlayback();
    }

    public FixedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Measures the view at this fixed size (px) instead of the video's own aspect. */
    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (displayWidth > 0 && displayHeight > 0) {
            setMeasuredDimension(displayWidth, displayHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
