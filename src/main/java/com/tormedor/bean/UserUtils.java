/*
 * Keeps per-user and per-device values in key-value storage through SpUtils, with one
 * getter/setter pair per key, and holds three process-wide flags in memory. Simple values such as
 * tokens, ids and URLs are read back with a default of "" or true. Object values are parsed with
 * fastjson, so whatever sits under such a key must be JSON text for its getter. getMD5Token joins
 * the token and device token written by the setters, and login reads a separate "rctoken" key to
 * open the RongIM connection. The remaining helpers report the app version name and the Wi-Fi IPv4
 * address without using storage.
 */
package com.tormedor.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.utils.SpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class UserUtils {
    private static final String TAG = "UserUtils==";
    /**
     * These flags live only in static memory, not in SpUtils storage, so any code in the process
     * sees the same values and they go back to false when the process restarts.
     */
    public static boolean isInRoom = false;
    public static boolean isTokenValid = false;
    public static boolean mAlowMobileNet = false;//是否允许移动网络操作
    public static String ENABLE_AGORA_ENGINE = "com.tormedor.enable.agoraengine";
    public static String DISABLE_AGORA_ENGINE = "com.tormedor.disable.agoraengine";
    /**
     * Returns what setDeviceToken last stored under "deviceToken", or "" if nothing was stored
     * yet.
     */
    public static String getDeviceToken(Context context) {
        Object deviceToken = SpUtils.get(context, "deviceToken", "");
        Log.e(TAG, "--------------getDeviceToken");
        return (String) deviceToken;
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID is read from the platform on every call rather than stored, so the value does
        // not depend on setDeviceToken.
        String deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e(TAG, deviceid + "----------------getDeviceId");
        return deviceid;
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        Log.e(TAG, "---------------setDeviceToken");
        SpUtils.put(context, "deviceToken", deviceToken);
    }
    
    public static void setAvataUrl(Context context, String avataurl){
        SpUtils.put(context, "avataurl", avataurl );
    }
    public static String getAvataUrl(Context context){
        return (String) SpUtils.get(context,"avataurl","");
    }

    public static String getToken(Context context) {
        String token = (String) SpUtils.get(context, "token", "");
        Log.e(TAG, "getToken");
        return token;
    }

    public static void setToken(Context context, String token) {
        Log.e(TAG, "----------------setToken");
        SpUtils.put(context, "token", token);
    }

    /**
     * Defaults to true until setIsNew stores a value, so a fresh install reads as new.
     */
    public static boolean getIsNew(Context context) {
        return (boolean) SpUtils.get(context, "isNew", true);
    }

    public static void setIsNew(Context context, boolean isNew) {
        SpUtils.put(context, "isNew", isNew);
    }


    /**
     * Returns token + "@" + deviceToken with no hashing, and returns "" as soon as either part is
     * empty. For example, token "abc" and device token "xyz" give "abc@xyz".
     */
    public static String getMD5Token(Context context) {
        String token = getToken(context);
        if (TextUtils.isEmpty(token)) return "";
        String deviceToken = getDeviceToken(context);
        if (TextUtils.isEmpty(deviceToken)) return "";
        return token + "@" + deviceToken;
    }

    /**
     * An empty stored value gives a new, default UserInfo instead of null, so callers can read
     * fields without a null check.
     */
    public static UserInfo getUserInfo(Context context) {
        String userinfo = (String) SpUtils.get(context, "userinfo", "");
        if (!TextUtils.isEmpty(userinfo)) {
            return JSON.parseObject(userinfo, UserInfo.class);
        } else {
            return new UserInfo();
        }

    }

    /**
     * The object is handed to SpUtils as is, and getUserInfo later reads the same key back as a
     * String and parses it as JSON.
     */
    public static void setUserInfo(Context context, UserInfo userInfo) {
        SpUtils.put(context, "userinfo", userInfo);
    }

    public static String getUserId(Context context) {
        return (String) SpUtils.get(context, "userId", "");
    }

    public static void setCircleListBean(Context context, CircleListBean entity) {
        SpUtils.put(context, "circleListBean", entity);
    }

    public static CircleListBean getCircleListBean(Context context) {
        return JSON.parseObject((String) SpUtils.get(context, "circleListBean", ""), CircleListBean.class);
    }

    public static void setFriendBuddyModel(Context context, FriendBuddyModel entity) {
        SpUtils.put(context, "friendBuddyModel", entity);
    }

    public static FriendBuddyModel getFriendBuddyModel(Context context) {
        return JSON.parseObject((String) SpUtils.get(context, "friendBuddyModel", ""), FriendBuddyModel.class);
    }

    public static void setInviteUserEntity(Context context, InviteUserEntity entity) {
        SpUtils.put(context, "InviteUserBean", entity);
    }

    public static InviteUserEntity getInviteUserEntity(Context context) {
        return JSON.parseObject((String) SpUtils.get(context, "InviteUserBean", ""), InviteUserEntity.class);
    }


    public static void setPushMessageEntity(Context context, PushMessageEntity message) {
        SpUtils.put(context, "pushmessageinfo", message);
    }

    /**
     * Unlike the other parsing getters, any exception while reading or parsing is caught and
     * printed, so this returns null instead of throwing.
     */
    public static PushMessageEntity getPushMessageEntity(Context context) {
        PushMessageEntity messageinfo = null;
        try {
            String json = (String) SpUtils.get(context, "pushmessageinfo", "");
            messageinfo = JSON.parseObject(json, PushMessageEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageinfo;
    }

    public static RoomEntity getRoomEntity(Context context) {
        String roomentity = (String) SpUtils.get(context, "roomentity", "");
        return JSON.parseObject(roomentity, RoomEntity.class);
    }

    public static void setRoomEntity(Context context, RoomEntity roomEntity) {
        SpUtils.put(context, "roomentity", roomEntity);
    }

    public static void setRoomId(Context context, String roomid) {
        SpUtils.put(context, "wyroomid", roomid);
    }

    public static String getRoomId(Context context) {
        return (String) SpUtils.get(context, "wyroomid", "");
    }

    public static void setPushUrl(Context context, String roomid) {
        SpUtils.put(context, "pullurl", roomid);
    }

    public static String getPushUrl(Context context) {
        return (String) SpUtils.get(context, "pullurl", "");
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public static boolean getIsForeground(Context context) {
        return (Boolean) SpUtils.get(context, "IsForeground", true);
    }

    public static void setIsForeground(Context context, boolean isForeground) {
        SpUtils.put(context, "IsForeground", isForeground);
    }

    public static void setRid(Context context, String rid) {
        SpUtils.put(context, "", rid);
    }

    public static String getRid(Context context) {
        return (String) SpUtils.get(context, "", "");
    }
    public static void setGetuiPushId(Context context,String id){
        SpUtils.put(context, "getuipushid", id);
    }
    public static String getGetuiPushId(Context context){
        return (String) SpUtils.get(context, "getuipushid", "");
    }
    public static void setPushUniqueId(Context context,String id){
        SpUtils.put(context, "uniquepushid", id);
    }
    public static String getPushUniqueId(Context context){
        return (String) SpUtils.get(context, "uniquepushid", "");
    }

    /**
     * Any failure, such as the package lookup throwing, leaves the result as "".
     */
    public static String getAppVersion(Context context) {
        String v = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            v = info.versionName;
        } catch (Exception e) {
        }
        return v;
    }


    /*获取本机ip地址*/
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            return intToIp(0);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Uses the "rctoken" key, not the "token" key of getToken. Every callback only logs the
     * outcome, so a failed or rejected connection changes no state and starts no retry.
     */
    public static void login(Context context) {
        String rctoken = (String) SpUtils.get(context, "rctoken", "");
        Log.e("LoginActivity", "--login--token");
        /**
         * 建立与服务器的连接
         */

        RongIM.connect(rctoken, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误
             */
            @Override
            public void onTokenIncorrect() {
                Log.e("LoginActivity", "--onTokenIncorrect--");
            }

            /**
             * 连接融云成功
             */
            @Override
            public void onSuccess(String userid) {

                Log.d("LoginActivity", "login--onSuccess userid=" + userid);
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("LoginActivity", "--onError--errorCode=" + errorCode);
            }
        });
    }

}
