/*
 * Holds a list of songs, each a record of nine strings with getters only and no assignments in
 * this code. Every value, counts and durations included, is text. It can be passed on unchanged as
 * an extra, but it must be parsed before any arithmetic, and a missing key leaves null.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Songs to pick for a bottle; the values travel on as string extras.
 */
public class SelectSongBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    /**
     * Carries the same song fields as the databody of MusicDetailBySingIdBean plus author,
     * imageUrl and singCount. It is a separate type, so one cannot be passed where the other is
     * expected.
     */
    public static class DatabodyBean {
        private String author;
        private String chorusTime;
        private String duration;
        private String imageUrl;
        private String lyricurl;
        private String name;
        private String singCount;
        private String singId;
        private String singUrl;

        public String getAuthor() {
            return author;
        }

        public String getChorusTime() {
            return chorusTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLyricurl() {
            return lyricurl;
        }

        public String getName() {
            return name;
        }

        public String getSingCount() {
            return singCount;
        }

        public String getSingId() {
            return singId;
        }

        public String getSingUrl() {
            return singUrl;
        }
    }
}
