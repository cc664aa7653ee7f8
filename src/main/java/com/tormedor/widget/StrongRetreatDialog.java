/*
 * Shows a fixed-size warning dialog whose button label counts down from 5. The dialog closes
 * itself when the count reaches zero, or at once when the button is pressed. The countdown starts
 * in onCreate, on a Timer whose task runs each tick on the activity's UI thread.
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
import android.widget.Button;

import com.tormedor.R;
import com.tormedor.utils.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class StrongRetreatDialog extends Dialog {
    public Activity mcontext;
    private Button caveat_match;
    /**
     * count starts at 5 and is never reset, so the countdown runs once for each dialog instance.
     */
    private int count = 5;

    public StrongRetreatDialog(@NonNull Activity context) {
        super(context);
        mcontext = context;
    }

    public StrongRetreatDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mcontext = context;
    }

    protected StrongRetreatDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_strong, null);
        setContentView(view);
        // findViewById is called on the dialog after setContentView, so it searches the inflated
        // view.
        caveat_match = (Button) findViewById(R.id.caveat_match);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtils.dp2px(mcontext, 205);
        lp.width = DensityUtils.dp2px(mcontext, 300);
        win.setAttributes(lp);

        // dismiss automatically when the countdown reaches zero
        final Timer timer = new Timer();
        // The timer is final so the task can cancel it. With a one second delay and period, the
        // label reads 4s after one second and the dialog closes on the fifth tick. The exact check
        // against zero works because count drops by one on each tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        count--;
                        caveat_match.setText("继续匹配(" + count + "s)");
                        if (count == 0) {
                            timer.cancel();
                            dismiss();
                        }
                    }
                });
            }
        }, 1000, 1000);

        caveat_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
}
