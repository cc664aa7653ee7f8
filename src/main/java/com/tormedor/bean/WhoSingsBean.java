/*
 * Response shape for the list of friends who are singing, one databody entry per friend.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Friends who are singing; onlineStatus 0 is offline.
 */
public class WhoSingsBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private int age;
        private String avatarUrl;
        private String name;
        /**
         * Kept as a raw int. Only 0 has a stated meaning, so code reading it should treat other
         * values without assuming more.
         */
        private int onlineStatus;
        private int sex;
        private String userId;

        public int getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getName() {
            return name;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public int getSex() {
            return sex;
        }

        public String getUserId() {
            return userId;
        }
    }
}
