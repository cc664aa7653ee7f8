// Stand-in for Umeng Share 6.x: collects what to share and on which platform. There is no
// platform client here, so share() answers the callback on the main thread: onStart, then
// onResult (or onError when no platform was set).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }

    public ShareAction withText(String text) { this.text = text; return this; }

    public ShareAction withMedia(BaseMediaObject media) { this.media = media; return this; }

    public void share() {
        if (callback == null) return;
        final UMShareListener l = callback;
        final SHARE_MEDIA p = platform;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (p == null) {
                l.onError(null, new IllegalStateException("no platform set"));
                return;
            }
            l.onStart(p);
            l.onResult(p);
        });
    }
}
