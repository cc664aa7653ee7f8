package com.tormedor.bean;

/**
 * Result of an answer or of a used relive card: winner count and prize money.
 */
public class AnswerResultBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private int count;
        private double money;

        public int getCount() {
            return count;
        }

        public double getMoney() {
            return money;
        }
    }
}
