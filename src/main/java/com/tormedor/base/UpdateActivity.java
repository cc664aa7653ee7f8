/*
 * Shows an app update prompt as a translucent activity, reading its message text, download URL and
 * an optional "isForce" flag from the launching intent's extras. When the flag is "force" the
 * cancel view is hidden, so the start view is the only way forward. Tapping start opens a progress
 * dialog and hands it, with its progress bar and text view, to DownLoadAppUtil to fetch the URL.
 * The back key is consumed throughout, so back never closes the prompt.
 */
package com.tormedor.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.utils.DownLoadAppUtil;
import com.tormedor.utils.ToastUtils;

/**
 * 更新提示框
 */
public class UpdateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set only when the intent carries a "url" extra; otherwise it is still null when the start
     * view is tapped.
     */
    private String url;
    private View update_start, update_cancle;
    private Bundle extras;
    private TextView app_content;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        setTheme(R.style.translucent);
        extras = getIntent().getExtras();
        app_content = (TextView) findViewById(R.id.app_content);
        // Without a "text" extra, app_content keeps whatever text the layout gives it.
        if (extras.get("text")!=null){
            String text = (String) extras.get("text");
            app_content.setText(text);
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Plain assignment replaces all of the window's existing flags with keep-screen-on alone;
        // an alpha of 0.60 then draws the whole window at 60% opacity.
        lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.alpha = 0.60f;
        window.setAttributes(lp);
        update_cancle = findViewById(R.id.update_cancle);
        // Only the exact string "force" hides cancel. Any other value, or no extra at all, shows
        // cancel and wires its click to finish().
        if (extras.get("isForce")!=null&&"force".equals((String) extras.get("isForce"))){
            update_cancle.setVisibility(View.GONE);
        }else {
            update_cancle.setVisibility(View.VISIBLE);
            update_cancle.setOnClickListener(this);
        }
        update_start = findViewById(R.id.update_start);
        update_start.setOnClickListener(this);
        if (extras.get("url")!=null){
            url = (String) extras.get("url");
        }
        update_start.setOnClickListener(this);

    }

    private Dialog appDialog;

    /**
     * Each call builds a new dialog that has no title and cannot be dismissed by back or by an
     * outside touch, so the download view stays up. The downloader gets the dialog and its two
     * views, and the download starts before the dialog is shown; with isShow false the download
     * runs with no dialog.
     */
    private void appProgressDialog(boolean isShow,String url) {

        appDialog = new Dialog(this, 0);
        appDialog.setCancelable(false);
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appDialog.setCanceledOnTouchOutside(false);
        appDialog.setContentView(R.layout.layout_progress_update);

        ProgressBar progressBar = (ProgressBar) appDialog.findViewById(R.id.progressBar);
        TextView progress_text = (TextView) appDialog.findViewById(R.id.progres_text);
        //开始下载
        DownLoadAppUtil downloader = new DownLoadAppUtil(UpdateActivity.this, appDialog,progressBar,progress_text);
        downloader.DownLoadMusic(this,url);
        ToastUtils.showToast(this, "开始下载。。。");
        if (isShow) {
            appDialog.show();
        }
    }
    @Override
    public void onClick(View view) {
        // Start uses the URL read in onCreate; cancel is clickable only when the update was not
        // forced.
        switch (view.getId()){
            case R.id.update_start:
                appProgressDialog(true,url);
                break;
            case R.id.update_cancle:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back in every case, so the activity can only close through
        // cancel. Any other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
