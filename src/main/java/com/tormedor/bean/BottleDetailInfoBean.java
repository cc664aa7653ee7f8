/*
 * Detail of one bottle. It carries the owner's profile, the song material (singId, singName, lyric
 * URL, image URL, video URL) and the owner's wish and activity texts. There are only getters, so
 * values arrive through deserialization.
 */
package com.tormedor.bean;

/**
 * Detail of a wish bottle and its owner. sex is text ("1" is male); distance is metres as text.
 */
public class BottleDetailInfoBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String activeText;
        /**
         * age is an int here but text in BottleChorusBean, and a missing age reads as 0.
         */
        private int age;
        private String avatarUrl;
        private String city;
        /**
         * Being text, distance must be parsed before it can be formatted, and a null or
         * non-numeric value makes the parse fail.
         */
        private String distance;
        private String imageUrl;
        private String introduce;
        private String lrcUrl;
        private String nickname;
        /**
         * A string compare such as "1".equals(getSex()) stays safe when sex is absent.
         */
        private String sex;
        private String singId;
        private String singName;
        private String userId;
        private String videoUrl;
        private String wishWord;

        public String getActiveText() {
            return activeText;
        }

        public int getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCity() {
            return city;
        }

        public String getDistance() {
            return distance;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getLrcUrl() {
            return lrcUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getSingId() {
            return singId;
        }

        public String getSingName() {
            return singName;
        }

        public String getUserId() {
            return userId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getWishWord() {
            return wishWord;
        }
    }
}
