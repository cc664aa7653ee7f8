/*
 * Reply holding one int status inside databody. A missing status reads as 0, which is not the on
 * value 1.
 */
package com.tormedor.bean;

/**
 * Whether reading income is on (status 1).
 */
public class IncomeStatusBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
