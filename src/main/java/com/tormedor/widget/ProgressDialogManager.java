/*
 * Keeps at most one progress dialog in a static field and offers static calls to show it, change
 * its text, check it and close it. show builds a new EasyProgressDialog when none is showing,
 * rebuilds it when called from a different context, and otherwise reuses the one on screen. The
 * cancel listener it installs reads the callback from the static field at the moment cancelling
 * happens.
 */
package com.tormedor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.tormedor.R;

public class ProgressDialogManager {
    private static EasyProgressDialog dialog;


    public static EasyProgressDialog show(Context context,String message){
        return show(context,null,message,true,null);
    }
    public static EasyProgressDialog show(Context context,String message,boolean canCancel){
        return show(context,null,message,canCancel,null);
    }
    public static EasyProgressDialog show(Context context,String message, boolean canCancel, EasyProgressDialog.ProgressCallback progressCallback){
        return show(context,null,message,canCancel,progressCallback);
    }



    public static EasyProgressDialog show(Context context, String title, String message, boolean canCancel, EasyProgressDialog.ProgressCallback progressCallback) {
        // A dialog still showing is reused and keeps the message, layout and callback it was first
        // built with; only the cancelable flag and listener are reapplied.
        if(dialog == null || !dialog.isShowing()) {
            // An empty message picks the default layout; a non-empty message picks the message
            // layout and sets its text.
            if(TextUtils.isEmpty(message)){
                dialog = new EasyProgressDialog(context);
            } else {
                dialog = new EasyProgressDialog(context, R.layout.progress_message_dialog, message);
            }

            dialog.setCallback(progressCallback);
        } else if(dialog.getContext() != context) {
            // A dialog showing in another context is closed and replaced, this time with the
            // default layout even when a message is given.
            Log.e("dialog","there is a leaked window here,orign context: " + dialog.getContext() + " now: " + context);
            dismiss();
            dialog = new EasyProgressDialog(context, message);
            dialog.setCallback(progressCallback);
        }

        dialog.setCancelable(canCancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The callback is read from the static field at cancel time, not captured when the
                // listener is set.
                if(ProgressDialogManager.dialog.getCallback()!=null){
                    ProgressDialogManager.dialog.getCallback().onDialogCancel(dialog);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
                // The field is cleared only if the dialog was showing and dismiss did not throw. A
                // hidden dialog stays held and is replaced by the next show.
                dialog = null;
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    public static void setMessage(String message) {
        if(dialog != null && dialog.isShowing()) {
            if(!TextUtils.isEmpty(message)) {
                // Only stores the text; a showing dialog has already run onCreate, so the visible
                // text stays as it was, and updateMessage is the call that redraws it.
                dialog.setMessage(message);
            }
        }
    }

    /**
     * 在对话框正在显示时，可以更换下文字
     * @param message
     */
    public static void updateMessage(String message){
        if(dialog!=null && dialog.isShowing()){
            if(!TextUtils.isEmpty(message)){
                // Empty or null text is ignored, leaving the current message in place.
                dialog.updateMessage(message);
            }
        }
    }

    public static boolean isShowing(){
        return dialog!=null && dialog.isShowing();
    }
}
