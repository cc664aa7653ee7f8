/*
 * Wraps a list of process entries, each exposing a status, money, a status label and a combined
 * display line.
 */
package com.tormedor.guesssong.bean;

import java.util.List;

public class ProcessListBean {

    /**
     * 获取用户进程列表接口
     */
    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {

        private String info;
        private String time;
        private String money;
        private String status;
        private String statusStr;

        /**
         * Builds the line from time, money and statusStr joined by single spaces, e.g. "10:00",
         * "2.00" and "done" give "10:00 2.00 done"; a null part prints as "null".
         */
        public String getInfo() {
            return this.time + " " + this.money + " " + this.statusStr;
        }

        public String getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }

        public String getStatusStr() {
            return statusStr;
        }
    }
}
