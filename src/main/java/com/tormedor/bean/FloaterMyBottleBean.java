/*
 * Lists the user's own bottles, each with its song (name, author, lyric URL, image URL, video URL)
 * and its chorus figures singCount and chorusTime. Entries are read-only and filled by
 * deserialization.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * The user's own bottles.
 */
public class FloaterMyBottleBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String author;
        private String bottleId;
        private String chorusTime;
        private String imageUrl;
        private String lrcUrl;
        /**
         * singCount and chorusTime are strings, so they need parsing before arithmetic or sorting.
         * String order puts "10" before "9".
         */
        private String singCount;
        private String singName;
        private String videoUrl;

        public String getAuthor() {
            return author;
        }

        public String getBottleId() {
            return bottleId;
        }

        public String getChorusTime() {
            return chorusTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLrcUrl() {
            return lrcUrl;
        }

        public String getSingCount() {
            return singCount;
        }

        public String getSingName() {
            return singName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
