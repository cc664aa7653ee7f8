// Stand-in for AndPermission 1.0.x (com.yanzhenjie:permission): one permission request being built.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class Request {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks even when all are held already: the platform then answers at once with every one
     * granted, so the activity's onRequestPermissionsResult runs either way.
     */
    public void send() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
