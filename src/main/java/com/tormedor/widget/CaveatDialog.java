/*
 * Shows a dialog with a report button and a match button that counts down and then closes itself
 * together with its host activity. onCreate, which runs on the first show, starts a
 * java.util.Timer that fires every second after a one-second delay. Each tick hops to the UI
 * thread, lowers remainingSeconds and writes the new count into the match button's label. Callers
 * fetch the buttons through the getters to attach their own actions.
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

import java.util.Timer;
import java.util.TimerTask;

public class CaveatDialog extends Dialog {
    /**
     * Starts at 5 and each tick subtracts before drawing, so the labels read 4, 3, 2, 1, 0, and
     * the fifth tick, about 5 s after creation, closes the dialog and finishes the activity.
     */
    private int remainingSeconds = 5;
    private Timer timer = null;
    private TimerTask timerTask = null;
    public Activity activity;
    private Button reportButton, matchButton;

    public CaveatDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }
    public CaveatDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.activity = context;
        // Only this constructor stops the back key from cancelling the dialog.
        setCancelable(false);
    }
    protected CaveatDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_caveat, null));
        reportButton = (Button) findViewById(R.id.caveat_Report);
        matchButton = (Button) findViewById(R.id.caveat_match);
        startCountdown();
    }

    private void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            remainingSeconds--;
                            matchButton.setText("继续匹配(" + remainingSeconds + "s)");
                            if (remainingSeconds == 0) {
                                stopCountdownAndDismiss();
                                activity.finish();
                            }
                        }
                    });
                }
            };
        }

        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    public void stopCountdownAndDismiss() {
        if (timer != null) {
            timer.cancel();
            // Both fields are nulled so that a later startCountdown builds new objects instead of
            // reusing cancelled ones. The count is also set to 0 when a caller stops the countdown
            // early.
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        remainingSeconds = 0;
        dismiss();
    }

    public Button getReportButton() {
        return reportButton;
    }

    public Button getMatchButton() {
        return matchButton;
    }
}
