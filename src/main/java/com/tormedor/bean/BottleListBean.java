/*
 * Lists the bottles for the home screen, each with an id, a song name and a type string.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Bottles floating on the home screen; type "1" is a music bottle.
 */
public class BottleListBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String bottleId;
        private String singName;
        /**
         * type is a String, so it must be compared with equals, such as "1".equals(type). == tests
         * object identity and can fail for equal text.
         */
        private String type;

        public String getBottleId() {
            return bottleId;
        }

        public String getSingName() {
            return singName;
        }

        public String getType() {
            return type;
        }
    }
}
