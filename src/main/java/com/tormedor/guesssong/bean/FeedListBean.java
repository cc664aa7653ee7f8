package com.tormedor.guesssong.bean;

import java.util.List;

/**
 * A page of feed videos as a grid shows them: cover, author avatar and play count.
 */
public class FeedListBean {
    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public static class DatabodyBean {
        private String avatar;
        private String cover;
        private int countOfPlay;

        public String getAvatar() {
            return avatar;
        }

        public String getCover() {
            return cover;
        }

        public int getCountOfPlay() {
            return countOfPlay;
        }
    }
}
