/*
 * Small loading dialog with a circular spinner that closes itself after a countdown. Each show()
 * starts a fresh Timer ticking once a second; its task moves to the UI thread to decrement count,
 * and at zero dialogDismiss cancels the timer, resets count to 15 and dismisses. With the default
 * 15 the first tick comes at 1 s and the fifteenth at 15 s, so the dialog closes about 15 seconds
 * after showing.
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

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.tormedor.R;
import com.tormedor.utils.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ChooseSongsDialog extends Dialog {

    public Activity mContext;
    /**
     * Ticks left before auto-dismiss; every cancelTimer resets it to 15, and the tick changes it
     * only on the UI thread.
     */
    private int count = 15;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private SpinKitView mChooseSpink;

    public ChooseSongsDialog(@NonNull Activity context) {
        super(context);
        mContext = context;
    }

    /**
     * Only this constructor makes the dialog non-cancelable, so it closes only through the
     * countdown, dialogDismiss or dismiss().
     */
    public ChooseSongsDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        setCancelable(false);
    }

    protected ChooseSongsDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choosesong, null);
        setContentView(view);
        mChooseSpink = (SpinKitView) view.findViewById(R.id.choose_spink);
        Circle circle = new Circle();
        mChooseSpink.setIndeterminateDrawable(circle);
        // The window is fixed at 270 × 220 dp, converted to pixels for the device.
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtils.dp2px(mContext, 220);
        lp.width = DensityUtils.dp2px(mContext, 270);
        win.setAttributes(lp);
    }

    private void startTimer() {
        // A showing that was ended by a plain dismiss() left its timer running; it starts afresh.
        cancelTimer();
        // cancelTimer has just nulled both fields, so new ones are always made here; a cancelled
        // Timer throws IllegalStateException if scheduled again.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs its task on a background thread, so the count change and the
                    // dismiss are posted to the Activity's UI thread.
                    mContext.runOnUiThread(new Runnable() {    // UI thread
                        @Override
                        public void run() {
                            count--;
                            if (count <= 0) {
                                dialogDismiss();
                            }
                        }
                    });
                }
            };
        }

        // First tick after 1000 ms, then every 1000 ms until cancelled.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Cancels the countdown before closing so no later tick fires; the isShowing check means a
     * repeat call only cancels and resets.
     */
    public void dialogDismiss() {
        cancelTimer();
        if (isShowing())
            dismiss();

    }

    /**
     * Stopping both the Timer and its task ends the ticks, and restoring count lets the next
     * showing count from 15 again.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();  //将原任务从队列中移除
            mTimerTask = null;
        }
        count = 15;
    }

    @Override
    public void show() {
        // super.show() runs first so onCreate has run and the window exists before the countdown
        // starts.
        super.show();
        startTimer();
    }
}
