/*
 * Holds one friend entry and converts it to and from a SongDetailEntity row for GreenDao storage.
 * buildEntity copies seven string fields into fixed entity columns. It also packs nicknamePinyin,
 * source and relationType as strings into a JSON object kept in the genre column. bindFromEntity
 * reads the same columns and the same JSON back. The GreenDaoSerializable methods only cast or
 * delegate to these two methods, so SongDetailEntity is the one entity type they accept; numeric
 * extras travel as decimal strings and come back through Integer.valueOf.
 */
package com.tormedor.friends.model;

import android.text.TextUtils;
import android.util.Log;

import com.tormedor.greendao.SongDetailEntity;
import com.tormedor.utils.GreenDaoSerializable;

import org.json.JSONObject;

public class FriendBuddyModel implements GreenDaoSerializable<Object> {
    private static final String TAG = "FriendBuddyModel";

    public static final int CONST_0 = 0;
    public static final int CONST_1 = 1;
    public static final int CONST_2 = 2;
    public static final int CONST_3 = 3;
    public static final int CONST_4 = 4;
    public static final int CONST_5 = 5;

    public static final String STR_ONE = "1";
    public static final int INT_ONE = 1;
    public static final String STR_ZERO = "0";
    public static final int INT_ZERO = 0;

    public static final String STR_SEVENTEEN = "17";
    public static final String STR_ZERO_ALT = "0";
    public static final String STR_ONE_ALT = "1";
    public static final String STR_THREE = "3";
    public static final String STR_FIFTEEN = "15";
    public static final String STR_TWENTY_FIVE = "25";

    public static final int INT_MINUS_ONE = -1;
    public static final int INT_ZERO_ALT = 0;
    public static final int INT_ONE_ALT = 1;
    public static final int INT_TWO = 2;
    public static final int INT_THREE = 3;

    public static final String EMPTY = "";

    protected Long rowId;
    protected String userId;
    protected String name;
    protected String remarkName;
    protected String age;
    protected String avatarUrl;
    protected String onlineStatus;
    protected String messageCount;
    protected String nicknamePinyin;

    /**
     * Starts at -1, so an entry whose stored extras have no usable source keeps -1 after binding;
     * buildEntity always writes this value, so a default saved as "-1" reads back as -1.
     */
    protected int source = INT_MINUS_ONE;
    protected int relationType;

    /**
     * Parses the stored online status as a decimal long, e.g. "3" gives 3L; a null or non-numeric
     * status makes Long.valueOf throw NumberFormatException.
     */
    public Long getOnlineStatusLong() {
        return Long.valueOf(getOnlineStatus());
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public String getNicknamePinyin() {
        return nicknamePinyin;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setRemarkName(String name) {
        this.remarkName = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public void setNicknamePinyin(String nicknamePinyin) {
        this.nicknamePinyin = nicknamePinyin;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    @Override
    public void serializeFromGreenDao(Object entity) {
        // Any entity that is not a SongDetailEntity throws ClassCastException here; a null passes
        // the cast and bindFromEntity then leaves the model unchanged.
        bindFromEntity((SongDetailEntity) entity);
    }

    @Override
    public Object serializeToGreenDao() {
        return buildEntity();
    }

    /**
     * A null entity leaves every field as it was. Columns map to fields by position rather than by
     * column name (title to userId, artist to name, album to remarkName and so on), mirroring
     * buildEntity exactly so a build-then-bind round trip keeps all seven string fields.
     */
    public void bindFromEntity(SongDetailEntity e) {
        if (e != null) {
            setUserId(e.getTitle());
            setName(e.getArtist());
            setRemarkName(e.getAlbum());
            setAge(e.getLyric());
            setAvatarUrl(e.getCover());
            setOnlineStatus(e.getUrl());
            setMessageCount(e.getLanguage());

            // The JSON extras are optional: a null or empty genre column skips parsing and keeps
            // nicknamePinyin, source and relationType at their current values.
            String extra = e.getGenre();
            if (!TextUtils.isEmpty(extra)) {
                // One catch covers the whole block, so the first failure stops parsing there.
                // Fields set before it are kept, later ones are skipped, and the failure is only
                // logged; e.g. a valid nickname followed by source "abc" keeps the nickname and
                // leaves relationType unread.
                try {
                    JSONObject extraObject = new JSONObject(extra);
                    if (extraObject.has("extra_nickname_pinyin")) {
                        setNicknamePinyin(extraObject.optString("extra_nickname_pinyin", null));
                    }
                    if (extraObject.has("extra_source")) {
                        String source = extraObject.getString("extra_source");
                        // An empty string is skipped, so the field keeps its current value instead
                        // of reaching Integer.valueOf, which would throw on it.
                        if (!TextUtils.isEmpty(source)) {
                            setSource(Integer.valueOf(source));
                        }
                    }
                    if (extraObject.has("extra_relationtype")) {
                        String relationType = extraObject.getString("extra_relationtype");
                        if (!TextUtils.isEmpty(relationType)) {
                            setRelationType(Integer.valueOf(relationType));
                        }
                    }
                } catch (Throwable tr) {
                    Log.w(TAG, tr);
                }
            }
        }
    }

    /**
     * Always returns a new entity. The nickname key is written only when the nickname is
     * non-empty, while source and relationType are always written; e.g. source -1 and relationType
     * 2 with no nickname give {"extra_source":"-1","extra_relationtype":"2"} in the genre column.
     */
    public SongDetailEntity buildEntity() {
        SongDetailEntity e = new SongDetailEntity();

        e.setTitle(getUserId());
        e.setArtist(getName());
        e.setAlbum(getRemarkName());
        e.setLyric(getAge());
        e.setCover(getAvatarUrl());
        e.setUrl(getOnlineStatus());
        e.setLanguage(getMessageCount());

        JSONObject extraObject = new JSONObject();
        // If a put fails, the keys added before it are kept, the failure is logged, and the entity
        // is still returned with that partial JSON.
        try {
            if (!TextUtils.isEmpty(getNicknamePinyin())) {
                extraObject.put("extra_nickname_pinyin", getNicknamePinyin());
            }
            extraObject.put("extra_source", String.valueOf(getSource()));
            extraObject.put("extra_relationtype", String.valueOf(getRelationType()));
        } catch (Throwable tr) {
            Log.w(TAG, tr);
        }

        String extra = extraObject.toString();
        e.setGenre(extra);

        return e;
    }

    @Override
    public String toString() {
        return "FriendBuddyModel{" +
                "userId='" + userId + '\'' +
                ", name='" + name + "" + remarkName + '\'' +
                ", age='" + age + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", onlineStatus='" + onlineStatus + '\'' +
                ", messageCount='" + messageCount + '\'' +
                ", mNickNamePinyin='" + nicknamePinyin + '\'' +
                ", mSource=" + source +
                ", mRelationType=" + relationType +
                '}';
    }
}
