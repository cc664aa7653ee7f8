package com.tormedor.guesssong.bean;

import java.util.List;

/**
 * The user's money records.
 */
public class UserMoneyListBean {
    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public static class DatabodyBean {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }
    }

    /** One record: what the money was for, how much and when. */
    public static class InfoBean {
        private String title;
        private double money;
        private long createTime;

        public String getTitle() {
            return title;
        }

        public double getMoney() {
            return money;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
