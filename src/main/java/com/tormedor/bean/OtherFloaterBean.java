/*
 * Holds a list of bottles. Each has the owner's avatar URL and nickname, a bottle id and a sing
 * count. All four are strings with getters only, so singCount must be parsed before it can be
 * compared or summed, and any value missing from the body stays null.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Bottles of other users.
 */
public class OtherFloaterBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String avatarUrl;
        private String bottleId;
        private String nickname;
        private String singCount;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getBottleId() {
            return bottleId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSingCount() {
            return singCount;
        }
    }
}
