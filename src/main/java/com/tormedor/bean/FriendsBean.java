/*
 * Friend-list sync reply in two parts: databody entries carry full profiles, while invalidList
 * carries only ids. Apart from relationType, every profile field is text, including age, sex and
 * onlineStatus.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Friend list changes since timestamp; invalidList is a comma list of removed user ids.
 */
public class FriendsBean {

    private long timestamp;
    /**
     * Splitting "12,34" on "," gives ids "12" and "34". A null or empty value needs a check before
     * splitting, because "".split(",") yields one empty id.
     */
    private String invalidList;

    public long getTimestamp() {
        return timestamp;
    }

    public String getInvalidList() {
        return invalidList;
    }

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String age;
        private String avatarUrl;
        private String name;
        private String onlineStatus;
        private String sex;
        private String userId;
        /**
         * The only int field in an entry, so an absent value reads as 0.
         */
        private int relationType;

        public String getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getName() {
            return name;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public String getSex() {
            return sex;
        }

        public String getUserId() {
            return userId;
        }

        public int getRelationType() {
            return relationType;
        }
    }
}
