/*
 * Holds one databody value that groups the strings describing a saved wish bottle: the other
 * bottle's id, a share URL, the wish text, a song name and an author. The class has only plain
 * getters and setters, with no checks, so any field may be null.
 */
package com.tormedor.bean;

public class saveUserWishBottleBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String otherBottleId;
        private String shareUrl;
        private String wishWord;
        private String singName;
        private String author;

        public String getOtherBottleId() {
            return otherBottleId;
        }

        public void setOtherBottleId(String otherBottleId) {
            this.otherBottleId = otherBottleId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getWishWord() {
            return wishWord;
        }

        public void setWishWord(String wishWord) {
            this.wishWord = wishWord;
        }

        public String getSingName() {
            return singName;
        }

        public void setSingName(String singName) {
            this.singName = singName;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
    }
}
