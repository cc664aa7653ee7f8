package com.tormedor.guesssong.lrc;

import com.tormedor.guesssong.ui.view.LrcRow;

import java.io.File;

/**
 * What the lyric picker tells its screen.
 */
public interface LrcViewListener {
    /** The user dragged the lyrics and let go on the line at newPosition. */
    void onLrcSeeked(int newPosition, LrcRow row);

    /** A lyric file finished loading; hasLrc() tells whether it held any lines. */
    void onLrcFileReady(File lrcFile);
}
