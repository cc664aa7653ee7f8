/*
 * Response shape for the swipe-card user list: a databody list whose entries each wrap one
 * userinfo object, read through getters only.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Users shown as swipe cards.
 */
public class UserListBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    /**
     * One card entry. It exposes only the nested userinfo, which has no setter here.
     */
    public static class DatabodyBean {
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }
        public static class UserinfoBean {
            private int age;
            private String birthday;
            /**
             * Reuses UseBean's image entry type, so both responses share one image shape.
             */
            private List<UseBean.DatabodyBean.ImagesBean> images;
            private String nickname;
            /**
             * Kept as the raw String it arrives as; nothing here parses it.
             */
            private String rpvalue;
            private int sex;
            /**
             * Stored as a String, unlike age and sex, which are ints.
             */
            private String userId;

            public int getAge() {
                return age;
            }

            public String getBirthday() {
                return birthday;
            }

            public List<UseBean.DatabodyBean.ImagesBean> getImages() {
                return images;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRpvalue() {
                return rpvalue;
            }

            public int getSex() {
                return sex;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
