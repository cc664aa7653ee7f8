// Stand-in for Umeng Share 6.x (sign-in): there is no platform client or account server here.
// getPlatformInfo answers the listener's onComplete (on the main thread) with the account in the
// class-path resource  com/umeng/socialize/signin.properties  (the file
// stubs/lib/com/umeng/socialize/signin.properties): each key there (uid, openid, unionid,
// accessToken, name, gender, iconurl) becomes an entry of the data map. A missing file answers
// onError. isInstall asks the package manager for the platform's client app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UMShareAPI {
    public static final String SIGNIN_RESOURCE = "/com/umeng/socialize/signin.properties";
    static final int ACTION_DELETE = 1, ACTION_GETINFO = 2;
    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        main.post(() -> {
            listener.onStart(platform);
            Map<String, String> data = new HashMap<>();
            try (InputStream in = UMShareAPI.class.getResourceAsStream(SIGNIN_RESOURCE)) {
                if (in == null) throw new IllegalStateException("no " + SIGNIN_RESOURCE + " on the class path");
                Properties p = new Properties();
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String k : p.stringPropertyNames()) data.put(k, p.getProperty(k));
            } catch (Exception e) {
                listener.onError(platform, ACTION_GETINFO, e);
                return;
            }
            listener.onComplete(platform, ACTION_GETINFO, data);
        });
    }

    /** Nothing is stored, so there is nothing to delete. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener != null) {
            main.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>()));
        }
    }

    /** No platform activity is ever started, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
