/*
 * Response shape for a user's duet video list. Each databody entry holds the media fields and the
 * anchor and mic singers side by side, read through getters only.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Duet videos of a user; time is in milliseconds.
 */
public class VideoListBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    /**
     * One duet video. The anchor-prefixed fields and the mic-prefixed fields describe the two
     * singers with the same kinds of data: avatar, birthday and sex.
     */
    public static class DatabodyBean {
        private String anchor;
        private String anchorAvatar;
        private String anchorBirthday;
        private int anchorSex;
        private String lrcUrl;
        /**
         * Birthdays are kept as raw Strings; nothing here parses them into dates.
         */
        private String micBirthday;
        private int micSex;
        private String micUserAvatar;
        private String micUserName;
        private String picUrl;
        private String singName;
        /**
         * Kept as a long because millisecond values overflow an int.
         */
        private long time;
        /**
         * A separate String from time; this class does not relate the two.
         */
        private String timeSlice;
        private String userId;
        /**
         * Both ids are Strings and stay null if the response leaves them out.
         */
        private String videoId;
        private String videoUrl;

        public String getAnchor() {
            return anchor;
        }

        public String getAnchorAvatar() {
            return anchorAvatar;
        }

        public String getAnchorBirthday() {
            return anchorBirthday;
        }

        public int getAnchorSex() {
            return anchorSex;
        }

        public String getLrcUrl() {
            return lrcUrl;
        }

        public String getMicBirthday() {
            return micBirthday;
        }

        public int getMicSex() {
            return micSex;
        }

        public String getMicUserAvatar() {
            return micUserAvatar;
        }

        public String getMicUserName() {
            return micUserName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getSingName() {
            return singName;
        }

        public long getTime() {
            return time;
        }

        public String getTimeSlice() {
            return timeSlice;
        }

        public String getUserId() {
            return userId;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
