package com.tormedor.guesssong.bean;

/**
 * One frame cut from a video: where its image was saved and at which time it was taken.
 */
public class VideoEditInfo {
    public String path;
    public long time;

    public VideoEditInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
