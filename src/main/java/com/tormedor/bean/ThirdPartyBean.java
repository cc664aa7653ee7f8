/*
 * Holds one third-party sign-in answer under databody: identity fields, three token strings and a
 * new-account flag. images uses the image entry type of UseBean, like the phone sign-in answer.
 * Unlike PhoneLoginBean, it has birthday but no phone, keeps sex as an int and offers only isIsnew
 * for the flag. The two beans share no base type, so code written for one does not accept the
 * other.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Result of a third-party sign-in: the account, its tokens and, for a new user, isnew.
 */
public class ThirdPartyBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private int age;
        private String avatarurl;
        private String birthday;
        private List<UseBean.DatabodyBean.ImagesBean> images;
        private boolean isnew;
        private String nickname;
        private String rctoken;
        /**
         * An int here, unlike the short in PhoneLoginBean.
         */
        private int sex;
        private String token;
        private String userId;
        private String userNo;
        private String wytoken;

        public int getAge() {
            return age;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public String getBirthday() {
            return birthday;
        }

        public List<UseBean.DatabodyBean.ImagesBean> getImages() {
            return images;
        }

        public boolean isIsnew() {
            return isnew;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRctoken() {
            return rctoken;
        }

        public int getSex() {
            return sex;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserNo() {
            return userNo;
        }

        public String getWytoken() {
            return wytoken;
        }
    }
}
