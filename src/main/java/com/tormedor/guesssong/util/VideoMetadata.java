/*
 * Opens a MediaMetadataRetriever on a local path at construction and reads the duration from it;
 * release() frees the retriever when the caller is done.
 */
package com.tormedor.guesssong.util;

import android.media.MediaMetadataRetriever;

/**
 * Reads a local video's metadata.
 */
public class VideoMetadata {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public VideoMetadata(String path) {
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            release();
            throw e;
        }
    }

    /** The length in milliseconds, as text. */
    public String getDuration() {
        // Null when the file carries no duration.
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
