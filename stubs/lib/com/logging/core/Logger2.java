// Stand-in for "Logger2" (com.logging.core, origin unknown): a plain logger writing through
// android.util.Log.
package com.logging.core;

import android.util.Log;

public final class Logger2 {
    private static final String TAG = "Logger2";

    private Logger2() {
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
