/*
 * One feed page as a list of videos, each with id, cover, title, type, address, and like and share
 * counters. Only favored and the two counters have setters, so those can change locally after
 * loading while the rest stays as received.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * One page of the vertical video feed. favored is 1 when the user liked the video.
 */
public class FeedV2Bean {

    /**
     * Null when the reply has no list, so paging code must check before reading its size.
     */
    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String id;
        private String cover;
        private String title;
        private int type;
        /**
         * To show a like locally, both fields change together: favored goes from 0 to 1 and
         * countOfFavor, for example, from 12 to 13.
         */
        private int favored;
        private int countOfFavor;
        private int countOfShare;
        /** The video's address. */
        private String endPoint;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getFavored() {
            return favored;
        }

        public void setFavored(int favored) {
            this.favored = favored;
        }

        public int getCountOfFavor() {
            return countOfFavor;
        }

        public void setCountOfFavor(int countOfFavor) {
            this.countOfFavor = countOfFavor;
        }

        public int getCountOfShare() {
            return countOfShare;
        }

        public void setCountOfShare(int countOfShare) {
            this.countOfShare = countOfShare;
        }
    }
}
