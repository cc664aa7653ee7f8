/*
 * Holds the response for the user's uploaded videos: a databody list whose entries carry an id, a
 * review status, cover and video URLs, a bonus flag and an audit time. MyVideosPresenter reads
 * getDatabody and hands that list to its callback. The status constants give names to the three
 * platformStatus values an entry can hold.
 */
package com.tormedor.guesssong.bean;

import java.util.List;

public class MyUploadedVideoBean {

    /**
     * May be null when nothing has been set; getDatabody returns this same list reference, not a
     * copy.
     */
    private List<DatabodyBean> databody;


    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        /**
         * Named value 0 for platformStatus; together with the two constants below it covers the
         * values 0, 1 and 2.
         */
        public static final int PLATFORM_STATUS_SHENHE_ING = 0;

        /*** 巡查未使用：该视频状态 */
        public static final int PLATFORM_STATUS_SHEHE_UNUSED = 1;

        /** 已使用 */
        public static final int PLATFORM_STATUS_SHEHE_USED = 2;

        private String id;

        /** 当前状态   0：巡查中，1：巡查未使用，2：已使用 */
        private int platformStatus;

        /** 视频默认封面 */
        private String videoCoverUrl;

        /** 视频url */
        private String videoUrl;

        /** Whether the user already took the bonus for this video. */
        private boolean takeBonus;

        /** When the video passed review, in milliseconds. */
        private long auditTime;

        /**
         * takeBonus and auditTime have no setters, so within this class they can only be read.
         */
        public boolean isTakeBonus() {
            return takeBonus;
        }

        public long getAuditTime() {
            return auditTime;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }

        public String getId() {
            return id;
        }

        public int getPlatformStatus() {
            return platformStatus;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlatformStatus(int platformStatus) {
            this.platformStatus = platformStatus;
        }

    }
}
