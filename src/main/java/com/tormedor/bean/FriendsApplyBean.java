/*
 * Holds friend applications with the server's timestamp. Each applicant has an id, name, avatar,
 * sex, age, the message sent with the request, and a status.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Friend applications since timestamp.
 */
public class FriendsApplyBean {

    /**
     * A missing timestamp reads as 0.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    /**
     * One applicant: sex 1 is male; status is the apply's handle status (0 pending, 1 agreed).
     */
    public static class DatabodyBean {
        private String userId;
        private String name;
        private String avatarUrl;
        /**
         * An int, so an absent sex reads as 0, which is not the male value 1.
         */
        private int sex;
        private int age;
        /**
         * The text sent along with the application, and null when none was given.
         */
        private String message;
        private int status;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }
    }
}
