/*
 * Shows a dialog in the whiteDialog style with the dialog_double_select layout, and hands the
 * listener from the constructor to the keep_pipei button. The button is bound in onCreate, so the
 * listener can only be attached there. When this dialog is used as a click listener, a click
 * dismisses it.
 */
package com.tormedor.drag.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;

public class DoubleSelectDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.keep_pipei)
    Button keepPipei;
    private View.OnClickListener clickListener;

    public DoubleSelectDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.whiteDialog);
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double_select);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because keepPipei is null until binding has filled it.
        bindListener();
    }

    private void bindListener() {
        keepPipei.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
