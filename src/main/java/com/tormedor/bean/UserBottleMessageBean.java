/*
 * Holds a list of bottle pairs, each a bottleId and an otherBottleId string with getters only.
 * Nothing here relates the two ids or checks that either is present, and an absent list reads as
 * null.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Bottle messages of the user.
 */
public class UserBottleMessageBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String bottleId;
        private String otherBottleId;

        public String getBottleId() {
            return bottleId;
        }

        public String getOtherBottleId() {
            return otherBottleId;
        }
    }
}
