/*
 * Answers connectivity questions from the ConnectivityManager's active network, treating a null
 * context, a missing manager or no active network as not connected. The login helpers all funnel
 * into clearLoginInfo, which clears the user token state and disconnects RongIM.
 */
package com.tormedor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormedor.CBApp;
import com.tormedor.bean.UserUtils;

import io.rong.imkit.RongIM;

/**
 * Connectivity checks, and the session drop when the login ends or expires.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context short-circuits before getSystemService is called.
        NetworkInfo info = context == null ? null : activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        // Counts as Wi-Fi only when the active network is connected and its type is TYPE_WIFI;
        // mobile data returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    /**
     * Marks the token invalid, forgets the stored token and disconnects the IM session.
     */
    public static void clearLoginInfo() {
        UserUtils.isTokenValid = false;
        UserUtils.setToken(CBApp.getAppContext(), "");
        RongIM.getInstance().disconnect();
    }

    /**
     * Same effect as clearLoginInfo, as are reset and clear below.
     */
    public static void handleLoginExpired() {
        clearLoginInfo();
    }

    public static void reset() {
        clearLoginInfo();
    }

    public static void clear() {
        clearLoginInfo();
    }
}
