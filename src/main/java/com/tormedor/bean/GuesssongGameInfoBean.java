/*
 * Holds a response whose databody has one question string, with a getter only.
 */
package com.tormedor.bean;

public class GuesssongGameInfoBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String question;

        public String getQuestion() {
            return question;
        }
    }
}
