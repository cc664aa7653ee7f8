/*
 * Wraps one avatarUrl string under databody. The inner class has no setter, so the value is either
 * what the decoder placed there or null.
 */
package com.tormedor.bean;

/**
 * Result of an avatar upload.
 */
public class UpImageBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String avatarUrl;

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
