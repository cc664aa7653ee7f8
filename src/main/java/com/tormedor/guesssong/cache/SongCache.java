package com.tormedor.guesssong.cache;

import android.text.TextUtils;

import io.netty.util.internal.ConcurrentSet;

/**
 * Ids are added to and checked against a concurrent set, so each is held once and the download
 * threads may add while the game reads.
 */
public class SongCache {
    private ConcurrentSet<String> songs = null;
    private SongCache() {
        songs = new ConcurrentSet<>();
    }

    public static final SongCache getInstance() {
        return InstanceHolder.instance;
    }

    public boolean containsSong(String songId) {
        return songs.contains(songId);
    }

    public void clearAll() {
      songs.clear();
    }

    public void addSong(String songId) {
        // Null or empty ids are dropped, so only non-empty ids ever get stored.
        if(!TextUtils.isEmpty(songId)) {
            songs.add(songId);
        }
    }

    /**
     * The holder delays creating the single instance until getInstance first runs; JVM class
     * initialization runs only once.
     */
    private static class InstanceHolder {
        private static final SongCache instance = new SongCache();
    }
}
