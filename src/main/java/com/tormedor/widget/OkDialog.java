/*
 * Shows a fixed-size confirmation dialog whose single button closes it and then calls
 * PriorityListener.refreshPriorityUI. A touch outside, routed through BaseDialog's onTouchOutside
 * hook, calls the same listener.
 */
package com.tormedor.widget;

import android.app.Activity;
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
import com.tormedor.base.BaseDialog;
import com.tormedor.utils.DensityUtils;

/**
 * 举报成功
 */
public class OkDialog extends BaseDialog {
    public Activity mcontext;
    /**
     * Only the constructor that takes a theme and a listener sets this field. Both the button and
     * onTouchOutside call it, so build the dialog through that constructor.
     */
    private PriorityListener listener;

    @Override
    protected void onTouchOutside() {
        listener.refreshPriorityUI();
    }

    public OkDialog(@NonNull Activity context) {
        super(context);
        mcontext = context;
    }

    public OkDialog(@NonNull Activity context, @StyleRes int themeResId, PriorityListener listener) {
        super(context, themeResId);
        mcontext = context;
        this.listener = listener;
    }

    protected OkDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_report, null);
        setContentView(view);
        // The window is sized after setContentView, to 270 by 220 dp converted to pixels by
        // DensityUtils.
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtils.dp2px(mcontext, 220);
        lp.width = DensityUtils.dp2px(mcontext, 270);
        win.setAttributes(lp);
        view.findViewById(R.id.dialog_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the listener acts while the
                // dialog is already closing.
                dismiss();
                listener.refreshPriorityUI();
            }
        });
    }

    public interface PriorityListener {
        public void refreshPriorityUI();
    }

}
