/*
 * Shows a dialog built from the drop-out layout and hands its two buttons to callers, who attach
 * the actions; it has no timer or behaviour of its own.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.widget.Button;

import com.tormedor.R;

public class DropOutDialog extends Dialog {
    public Activity activity;
    private Button reportButton, matchButton;

    public DropOutDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }

    public DropOutDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.activity = context;
        // Only this constructor stops the back key from cancelling the dialog.
        setCancelable(false);
    }

    protected DropOutDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_drop_out, null));
        // Both buttons use the same view ids as CaveatDialog's layout. They are set only in
        // onCreate, so the getters return null until the dialog has first been shown.
        reportButton = (Button) findViewById(R.id.caveat_Report);
        matchButton = (Button) findViewById(R.id.caveat_match);
    }


    public Button getReportButton() {
        return reportButton;
    }

    public Button getMatchButton() {
        return matchButton;
    }
}
