/*
 * Defines the integer codes used by DownloadEvent, which MusicDownloader posts on EventBus. Event
 * types run from 12 to 19 and error causes from 1 to 3, so the two sets do not overlap. errorCause
 * is set only together with ERROR, and progress only with SONG_PROGRESS or LRC_PROGRESS.
 */
package com.tormedor.music.download;

import com.tormedor.bean.SongEntity;

public class DownloadEvents {
    public static final int STATE_NONE = 0;

    public static final int ERROR = 12;
    public static final int LRC_SUCCESS = 13;
    public static final int SONG_PROGRESS = 14;
    public static final int SONG_EXISTS = 15;
    public static final int LRC_EXISTS = 16;
    public static final int LRC_PROGRESS = 17;
    public static final int SONG_START = 18;
    public static final int LRC_START = 19;

    public static final int EMPTY_URL = 1;
    public static final int SONG_FAILED = 2;
    public static final int LRC_FAILED = 3;

    public static class DownloadEvent {
        public int eventType;
        public int errorCause;
        public SongEntity song;
        public float progress;

        /**
         * errorCause and progress keep Java's default of 0 until the poster sets them after
         * construction.
         */
        public DownloadEvent(int eventType, SongEntity song) {
            this.eventType = eventType;
            this.song = song;
        }
    }
}
