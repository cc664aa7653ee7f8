/*
 * Shows a full-window progress dialog with an animated loading image and an optional message line.
 * The layout and message are fixed before the view exists. onCreate inflates the layout, finds the
 * message and image views, has Glide load the loading drawable into the image, and then fills in
 * the message. After creation, updateMessage pushes new text straight into the view, while
 * setMessage only stores it. A ProgressCallback, if set, hears of back presses here.
 */
package com.tormedor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tormedor.R;

public class EasyProgressDialog extends Dialog {
    private ImageView progressBar;
    private Context context;
    private int layoutId;
    private String message;
    private TextView messageView;




    public EasyProgressDialog(Context context, int themeRestId, int progressLayout) {
        super(context, themeRestId);
        this.context = context;
        // The window is stretched to match its parent in both directions before any content is
        // set.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        layoutId = progressLayout;
    }
    public EasyProgressDialog(Context context,int layoutId,String message){
        this(context, R.style.easy_dialog_style,layoutId);
        setMessage(message);
    }

    /**
     * Without a layout argument, the default progress layout and the dialog style are used.
     */
    public EasyProgressDialog(Context context, String message) {
        this(context, R.style.easy_dialog_style,R.layout.nim_easy_progress_dialog);
        setMessage(message);
    }

    public EasyProgressDialog(Context context){
        this(context,R.style.easy_dialog_style,R.layout.nim_easy_progress_dialog);
    }


    public void setMessage(String message){
        this.message = message;
    }

    public void updateMessage(String message){
        this.message = message;
        refreshMessageView();
    }

    private ProgressCallback callback;

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public ProgressCallback getCallback() {
        return callback;
    }

    /**
     * onDialogBackPressed is fired from the back key. onDialogCancel is fired from
     * ProgressDialogManager's cancel listener.
     */
    public interface ProgressCallback{

        void onDialogBackPressed();

        void onDialogCancel(DialogInterface dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        messageView = (TextView) findViewById(R.id.easy_progress_dialog_message);
        progressBar = (ImageView) findViewById(R.id.easy_progress_bar);
        Glide.with(context).load(Integer.valueOf(R.drawable.loading)).diskCacheStrategy(DiskCacheStrategy.ALL).into(progressBar);
        refreshMessageView();
    }

    /**
     * Does nothing before onCreate has found the view. An empty or null message leaves the view as
     * the layout has it, and this method never hides text already shown.
     */
    private void refreshMessageView(){
        if(messageView!=null && !TextUtils.isEmpty(message)){
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The callback is told first; the key then still goes to Dialog's own handling, which
        // leaves back-key cancelling to the cancelable flag.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(callback!=null){
                callback.onDialogBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
