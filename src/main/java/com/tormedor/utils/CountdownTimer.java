package com.tormedor.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared repeating timer on the main thread: start replaces the running one, cancel stops it
 * (also from inside onTick).
 */
public class CountdownTimer {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable task;

    public static void start(final long periodMillis, final TimerListener listener) {
        cancel();
        task = new Runnable() {
            private long count;

            @Override
            public void run() {
                HANDLER.postDelayed(this, periodMillis);
                listener.onTick(count++);
            }
        };
        HANDLER.postDelayed(task, periodMillis);
    }

    public static void cancel() {
        if (task != null) {
            HANDLER.removeCallbacks(task);
            task = null;
        }
    }
}
