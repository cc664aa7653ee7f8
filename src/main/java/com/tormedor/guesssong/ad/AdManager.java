package com.tormedor.guesssong.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The app's hold on the ad SDK: one ad manager for the application, and ad loaders made from it.
 */
public class AdManager {
    private static AdManager instance;
    private final TTAdManager adManager;

    private AdManager(Context context) {
        adManager = TTAdSdk.getAdManager();
    }

    public static synchronized AdManager get(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    public TTAdNative createAdNative(Context context) {
        return adManager.createAdNative(context);
    }
}
