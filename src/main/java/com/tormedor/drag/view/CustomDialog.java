/*
 * An AlertDialog that shows its own layout and sends clicks on its pick-image and delete views
 * through one proxy listener. The proxy first passes the clicked view to the listener set with
 * setClickListener, then closes the dialog. setClickListener needs to be called before either view
 * is tapped, because the proxy calls the stored listener directly.
 */
package com.tormedor.drag.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.tormedor.R;

/**
 * 自定义dialog
 */
public class CustomDialog extends AlertDialog {

    private Button pickImageButton;
    private Button deleteButton;
    private View.OnClickListener clickListener;
    private View.OnClickListener proxyListener;

    protected CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cust_dialog);
        // The caller's listener runs before dismiss, so it still sees the clicked view while the
        // dialog is open.
        proxyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                dismiss();
            }
        };
        findViewById(R.id.pick_image).setOnClickListener(proxyListener);
        findViewById(R.id.delete).setOnClickListener(proxyListener);
    }
}
