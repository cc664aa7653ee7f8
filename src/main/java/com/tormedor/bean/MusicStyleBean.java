/*
 * Holds a list of styles, each a tag with its own list of sample entries that carry only a url.
 * Every list is returned as it is held. A body without databody or singlist therefore gives null,
 * so callers must check before iterating.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Music styles to choose from, each with sample songs (url of the audio).
 */
public class MusicStyleBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String tag;
        private List<SinglistBean> singlist;

        public String getTag() {
            return tag;
        }

        public List<SinglistBean> getSinglist() {
            return singlist;
        }
        public static class SinglistBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
