package com.tormedor.im;

import java.util.List;

/**
 * Permission names for messages to the user.
 */
public class MPermissionUtil {
    /**
     * "android.permission.CAMERA" and "android.permission.RECORD_AUDIO" give "CAMERA,RECORD_AUDIO".
     */
    public static String toString(List<String> permissions) {
        StringBuilder sb = new StringBuilder();
        if (permissions != null) {
            for (String p : permissions) {
                sb.append(sb.length() == 0 ? "" : ",").append(p.substring(p.lastIndexOf('.') + 1));
            }
        }
        return sb.toString();
    }
}
