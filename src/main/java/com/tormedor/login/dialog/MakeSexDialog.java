/*
 * Shows a dialog in the transparentDialog style whose two buttons, think and dialogConfirm, share
 * one click listener supplied by the caller, which can tell them apart by the clicked view's id.
 */
package com.tormedor.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;

public class MakeSexDialog extends Dialog {

    private View.OnClickListener clickListener;
    @BindView(R.id.dialog_confirm)
    Button dialogConfirm;
    @BindView(R.id.think)
    Button think;

    public MakeSexDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.transparentDialog);
        this.clickListener = clickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makesex_dialog);
        // Binding has to follow setContentView so the layout's buttons exist when ButterKnife
        // looks them up.
        ButterKnife.bind(this);
        think.setOnClickListener(clickListener);
        dialogConfirm.setOnClickListener(clickListener);
    }

}
