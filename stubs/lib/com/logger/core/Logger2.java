// Stand-in for "Logger2" (com.logger.core, origin unknown): a plain logger writing through
// android.util.Log.
package com.logger.core;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void log(String msg) {
        Log.d("Logger2", String.valueOf(msg));
    }
}
