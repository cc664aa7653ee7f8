/*
 * Holds one invitation record of eleven fields, each with a getter and a setter, and carries it
 * across a Parcel. writeToParcel and the CREATOR share one fixed positional order in which ints
 * sit between strings, so the two must always change together. The setters and the no-argument
 * constructor let a JSON reader or a caller fill the object before it is parcelled. Nothing here
 * checks that any field is set, and a null string is written and read back as null.
 */
package com.tormedor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invitation pushed over MQTT (codes 1701/1702): the inviter and the room to join. Read with
 * fastjson from the push's data.databody and passed to the invite screens as a Parcelable.
 */
public class PushMessageEntity implements Parcelable {

    private String rid;
    private String userId;
    private String nickname;
    private String avatarUrl;
    /**
     * sex is an int here, while UserInfo keeps sex as a string, so copying between them needs a
     * conversion.
     */
    private int sex;
    private String province;
    private String city;
    private String channelKey;
    private String pushUrl;
    /**
     * userNo and micUserNo are ints, while the sign-in beans and UserInfo hold userNo as a string.
     * The caller must parse or format when moving between them.
     */
    private int userNo;
    private int micUserNo;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public int getMicUserNo() {
        return micUserNo;
    }

    public void setMicUserNo(int micUserNo) {
        this.micUserNo = micUserNo;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sex is written fifth, between avatarUrl and province. Moving it here without moving its
        // read in createFromParcel would make the reader take string data as an int and misalign
        // every later field.
        dest.writeString(rid);
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(channelKey);
        dest.writeString(pushUrl);
        dest.writeInt(userNo);
        dest.writeInt(micUserNo);
    }

    /**
     * Reads the values back in the order writeToParcel wrote them and assigns them straight to the
     * fields, bypassing the setters.
     */
    public static final Creator<PushMessageEntity> CREATOR = new Creator<PushMessageEntity>() {
        @Override
        public PushMessageEntity createFromParcel(Parcel in) {
            PushMessageEntity e = new PushMessageEntity();
            e.rid = in.readString();
            e.userId = in.readString();
            e.nickname = in.readString();
            e.avatarUrl = in.readString();
            e.sex = in.readInt();
            e.province = in.readString();
            e.city = in.readString();
            e.channelKey = in.readString();
            e.pushUrl = in.readString();
            e.userNo = in.readInt();
            e.micUserNo = in.readInt();
            return e;
        }

        // The platform calls this when it needs an array for a parcelled list of invitations.
        // Every slot starts out null.
        @Override
        public PushMessageEntity[] newArray(int size) {
            return new PushMessageEntity[size];
        }
    };
}
