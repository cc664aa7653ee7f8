/*
 * Builds a transparent-styled clear-cache dialog whose two buttons both forward clicks to one
 * listener given at construction, so the caller must tell them apart by the clicked view's id.
 */
package com.tormedor.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;

public class ClearCacheDialog extends Dialog {

    private View.OnClickListener clickListener;
    @BindView(R.id.think)
    Button think;
    @BindView(R.id.dialog_confirm)
    Button dialogConfirm;

    public ClearCacheDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.transparentDialog);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clearcache);
        // Must run after setContentView, because binding finds both buttons in the layout just
        // inflated.
        ButterKnife.bind(this);


        think.setOnClickListener(clickListener);
        dialogConfirm.setOnClickListener(clickListener);
    }
}
