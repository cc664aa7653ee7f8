/*
 * Shows a non-cancelable update dialog from a given layout. It puts the supplied text into
 * app_content and hides the cancel text when the update is forced. The dialog is shown inside the
 * constructor, and later calls to show, dissMiss and dialogIsShowing toggle or query it.
 */
package com.tormedor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormedor.R;

public class AppUpdateDialog {
    private AlertDialog dialog;
    private String data;
    private boolean force;
    private Window window;
    private Context context;
    private View viewLayout;
    private int layoutId;

    public AppUpdateDialog(Context context, int layoutId, boolean force, String data) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        this.layoutId = layoutId;
        viewLayout = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Shown before setContentView so that the custom layout replaces the alert layout; the
        // child lookups below depend on that content.
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(layoutId);
        TextView content = (TextView) getchlidView(R.id.app_content);
        content.setText(data);
        TextView cancle = (TextView) getchlidView(R.id.update_cancle);
        // A forced update hides the only dismiss control. Because the dialog is not cancelable, it
        // can then be closed only through dissMiss.
        if (force) {
            cancle.setVisibility(View.GONE);
        } else {
            cancle.setVisibility(View.VISIBLE);
        }

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("zw--cc","*******");
                dialog.dismiss();
            }
        });

    }

    public void show() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void dissMiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    //根布局
    public View getLayoutView() {
        return viewLayout;
    }

    //根据id获取控件
    public View getchlidView(int titleId) {
        // Searches the window's content, so it finds views only after the constructor has set that
        // content.
        return window.findViewById(titleId);
    }


    /**
     * 获取dialog的状态
     */
    public boolean dialogIsShowing(){

        if (dialog!=null&&dialog.isShowing()){
            return true;
        }else {
            return false;
        }
    }
}
