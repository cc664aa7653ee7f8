/*
 * Wraps AndPermission to request runtime permissions from an Activity under one fixed request
 * code, and passes the system's result back to the library so it can call a listener.
 */
package com.tormedor.utils.permissutils;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

/**
 * 功能：Permission 请求
 */
public class PermissUtils{

    /**
     * The context must be an Activity or the cast throws ClassCastException; both overloads send
     * request code 101.
     */
    public static void CheckPermiss(Context context, String... permissions){
        AndPermission.with((Activity)context)
                .requestCode(101)
                .permission(permissions)
                .send();
    }
    /**
     * Single-permission form, with the same Activity cast and request code.
     */
    public static void CheckPermiss(Context context, String permissions){
        AndPermission.with((Activity)context)
                .requestCode(101)
                .permission(permissions)
                .send();
    }

    /**
     * Forwards the arguments of an Activity's onRequestPermissionsResult unchanged, so the library
     * reports the outcome to listener.
     */
    public static void RequestPermissionsResult( Context mContext, int requestCode,
                                                 String[] permissions, int[] grantResults, PermissionListener listener){
        AndPermission.onRequestPermissionsResult(mContext, requestCode, permissions, grantResults,  listener);
    }

}
