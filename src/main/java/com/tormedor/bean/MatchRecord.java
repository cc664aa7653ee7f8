package com.tormedor.bean;

import java.util.List;

/**
 * People met in matches. images is the URL of the head image; isFriend is "1" for a friend;
 * singList holds song URLs for the card's player.
 */
public class MatchRecord {

    private List<UserListBean> userList;

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static class UserListBean {
        private String address;
        private String images;
        private String isFriend;
        private String lastMeet;
        private String nickname;
        private int sex;
        private List<String> singList;
        private String userId;

        public String getAddress() {
            return address;
        }

        public String getImages() {
            return images;
        }

        public String getIsFriend() {
            return isFriend;
        }

        public void setIsFriend(String isFriend) {
            this.isFriend = isFriend;
        }

        public String getLastMeet() {
            return lastMeet;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public List<String> getSingList() {
            return singList;
        }

        public String getUserId() {
            return userId;
        }
    }
}
