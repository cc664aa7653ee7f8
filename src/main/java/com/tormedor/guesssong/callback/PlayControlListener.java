/*
 * Callback pair fired when playback is started or paused.
 */
package com.tormedor.guesssong.callback;

public interface PlayControlListener {
    void onPlay();
    void onPause();
}
