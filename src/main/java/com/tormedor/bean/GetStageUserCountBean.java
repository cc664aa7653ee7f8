/*
 * Reply carrying one count inside databody. A reply without databody leaves getDatabody() null,
 * and a missing count reads as 0.
 */
package com.tormedor.bean;

/**
 * Number of players in a stage.
 */
public class GetStageUserCountBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
