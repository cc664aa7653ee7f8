package com.tormedor.guesssong.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * One dialog at a time built from a layout: show() replaces the open one, getContentView() gives
 * its inflated layout so callers can wire the buttons, dismiss() closes it.
 */
public class PopupDialog {
    private static Dialog dialog;
    private static View contentView;

    /**
     * width and height are shares of the screen (a height of 0 wraps the content);
     * outsideCancel lets a touch outside close it, cancelable lets Back close it.
     */
    public static void show(Context context, Activity activity, int layoutId, float width, float height, int gravity,
                            boolean outsideCancel, boolean cancelable) {
        dismiss();
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog = build(activity, contentView, width, height, gravity, outsideCancel, cancelable);
        dialog.show();
    }

    /** A dialog holding view, sized and placed as show() describes. */
    static Dialog build(Activity activity, View view, float width, float height, int gravity, boolean outsideCancel, boolean cancelable) {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(view);
        d.setCanceledOnTouchOutside(outsideCancel);
        d.setCancelable(cancelable);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Window window = d.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (dm.widthPixels * width);
        lp.height = height > 0 ? (int) (dm.heightPixels * height) : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        window.setAttributes(lp);
        return d;
    }

    public static View getContentView() {
        return contentView;
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        contentView = null;
    }
}
