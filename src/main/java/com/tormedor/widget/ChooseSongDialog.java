/*
 * Shows a fixed-size loading dialog with a spinning indicator that closes itself 15 seconds after
 * each show unless stopped first. show() opens the window, which runs onCreate on the first
 * showing. startTimer then resets and schedules a java.util.Timer that ticks once a second after a
 * one-second delay. Each tick runs on the UI thread and decrements remainingSeconds; at 0,
 * stopTimerAndDismiss cancels the timer and dismisses. cancelTimer is the single reset point: it
 * discards both timer objects and puts the count back to 15.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.tormedor.R;
import com.tormedor.utils.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ChooseSongDialog extends Dialog {
    private SpinKitView spinKitView;
    private int remainingSeconds = 15;
    private Timer timer;
    private TimerTask timerTask;
    public Activity activity;

    public ChooseSongDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }
    public ChooseSongDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.activity = context;
        setCancelable(false);
    }
    protected ChooseSongDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_choosesong, null);
        setContentView(view);
        spinKitView = (SpinKitView) view.findViewById(R.id.choose_spink);
        Circle ball = new Circle();
        spinKitView.setIndeterminateDrawable(ball);
        Window windoww = getWindow();
        WindowManager.LayoutParams wl = windoww.getAttributes();
        // The window is sized to 270 by 220 dp, with each value passed through DensityUtils.dip2px
        // using the activity as context.
        wl.height = DensityUtils.dip2px(activity, 220.0F);
        wl.width = DensityUtils.dip2px(activity, 270.0F);
        windoww.setAttributes(wl);
    }

    private void startTimer() {
        // A showing that was ended by a plain dismiss() left its timer running; it starts afresh.
        cancelTimer();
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
                            // Counting down from 15, the fifteenth tick reaches 0, about 15 s
                            // after show.
                            if (remainingSeconds <= 0) {
                                stopTimerAndDismiss();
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

    public void stopTimerAndDismiss() {
        cancelTimer();
        // Dismiss only while showing, so a call after the dialog has already closed just resets
        // the timer.
        if (isShowing()) {
            dismiss();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Restoring 15 here means every new show counts the full 15 s, however far an earlier
        // showing got.
        remainingSeconds = 15;
    }

    @Override
    public void show() {
        super.show();
        startTimer();
    }
}
