// Stand-in for the JPush Android client: there is no push server here, so the device never gets a
// registration id (it stays "") and no push arrives. Stopping and resuming push is remembered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile boolean stopped;

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }
}
