package com.tormedor.guesssong.cache;

import android.text.TextUtils;

import io.a.e.b.c;

/**
 * Ids are added and checked against the generic container c; duplicate handling depends on that
 * type.
 */
public class SongCache {
    private c<String> songs = null;
    private SongCache() {
        songs = new c<>();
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
