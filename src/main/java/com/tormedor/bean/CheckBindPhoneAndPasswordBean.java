/*
 * Holds an account check result: databody gives the phone string and two flags telling whether a
 * password and a phone are set.
 */
package com.tormedor.bean;

public class CheckBindPhoneAndPasswordBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String phone;
        /**
         * Both flags are primitive, so they read false when absent, the same as an explicit false.
         */
        private boolean passwordSet;
        private boolean phoneSet;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public boolean isPasswordSet() {
            return passwordSet;
        }

        public void setPasswordSet(boolean passwordSet) {
            this.passwordSet = passwordSet;
        }

        public boolean isPhoneSet() {
            return phoneSet;
        }

        public void setPhoneSet(boolean phoneSet) {
            this.phoneSet = phoneSet;
        }
    }
}
