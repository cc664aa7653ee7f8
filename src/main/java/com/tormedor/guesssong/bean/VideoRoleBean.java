/*
 * Holds a response with one databody giving a description, an image URL and a video URL;
 * UserInfoPresenter caches the two URLs.
 */
package com.tormedor.guesssong.bean;

public class VideoRoleBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        public String desc;
        public String imageUrl;
        public String videoUrl;
    }
}
