/*
 * Sends toasts down two paths. Plain messages go to toast, which shows them on the application
 * context and does nothing when the context is null. Error, success and network messages are
 * handed to ToastyUtils. Many public methods are plain aliases of show or showError.
 */
package com.tormedor.utils;

import android.content.Context;
import android.widget.Toast;

import com.tormedor.CBApp;
import com.tormedor.R;

/**
 * Plain toasts. Error, success and network-unavailable toasts are ToastyUtils'.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showText(Context context, String msg) {
        show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        show(context, msg);
    }

    public static void showLong(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, String msg) {
        ToastyUtils.error(context, msg);
    }

    public static void showErrorToast(Context context, String msg) {
        showError(context, msg);
    }

    public static void showFailure(Context context, String msg) {
        showError(context, msg);
    }

    public static void showSuccess(Context context, String msg) {
        ToastyUtils.success(context, msg);
    }

    /**
     * Needs no caller context: it uses the app context and the server_error string, and shows
     * nothing before the app context exists.
     */
    public static void showDefaultError() {
        Context context = CBApp.getAppContext();
        if (context != null) {
            showError(context, context.getString(R.string.server_error));
        }
    }

    /**
     * No network: shown at most once per 30 s.
     */
    public static void show() {
        showNetworkUnavailable();
    }

    public static void showNetworkUnavailable() {
        ToastyUtils.showNewworkUnavailableToast();
    }

    /**
     * No network, after a user action: shown at once.
     */
    public static void showNetworkError() {
        ToastyUtils.forceShowNewworkUnavailableToast();
    }

    private static void toast(Context context, String msg, int duration) {
        if (context != null) {
            // The application context keeps the toast from holding an Activity that may finish
            // before the toast hides.
            Toast.makeText(context.getApplicationContext(), msg, duration).show();
        }
    }
}
