/*
 * Plays a list of audio URLs in order with a single MediaPlayer at a time. play prepares the song
 * at index asynchronously, onPrepared starts it, and onCompletion advances index and calls play
 * again. stop or any error releases the player.
 */
package com.tormedor.friends.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.List;

/**
 * Plays a meeting card's song URLs one after another, up to the last or until stop(). A song that
 * fails to load ends the playback.
 */
public class SongPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "SongPlayer";

    private List<String> songs;
    /**
     * Reset only by setSongs. play after stop resumes at the current song rather than the first.
     */
    private int index;
    private MediaPlayer player;

    public void setSongs(List<String> songs) {
        this.songs = songs;
        index = 0;
    }

    public void play() {
        // Releases any earlier player, so calling play twice never leaves two songs playing.
        stop();
        if (songs == null || songs.isEmpty()) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(songs.get(index));
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, e);
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With three songs, finishing the second gives index 2 and plays the third. Finishing the
        // third gives index 3 and stops.
        if (++index < songs.size()) {
            play();
        } else {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would move on to the next song.
        return true;
    }
}
