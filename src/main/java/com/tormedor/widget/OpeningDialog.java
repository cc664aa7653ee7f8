/*
 * Shows the same report layout as OkDialog in a window fixed at 270 by 220 dp. Its button only
 * dismisses the dialog and reports nothing back to the caller.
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

import com.tormedor.R;
import com.tormedor.utils.DensityUtils;

public class OpeningDialog extends Dialog {
    /**
     * Holds the Activity passed to each constructor, which is used to inflate the layout and to
     * convert dp to pixels.
     */
    public Activity mcontext;


    public OpeningDialog(@NonNull Activity context) {
        super(context);
        mcontext = context;
    }

    public OpeningDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mcontext = context;
    }

    protected OpeningDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_report, null);
        setContentView(view);
        // The size is set through the window's attributes after setContentView, with the dp values
        // converted for this activity's screen density.
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtils.dp2px(mcontext, 220);
        lp.width = DensityUtils.dp2px(mcontext, 270);
        win.setAttributes(lp);
        view.findViewById(R.id.dialog_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
