/*
 * Grabs one still frame from a video as a Bitmap, or returns null when the source is rejected with
 * an IllegalArgumentException. The two methods differ only in which setDataSource overload they
 * call. Each releases its retriever in a finally block, so it is freed on success and on failure.
 */
package com.tormedor.floater.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

public class VideoThumbnail {
    /**
     * 获取缩略图
     * @param uri
     * @return Bitmap
     */
    public static Bitmap extractFrameWithHeaders(String uri){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            // Uses the overload that takes a header map, passing it an empty one.
            media.setDataSource(uri, new HashMap<String, String>());
            // With no time argument the retriever picks the frame itself.
            frame = media.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return frame;
    }

    public static Bitmap extractFrame(String uri){
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            metadataRetriever.setDataSource(uri);
            frame = metadataRetriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                metadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return frame;
    }
}
