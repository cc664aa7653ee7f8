/*
 * Shows the edit-profile save confirmation as a dialog in the transparentDialog style, inflating
 * makesure_dialog and wiring its dialog_save button to the listener passed in.
 */
package com.tormedor.drag.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;

/**
 * 编辑资料的确定dialog
 */

public class MakeSureDialog extends Dialog {
    @BindView(R.id.dialog_save)
    Button dialogSave;
    private View.OnClickListener clickListener;
    public MakeSureDialog( @NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.transparentDialog);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makesure_dialog);
        // Binding must come before the listener line, because dialogSave stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        dialogSave.setOnClickListener(clickListener);
    }
}
