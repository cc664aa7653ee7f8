/*
 * Holds a song list response whose entries give a song's name, author, image, id, audio and lyric
 * URLs, a playback start offset and a red packet flag. UgcSearchSongBean reuses the same entry
 * type for its search results.
 */
package com.tormedor.guesssong.bean;

import java.io.Serializable;
import java.util.List;

public class UgcSongListBean {


    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    /**
     * Implements Serializable so an entry can be written with Java serialization; every field is a
     * String, int or boolean, and all of these serialize.
     */
    public static class DatabodyBean implements Serializable {

        private String singName;
        private String author;
        private String imageUrl;
        private String singId;
        private String mp3url;
        private String lyricurl;
        /** Where the lyric picker starts playing, in milliseconds. */
        private int mp3BeginSecond;
        private boolean showRedPacket;

        public void setSingName(String singName) {
            this.singName = singName;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSingName() {
            return singName;
        }

        public String getAuthor() {
            return author;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * singId, mp3url, lyricurl, mp3BeginSecond and showRedPacket have getters only, so within
         * this class they can only be read.
         */
        public String getSingId() {
            return singId;
        }

        public String getMp3url() {
            return mp3url;
        }

        public String getLyricurl() {
            return lyricurl;
        }

        public int getMp3BeginSecond() {
            return mp3BeginSecond;
        }

        public boolean isShowRedPacket() {
            return showRedPacket;
        }
    }
}
