package com.tormedor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.tormedor.R;

/**
 * Warns that going on uses mobile data. The caller puts its own handlers on both buttons; the
 * views exist from construction on.
 */
public class NetMeterWarningDialog extends Dialog {

    private final Button cancelButton;
    private final Button confirmButton;

    public NetMeterWarningDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_net_meter_warning);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
