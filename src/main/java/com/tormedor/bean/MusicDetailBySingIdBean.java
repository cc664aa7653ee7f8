/*
 * Holds one song record under a single databody object. The outer class has a getter and a setter,
 * but the inner fields have getters only and no code here assigns them. Each one stays null unless
 * a reflection-based JSON reader fills it, and every value, duration included, comes back as
 * unparsed text.
 */
package com.tormedor.bean;

/**
 * One song. chorusTime is a comma list; duration is seconds as text.
 */
public class MusicDetailBySingIdBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String chorusTime;
        private String duration;
        private String lyricurl;
        private String name;
        private String singId;
        private String singUrl;

        public String getChorusTime() {
            return chorusTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getLyricurl() {
            return lyricurl;
        }

        public String getName() {
            return name;
        }

        public String getSingId() {
            return singId;
        }

        public String getSingUrl() {
            return singUrl;
        }
    }
}
