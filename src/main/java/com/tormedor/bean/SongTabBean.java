package com.tormedor.bean;

import java.util.List;

/**
 * Tabs of the song picker: title and the code passed to each page.
 */
public class SongTabBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private int code;
        private String tab;

        public int getCode() {
            return code;
        }

        public String getTab() {
            return tab;
        }
    }
}
