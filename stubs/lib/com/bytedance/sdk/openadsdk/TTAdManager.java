// Stand-in for the Pangle (CSJ) ads SDK: there is no ad server here, so every load answers
// onError(NO_AD, ...) on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /** The error code of a load with no ad to fill it. */
    public static final int NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return (slot, listener) -> new Handler(Looper.getMainLooper())
                .post(() -> listener.onError(NO_AD, "no ad for code id " + slot.getCodeId()));
    }
}
