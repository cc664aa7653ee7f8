package com.tormedor.guesssong.bean;

/**
 * Response of the feed detail request: the favor state and title of one feed video.
 */
public class FeedDetailBean {
    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public static class DatabodyBean {
        private String title;
        private int favored;
        private int countOfFavor;

        public String getTitle() {
            return title;
        }

        /** 1 when the user has favored the feed, 0 otherwise. */
        public int getFavored() {
            return favored;
        }

        public int getCountOfFavor() {
            return countOfFavor;
        }
    }
}
