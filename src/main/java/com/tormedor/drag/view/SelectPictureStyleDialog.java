/*
 * Shows a dialog in the transparent dialog style with the picture-style layout as its content.
 * Once onCreate has set that content, it pins the window to the bottom centre and sizes it to its
 * content.
 */
package com.tormedor.drag.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tormedor.R;

public class SelectPictureStyleDialog extends Dialog {
    public SelectPictureStyleDialog(@NonNull Context context) {
        super(context, R.style.transparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_picture_style);
        // Runs after setContentView so the new size and gravity apply to the window that now holds
        // the layout.
        setLocation();
    }

    /**
     * 设置窗口显示
     */
    private void setLocation() {
        Window window = this.getWindow();//获取窗口对象
        // If no window is attached, the layout changes are skipped.
        if (window != null) {
            WindowManager.LayoutParams WL = window.getAttributes();
            //设置对话框位置
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            //设置高度
            WL.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //设置宽度
            WL.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(WL);
        }
    }
}
