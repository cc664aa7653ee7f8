// Stand-in for AndPermission 1.0.x (com.yanzhenjie:permission): asks the platform for runtime
// permissions and turns the activity's result into onSucceed / onFailed.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AndPermission {
    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * Call from Activity.onRequestPermissionsResult: onSucceed when every permission was granted,
     * onFailed when any was denied or the request was interrupted (no results).
     */
    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) listener.onSucceed(requestCode);
        else listener.onFailed(requestCode);
    }
}
