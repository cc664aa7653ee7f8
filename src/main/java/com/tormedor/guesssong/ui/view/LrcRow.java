package com.tormedor.guesssong.ui.view;

/**
 * One lyric line: when it starts (ms) and its words.
 */
public class LrcRow {
    public long time;
    public String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }
}
