/*
 * Carries room and stream data for an invited user. It holds rid, the mic user's avatar, sex,
 * nickname, province and city, a push URL, three pull URLs, a channel key and a user number, each
 * with a plain getter and setter.
 */
package com.tormedor.bean;

public class InviteUserEntity {

    private String rid;

    private String micUserAvatar;
    /**
     * micUserSex is an int that reads 0 when absent; the meaning of its values is not defined
     * here.
     */
    private int micUserSex;
    private String micUserNickname;
    private String micUserProvince;
    private String micUserCity;
    private String pushUrl;
    /**
     * The three pull URL fields are independent strings; any of them may be null.
     */
    private String rmtpPullUrl;
    private String httpPullUrl;
    private String hlsPullUrl;
    private String channelKey;
    private String userNo;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getMicUserAvatar() {
        return micUserAvatar;
    }

    public void setMicUserAvatar(String micUserAvatar) {
        this.micUserAvatar = micUserAvatar;
    }

    public int getMicUserSex() {
        return micUserSex;
    }

    public void setMicUserSex(int micUserSex) {
        this.micUserSex = micUserSex;
    }

    public String getMicUserNickname() {
        return micUserNickname;
    }

    public void setMicUserNickname(String micUserNickname) {
        this.micUserNickname = micUserNickname;
    }

    public String getMicUserProvince() {
        return micUserProvince;
    }

    public void setMicUserProvince(String micUserProvince) {
        this.micUserProvince = micUserProvince;
    }

    public String getMicUserCity() {
        return micUserCity;
    }

    public void setMicUserCity(String micUserCity) {
        this.micUserCity = micUserCity;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getRmtpPullUrl() {
        return rmtpPullUrl;
    }

    public void setRmtpPullUrl(String rmtpPullUrl) {
        this.rmtpPullUrl = rmtpPullUrl;
    }

    public String getHttpPullUrl() {
        return httpPullUrl;
    }

    public void setHttpPullUrl(String httpPullUrl) {
        this.httpPullUrl = httpPullUrl;
    }

    public String getHlsPullUrl() {
        return hlsPullUrl;
    }

    public void setHlsPullUrl(String hlsPullUrl) {
        this.hlsPullUrl = hlsPullUrl;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
