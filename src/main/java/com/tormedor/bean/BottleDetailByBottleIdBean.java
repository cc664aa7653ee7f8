/*
 * Holds the detail of one bottle in databody. It carries the owner's user id and avatar, song id,
 * name and author, lyric, sing, accompaniment, image and video URLs, an introduction, a size, a
 * part number and timing values. The accessors only read and assign.
 */
package com.tormedor.bean;

public class BottleDetailByBottleIdBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {

        private String userId;
        private String singName;
        private String lrcUrl;
        /**
         * size is a string, so any numeric comparison needs parsing first.
         */
        private String size;
        /**
         * singTime and singPart are primitives, so they read 0 when absent and cannot show that
         * they are missing.
         */
        private int singTime;
        /**
         * ATime and BTime are boxed Integer, so they stay null when absent.
         */
        private Integer ATime;
        private Integer BTime;
        private String singUrl;
        private String accompanyUrl;
        private String avatarUrl;
        private String introduce;
        private String imageUrl;
        private int singPart;
        private String author;
        private String singId;
        private String videoUrl;
        /**
         * chorusTime and videoTime are strings, unlike singTime, so their units and format are
         * whatever the sender supplies.
         */
        private String chorusTime;
        private String videoTime;

        public int getSingTime() {
            return singTime;
        }

        public void setSingTime(int singTime) {
            this.singTime = singTime;
        }

        /**
         * May return null; unboxing it into an int without a check throws NullPointerException.
         */
        public Integer getATime() {
            return ATime;
        }

        public void setATime(Integer ATime) {
            this.ATime = ATime;
        }

        /**
         * May return null; unboxing it into an int without a check throws NullPointerException.
         */
        public Integer getBTime() {
            return BTime;
        }

        public void setBTime(Integer BTime) {
            this.BTime = BTime;
        }

        public String getSingName() {
            return singName;
        }

        public void setSingName(String singName) {
            this.singName = singName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAccompanyUrl() {
            return accompanyUrl;
        }

        public void setAccompanyUrl(String accompanyUrl) {
            this.accompanyUrl = accompanyUrl;
        }

        public String getSingId() {
            return singId;
        }

        public void setSingId(String singId) {
            this.singId = singId;
        }

        public String getLrcUrl() {
            return lrcUrl;
        }

        public void setLrcUrl(String lrcUrl) {
            this.lrcUrl = lrcUrl;
        }

        public String getChorusTime() {
            return chorusTime;
        }

        public void setChorusTime(String chorusTime) {
            this.chorusTime = chorusTime;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getSingUrl() {
            return singUrl;
        }

        public void setSingUrl(String singUrl) {
            this.singUrl = singUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getSingPart() {
            return singPart;
        }

        public void setSingPart(int singPart) {
            this.singPart = singPart;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }
    }
}
