/*
 * Holds a chorus playback response in databody. It carries the song name, author and lyric, sing
 * and video URLs, per-singer parts, avatars and videos for two singers, and timing values. The
 * getters and setters only read and assign.
 */
package com.tormedor.bean;

public class BottleChorusPlayBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {

        private int singTime;
        /**
         * ATime and BTime are boxed Integer, so they stay null when absent, while singTime and the
         * part fields default to 0.
         */
        private Integer ATime;
        private Integer BTime;
        /**
         * Fields prefixed one and two form matching pairs: part number, avatar URL and video URL.
         */
        private int oneSingPart;
        private int twoSingPart;
        /**
         * videoUrl sits beside the two per-singer video URLs as a separate value.
         */
        private String videoUrl;
        private String singName;
        private String oneAvatarUrl;
        private String twoAvatarUrl;
        private String author;
        private String oneVideoUrl;
        private String twoVideoUrl;
        private String lrcUrl;
        /**
         * chorusTime and videoTime are strings, so a caller must parse them before doing any
         * arithmetic.
         */
        private String chorusTime;
        private String singUrl;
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

        public int getOneSingPart() {
            return oneSingPart;
        }

        public void setOneSingPart(int oneSingPart) {
            this.oneSingPart = oneSingPart;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getSingName() {
            return singName;
        }

        public void setSingName(String singName) {
            this.singName = singName;
        }

        public String getOneAvatarUrl() {
            return oneAvatarUrl;
        }

        public void setOneAvatarUrl(String oneAvatarUrl) {
            this.oneAvatarUrl = oneAvatarUrl;
        }

        public String getTwoAvatarUrl() {
            return twoAvatarUrl;
        }

        public void setTwoAvatarUrl(String twoAvatarUrl) {
            this.twoAvatarUrl = twoAvatarUrl;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getOneVideoUrl() {
            return oneVideoUrl;
        }

        public void setOneVideoUrl(String oneVideoUrl) {
            this.oneVideoUrl = oneVideoUrl;
        }

        public String getTwoVideoUrl() {
            return twoVideoUrl;
        }

        public void setTwoVideoUrl(String twoVideoUrl) {
            this.twoVideoUrl = twoVideoUrl;
        }

        public int getTwoSingPart() {
            return twoSingPart;
        }

        public void setTwoSingPart(int twoSingPart) {
            this.twoSingPart = twoSingPart;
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

        public String getSingUrl() {
            return singUrl;
        }

        public void setSingUrl(String singUrl) {
            this.singUrl = singUrl;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }
    }
}
