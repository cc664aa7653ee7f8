package com.tormedor.bean;

/**
 * Version check: state 0 offers an update, 2 forces it; url of the package, text of the release.
 */
public class AppVisionBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private int state;
        private String url;
        private String text;

        public int getState() {
            return state;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }
}
