package com.tormedor.bean;

import java.util.List;

/**
 * The account after its profile was saved.
 */
public class PerfectUserInfo {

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
        private List<UseBean.DatabodyBean.ImagesBean> images;
        private boolean isnew;
        private String nickname;
        private String phone;
        private String rctoken;
        private short sex;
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

        public List<UseBean.DatabodyBean.ImagesBean> getImages() {
            return images;
        }

        public boolean isIsnew() {
            return isnew;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getRctoken() {
            return rctoken;
        }

        public short getSex() {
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
