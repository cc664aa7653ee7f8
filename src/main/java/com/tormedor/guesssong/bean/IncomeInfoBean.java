package com.tormedor.guesssong.bean;

import java.util.List;

/**
 * One page of the user's income records, with the day's total and whether more pages follow.
 */
public class IncomeInfoBean {
    private List<DatabodyBean> databody;
    private boolean hasNextPage;
    private double dayTotalMoney;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public double getDayTotalMoney() {
        return dayTotalMoney;
    }

    public static class DatabodyBean {
        private double money;
        /** 1 is reading income; anything else is ad income. */
        private int type;
        private long createTime;

        public double getMoney() {
            return money;
        }

        public int getType() {
            return type;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
