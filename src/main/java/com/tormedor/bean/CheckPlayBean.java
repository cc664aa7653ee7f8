/*
 * Holds a response whose databody has one playStatus flag, which reads false when unset.
 */
package com.tormedor.bean;

public class CheckPlayBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private boolean playStatus;

        public boolean isPlayStatus() {
            return playStatus;
        }

        public void setPlayStatus(boolean playStatus) {
            this.playStatus = playStatus;
        }
    }
}
