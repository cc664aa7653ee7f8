/*
 * Holds one profile under databody, with nested types for profile images and style tags.
 * ImagesBean is the image entry type shared by the sign-in beans and UserInfo. It is the only
 * nested type here with a setter, so an image URL can be replaced in place. age, sex and distance
 * are primitives, so an absent value reads as 0 or 0.0 and looks the same as a real zero.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Profile of a user. birthday is "year-month-day"; distance is in metres; sex 0 is female.
 */
public class UseBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private String activeText;
        private int age;
        private String birthday;
        private String city;
        /**
         * A double, so fractions survive. For example, 1530.0 divided by 1000 shows as 1.53 km.
         */
        private double distance;
        private List<ImagesBean> images;
        private String nickname;
        private String province;
        private String rpvalue;
        private int sex;
        private String sign;
        private String userId;
        private List<UserstylesBean> userstyles;

        public String getActiveText() {
            return activeText;
        }

        public int getAge() {
            return age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public double getDistance() {
            return distance;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProvince() {
            return province;
        }

        public String getRpvalue() {
            return rpvalue;
        }

        public int getSex() {
            return sex;
        }

        public String getSign() {
            return sign;
        }

        public String getUserId() {
            return userId;
        }

        public List<UserstylesBean> getUserstyles() {
            return userstyles;
        }
        public static class ImagesBean {
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
        /**
         * Each style pairs a tag with an image URL. UserInfo keeps userstyles as a single string
         * instead of this list, so moving between the two needs a conversion by the caller.
         */
        public static class UserstylesBean {
            private String imageUrl;
            private String tag;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
