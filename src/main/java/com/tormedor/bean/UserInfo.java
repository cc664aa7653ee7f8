/*
 * Mutable record of the signed-in account: identity and tokens, profile fields, balances and
 * counters, and a relive code with its binding state. Every field has a getter and a setter, so a
 * JSON writer and reader can store and restore the whole object. The four transient fields live
 * only for the running process. After the stored JSON is read back they are null and must be
 * loaded again. The types differ from the server beans: sex is a string, userNo a string and
 * userstyles one string rather than a list.
 */
package com.tormedor.bean;

import android.graphics.Bitmap;
import com.tormedor.guesssong.bean.RankingListBean;
import java.util.List;

/**
 * The signed-in user, kept by UserInfoManager and stored in SpUtils "userinfo" as JSON (fastjson).
 * isnew comes from the server at sign-in; while newUser is true, GuessSongFragment uses the stored
 * values once instead of fetching them.
 * bindStatus is "1" once a relive code was bound.
 */
public class UserInfo {

    /**
     * token and wytoken are separate fields that are set one at a time. The sign-in beans also
     * carry rctoken, which has no field here.
     */
    private String token;
    private String userId;
    private String userNo;
    private String nickname;
    private String avatarUrl;
    /**
     * A String, while the server beans use short or int. A value such as 0 must be turned into "0"
     * when copied in and parsed again before any numeric comparison.
     */
    private String sex;
    private int age;
    private String birthday;
    private String phone;
    private String wytoken;
    private String userstyles;
    /**
     * Reuses the image entry type of UseBean, so the images list from PhoneLoginBean or
     * ThirdPartyBean can be assigned here as is.
     */
    private List<UseBean.DatabodyBean.ImagesBean> images;
    /**
     * isnew and newUser are independent flags with their own setters. Setting one never updates
     * the other, so each must be cleared on its own.
     */
    private boolean isnew;
    private boolean newUser;
    /**
     * Stored as doubles, so sums can carry binary rounding. For example, 0.1 + 0.2 gives
     * 0.30000000000000004 and needs rounding before display.
     */
    private double money;
    private double historyTotal;
    private double miniCount;
    private String unit;
    private String preunit;
    /**
     * These counters are ints that read as 0 when never set or when absent from the stored JSON.
     */
    private int lifeCount;
    private int questionCount;
    private int videoCount;
    private String guesssongReliveCode;
    /**
     * A string, so a check for "1" must use string equality. A number 1 or the text " 1" will not
     * match.
     */
    private String bindStatus;
    // Session caches, left out of the stored JSON.
    private transient Bitmap bitmap;
    /**
     * The setters store the caller's list by reference. Later changes to that list show through
     * these getters, and the lists are gone after a restore.
     */
    private transient List<String> list;
    private transient List<RankingListBean.DatabodyBean> week_list;
    private transient List<RankingListBean.DatabodyBean> all_list;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWytoken() {
        return wytoken;
    }

    public void setWytoken(String wytoken) {
        this.wytoken = wytoken;
    }

    public String getUserstyles() {
        return userstyles;
    }

    public void setUserstyles(String userstyles) {
        this.userstyles = userstyles;
    }

    public List<UseBean.DatabodyBean.ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<UseBean.DatabodyBean.ImagesBean> images) {
        this.images = images;
    }

    public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getHistoryTotal() {
        return historyTotal;
    }

    public void setHistoryTotal(double historyTotal) {
        this.historyTotal = historyTotal;
    }

    public double getMiniCount() {
        return miniCount;
    }

    public void setMiniCount(double miniCount) {
        this.miniCount = miniCount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPreunit() {
        return preunit;
    }

    public void setPreunit(String preunit) {
        this.preunit = preunit;
    }

    public int getLifeCount() {
        return lifeCount;
    }

    public void setLifeCount(int lifeCount) {
        this.lifeCount = lifeCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getGuesssongReliveCode() {
        return guesssongReliveCode;
    }

    public void setGuesssongReliveCode(String guesssongReliveCode) {
        this.guesssongReliveCode = guesssongReliveCode;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    /**
     * Returns null after the object is rebuilt from stored JSON, because the field is transient.
     * The bitmap must then be loaded again.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public List<RankingListBean.DatabodyBean> getWeek_list() {
        return week_list;
    }

    public void setWeek_list(List<RankingListBean.DatabodyBean> week_list) {
        this.week_list = week_list;
    }

    public List<RankingListBean.DatabodyBean> getAll_list() {
        return all_list;
    }

    public void setAll_list(List<RankingListBean.DatabodyBean> all_list) {
        this.all_list = all_list;
    }
}
