/*
 * Holds a ranking response: a list of entries, each with an avatar URL, a nickname and a total
 * score kept as text.
 */
package com.tormedor.guesssong.bean;

import java.util.List;

public class RankingListBean {


    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {

        private String avatarUrl;
        private String nickname;
        /**
         * The total is stored as a String, so any numeric use has to parse it first.
         */
        private String total;

        public String getAvatarUrl() {
            return avatarUrl;
        }


        public String getNickname() {
            return nickname;
        }

        public String getTotal() {
            return total;
        }

    }
}
