package com.tormedor.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.tormedor.utils.permissutils.OnMPermissionDenied;
import com.tormedor.utils.permissutils.OnMPermissionGranted;
import com.tormedor.utils.permissutils.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request for an Activity. Only the permissions not yet held are asked for; the
 * outcome goes to the activity's public method annotated OnMPermissionGranted, OnMPermissionDenied
 * or OnMPermissionNeverAskAgain with the same request code.
 */
public class PermissionHelper {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * When every permission is held already, the granted method runs at once.
     */
    public void request() {
        List<String> denied = findDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * An empty result (the request was interrupted) counts as denied. A denial that can no longer
     * be asked for goes to the never-ask method.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (grantResults.length > 0 && denied.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else if (!findNeverAskPermissions(activity, denied.toArray(new String[0])).isEmpty()) {
            invoke(activity, OnMPermissionNeverAskAgain.class, requestCode);
        } else {
            invoke(activity, OnMPermissionDenied.class, requestCode);
        }
    }

    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Denied ones the system still lets the app ask for again.
     */
    public static List<String> findRationalePermissions(Activity activity, String... permissions) {
        List<String> list = new ArrayList<>();
        for (String p : findDeniedPermissions(activity, permissions)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Denied ones that only the system settings can grant now.
     */
    public static List<String> findNeverAskPermissions(Activity activity, String... permissions) {
        List<String> list = findDeniedPermissions(activity, permissions);
        list.removeAll(findRationalePermissions(activity, permissions));
        return list;
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Method method : target.getClass().getMethods()) {
            Annotation a = method.getAnnotation(type);
            if (a == null) {
                continue;
            }
            int code = a instanceof OnMPermissionGranted ? ((OnMPermissionGranted) a).value()
                    : a instanceof OnMPermissionDenied ? ((OnMPermissionDenied) a).value()
                    : ((OnMPermissionNeverAskAgain) a).value();
            if (code == requestCode) {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
