/*
 * Shows a dialog fixed at 270 by 220 dp with a back button that dismisses it and a title text that
 * setTitle can replace.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.utils.DensityUtils;

public class OtherSongDialog extends Dialog {
    public Activity mcontext;
    /**
     * This field is bound in onCreate, so it stays null until the dialog has been created by its
     * first show.
     */
    private TextView yoursong_title;

    public OtherSongDialog(@NonNull Activity context) {
        super(context);
        mcontext = context;
    }

    public OtherSongDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mcontext = context;
    }

    protected OtherSongDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_othersongh, null);
        setContentView(view);
        yoursong_title = (TextView) view.findViewById(R.id.yoursong_title);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtils.dp2px(mcontext, 220);
        lp.width = DensityUtils.dp2px(mcontext, 270);
        win.setAttributes(lp);
        view.findViewById(R.id.dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Call this only after the dialog is created, since yoursong_title is found in onCreate. A
     * null title is ignored and the current text stays. This method overloads
     * Dialog.setTitle(CharSequence) with a String parameter rather than overriding it, so an
     * argument typed as CharSequence reaches the base method instead.
     */
    public void setTitle(String title) {
        if (title != null) {
            yoursong_title.setText(title);
        }
    }

}
