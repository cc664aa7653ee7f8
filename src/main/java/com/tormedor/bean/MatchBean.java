/*
 * Mutable state of one match, filled from one of two sources. initFromPushMessageEntity copies the
 * room, the inviter and the stream data from a push. initFromInviteUserEntity copies them from an
 * invitation answer, whose co-singer fields are named micUser*. Neither sets code, status or
 * songEntity, and the invite path also leaves userId and micUserNo as they were.
 */
package com.tormedor.bean;

/**
 * A live action and the match it belongs to: room, stream, the other singer and, for a chosen
 * song, the song. code is the live action code; also read with fastjson from pushes.
 */
public class MatchBean {

    private int code;
    private String status;
    private SongEntity songEntity;
    private String rid;
    private String userId;
    private String nickname;
    private String avatarUrl;
    private int sex;
    private String province;
    private String city;
    private String channelKey;
    private String pushUrl;
    /**
     * The push path copies this int directly, while the invite path parses it from text.
     */
    private int userNo;
    private int micUserNo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SongEntity getSongEntity() {
        return songEntity;
    }

    public void setSongEntity(SongEntity songEntity) {
        this.songEntity = songEntity;
    }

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

    /** Takes the room and the inviter from an invitation push. */
    public void initFromPushMessageEntity(PushMessageEntity e) {
        // Copies every field a push can supply, except code, status and songEntity. A null
        // argument throws NullPointerException at the first getter call.
        rid = e.getRid();
        userId = e.getUserId();
        nickname = e.getNickname();
        avatarUrl = e.getAvatarUrl();
        sex = e.getSex();
        province = e.getProvince();
        city = e.getCity();
        channelKey = e.getChannelKey();
        pushUrl = e.getPushUrl();
        userNo = e.getUserNo();
        micUserNo = e.getMicUserNo();
    }

    /** Takes the room, the stream and the co-singer from the answer to an invitation. */
    public void initFromInviteUserEntity(InviteUserEntity e) {
        // A null answer leaves the bean unchanged, unlike the push path, which throws.
        if (e == null) {
            return;
        }
        // userId and micUserNo are not touched here, so any values from an earlier call stay.
        rid = e.getRid();
        pushUrl = e.getPushUrl();
        channelKey = e.getChannelKey();
        // The answer's micUser* values go into the same avatar, name, sex and place fields that
        // the push path fills with the inviter, so after either call these fields describe the
        // other singer.
        avatarUrl = e.getMicUserAvatar();
        nickname = e.getMicUserNickname();
        sex = e.getMicUserSex();
        province = e.getMicUserProvince();
        city = e.getMicUserCity();
        try {
            // "7" gives 7. A null, "" or "abc" throws NumberFormatException, and userNo then keeps
            // its previous value, which is 0 only on a fresh bean.
            userNo = Integer.parseInt(e.getUserNo());
        } catch (NumberFormatException ignored) {
            // no number given: keep 0
        }
    }
}
