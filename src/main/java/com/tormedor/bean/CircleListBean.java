/*
 * Mutable user record with a setter for every field, so it can be built in code as well as read
 * back from stored JSON. sex and onlineStatus are ints here but text in FriendsBean, so copying
 * between the two needs parsing.
 */
package com.tormedor.bean;

/**
 * A user picked from a list, kept in SpUtils as JSON.
 */
public class CircleListBean {

    /**
     * equals is not overridden, so two instances for the same userId are not equal, and matching
     * users means comparing userId.
     */
    private String userId;
    private String name;
    private String avatarUrl;
    private int age;
    private int sex;
    private int onlineStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
