package com.tormedor.floater.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The bottle screens' video player.
 */
public class VideoPlayer extends JZVideoPlayerStandard {
    /**
     * True while a bottle player fills its screen.
     */
    public static boolean IS_FULL_PLAY;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
