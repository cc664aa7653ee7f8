/*
 * Logs a message to logcat, then appends it with a local-time stamp to log/log.txt under the app
 * files directory. The file is opened and closed on each call. The method is synchronized so lines
 * from different threads do not interleave.
 */
package com.tormedor.utils;

import android.content.Context;
import android.util.Log;

import com.tormedor.CBApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends time-stamped lines to log/log.txt under the app's files directory (also sent to logcat).
 */
public class LogToFileUtils {
    private static final String TAG = "LogToFileUtils";

    public static synchronized void write(String msg) {
        Log.d(TAG, String.valueOf(msg));
        Context context = CBApp.getAppContext();
        // Without an app context only the logcat line is written.
        if (context == null) return;
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            // true appends, so the file keeps growing across calls and launches.
            writer = new FileWriter(new File(dir, "log.txt"), true);
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
