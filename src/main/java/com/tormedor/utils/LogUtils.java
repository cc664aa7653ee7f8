/*
 * Sends messages to logcat under the tag LogUtils, at info or debug level; null prints as "null".
 */
package com.tormedor.utils;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
