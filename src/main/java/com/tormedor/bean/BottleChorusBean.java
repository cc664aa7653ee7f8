/*
 * Holds the choruses returned for one bottle. Each entry describes the singer (nickname, avatar,
 * age, sex, city, distance, introduction) and the sung video, song name and wish text. Entries
 * have only getters, so their values are set inside the class or by reflection, as a JSON parser
 * does.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Choruses sung to a bottle. sex is boxed: callers compare it with equals(1).
 */
public class BottleChorusBean {

    /**
     * Null when the reply has no databody, so a caller that iterates it needs a null check first.
     */
    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        /**
         * age and distance are text here, not numbers, so any arithmetic or sorting needs parsing
         * first.
         */
        private String age;
        private String avatarUrl;
        private String bottleId;
        private String city;
        private String createTime;
        private String distance;
        private String introduce;
        private String nickname;
        /**
         * Being boxed, a missing sex stays null, and unboxing it to int would throw
         * NullPointerException.
         */
        private Integer sex;
        private String singName;
        private String videoUrl;
        private String wishWord;

        public String getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getBottleId() {
            return bottleId;
        }

        public String getCity() {
            return city;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDistance() {
            return distance;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getNickname() {
            return nickname;
        }

        public Integer getSex() {
            return sex;
        }

        public String getSingName() {
            return singName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getWishWord() {
            return wishWord;
        }
    }
}
