/*
 * Shown between songs. show fills in the slogan and a one-based song number and calls onShown.
 * Four seconds later, a handler message flips the content away about its X axis over one second,
 * and onFlipEnd follows. setSloganStr and setSongIndex feed show, so they are set before it. The
 * handler holds the layout softly and discards messages while paused. pause also clears the queue,
 * and resume only lifts the flag, so a flip removed by pause is not posted again.
 */
package com.tormedor.guesssong.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;

import java.lang.ref.SoftReference;

/**
 * 每一首歌题之间切换时候显示的提示语
 * <p/>
 */
public class WelcomeNextSongLayout extends FrameLayout {

    private static final int MSG_FLIP_OUT = 200;

    private String sloganStr;

    /**
     * 当前是第几首
     */
    private int songIndex;

    public interface WelcomeNextSongListener {

        /**
         * Slogan layout显示
         */
        void onShown();

        /**
         * 动画播放结束
         */
        void onFlipEnd();
    }

    private WelcomeNextSongListener listener;

    private boolean paused = false;

    private WelcomeNextSongHandler handler = new WelcomeNextSongHandler(this);

    private static class WelcomeNextSongHandler extends Handler {

        private SoftReference<WelcomeNextSongLayout> layoutRef = null;

        public WelcomeNextSongHandler(WelcomeNextSongLayout layout) {
            if (layout != null) {
                layoutRef = new SoftReference<>(layout);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // While paused, a delivered message is discarded rather than kept for later.
            if (layoutRef != null && layoutRef.get() != null && layoutRef.get().paused) {
                return;
            }

            switch (msg.what) {
                case MSG_FLIP_OUT:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().flipOut();
                    }
                    break;
            }

        }
    }


    private View contentContainer;

    private TextView sloganView;

    private TextView songIndexView;

    public WelcomeNextSongLayout(Context context) {
        this(context, null);
    }

    public WelcomeNextSongLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeNextSongLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with the application context and attached directly to this frame.
        inflate(CBApp.getAppContext(), R.layout.layout_welcome_next_song, this);

        contentContainer = findViewById(R.id.content_container);
        sloganView = (TextView) findViewById(R.id.slogan_tv);
        songIndexView = (TextView) findViewById(R.id.song_index);
    }

    public void setWelcomeNextSongListener(WelcomeNextSongListener welcomeNextSongListener) {
        listener = welcomeNextSongListener;
    }

    /**
     * 暂停
     */
    public void pause() {
        paused = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 继续
     */
    public void resume() {
        paused = false;
    }

    /**
     * 播放动画翻出去
     */
    private void flipOut() {
        // Rotates from 0 to 90 degrees, leaving the content edge-on; show resets it to 0 before
        // the next use.
        ObjectAnimator rotateOutAnimator = ObjectAnimator.ofFloat(contentContainer,
                "rotationX", 0, 90);
        rotateOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    // The listener learns here that the content has turned away.
                    listener.onFlipEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateOutAnimator.setDuration(1000);
        rotateOutAnimator.start();
    }

    /**
     * 显示在View上
     */
    public void show() {
        sloganView.setText(sloganStr);
        // songIndex is zero-based, so index 0 is shown as song 1 through the welcome_next_song
        // format string.
        songIndexView.setText(String.format(getContext().getString(R.string.welcome_next_song), songIndex + 1));
        contentContainer.setRotationX(0);

        if (listener != null) {
            listener.onShown();
        }

        // 4秒后翻出去
        if (handler != null) {
            // The flip is queued 4000 ms ahead; a pause before then removes it.
            handler.sendEmptyMessageDelayed(MSG_FLIP_OUT, 4000);
        }
    }

    public void setSloganStr(String sloganStr) {
        this.sloganStr = sloganStr;
    }

    /**
     * Zero-based; show adds one for display.
     */
    public void setSongIndex(int songIndex) {
        this.songIndex = songIndex;
    }
}
