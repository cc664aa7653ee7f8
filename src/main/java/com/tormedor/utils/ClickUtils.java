/*
 * Debounces clicks across the whole app with one static timestamp: a click within 500 ms of the
 * last accepted click counts as fast. For example, if 1000 is accepted, 1300 is fast and not
 * recorded, and 1600 is accepted.
 */
package com.tormedor.utils;

public class ClickUtils {
    private static long mLastClickTimestamp = 0;

    private static final long MIN_CLICK_INTERVAL = 500;

    public static boolean isFastDoubleClick() {
        long currentClickTimestamp = System.currentTimeMillis();
        boolean isFastClick;
        if (Math.abs(currentClickTimestamp - mLastClickTimestamp) <= MIN_CLICK_INTERVAL) {
            isFastClick = true;
        } else {
            // only an accepted click resets the interval
            mLastClickTimestamp = currentClickTimestamp;
            isFastClick = false;
        }
        return isFastClick;
    }
}
