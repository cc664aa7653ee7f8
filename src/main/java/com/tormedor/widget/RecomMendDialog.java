/*
 * Lets the user enter an invitation code and checks it with the server through
 * RetrofitManager.verifyCode. Empty input only shows a toast; otherwise getVerifyCode sends the
 * code together with the MD5 token. Its callback either swaps the input for a success message and
 * a close button, or hides the input, shows an error and starts a three second countdown. A Timer
 * thread posts each tick to handler, which updates the text and restores the input when the count
 * reaches zero.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.R;
import com.tormedor.bean.SingSucessBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RecomMendDialog extends Dialog {
    public Activity mcontext;
    private TextView dialog_text_round;
    private Button dialog_but;
    private Button dialog_but1;
    private EditText recommend_edtext;
    private TextView recommend_error_message;
    private TextView recommend_ok_message;
    private RelativeLayout recommend_lay;
    /**
     * Seconds left in the countdown that follows a failed check. handler resets it to 3 at zero,
     * so each failure counts down from 3.
     */
    private int i = 3;
    /**
     * A new Timer replaces this one on every failed check, and handler cancels it when the
     * countdown ends.
     */
    private Timer timer;
    // counts down after a failed check, then shows the input again
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            i--;
            dialog_text_round.setText(i + "s");
            // From 3 the ticks show 2s, then 1s, then reach 0 about three seconds after the
            // failure. The text is set back to 3s while hidden, so the next failure starts showing
            // from 3s.
            if (i == 0) {
                i = 3;
                dialog_text_round.setText(i + "s");
                timer.cancel();
                dialog_but.setVisibility(View.VISIBLE);
                recommend_lay.setVisibility(View.VISIBLE);
                recommend_error_message.setVisibility(View.GONE);
                dialog_text_round.setVisibility(View.GONE);

            }
        }
    };

    public RecomMendDialog(@NonNull Activity context) {
        super(context);
        mcontext = context;
    }

    public RecomMendDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mcontext = context;
    }

    protected RecomMendDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_recommend, null);
        setContentView(view);
        recommend_edtext = (EditText) view.findViewById(R.id.recommend_edtext);
        recommend_error_message = (TextView) view.findViewById(R.id.recommend_error_message);
        dialog_text_round = (TextView) view.findViewById(R.id.dialog_text_round);
        dialog_but = (Button) view.findViewById(R.id.dialog_but);
        recommend_lay = (RelativeLayout) view.findViewById(R.id.recommend_lay);
        dialog_but1 = (Button) view.findViewById(R.id.dialog_but1);
        recommend_ok_message = (TextView) view.findViewById(R.id.recommend_ok_message);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtils.dp2px(mcontext, 220);
        lp.width = DensityUtils.dp2px(mcontext, 270);
        win.setAttributes(lp);

        dialog_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-empty input is sent. Whitespace alone counts as non-empty, because
                // TextUtils.isEmpty checks only for null or zero length.
                if (!TextUtils.isEmpty(recommend_edtext.getText().toString())) {
                    getVerifyCode(recommend_edtext.getText().toString());
                }
                else
                {
                    Toast.makeText(mcontext,"请输入邀请码",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This button appears after a successful check. Like the back button, it only dismisses
        // the dialog.
        dialog_but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Builds a BaseObservable whose onDataSuccess and onDataError switch which views are visible,
     * then hands it to RetrofitManager with the token from UserUtils.getMD5Token and the code.
     * Both callbacks hide dialog_but and recommend_lay, so no new check can start until handler
     * brings them back after a failure.
     */
    public void getVerifyCode(String code) {
        BaseObservable<SingSucessBean> messageCodeBack = new BaseObservable<SingSucessBean>(mcontext) {
            @Override
            public void onDataSuccess(SingSucessBean useBean) {
                Log.e("singSuccess", "success");
                dialog_but.setVisibility(View.GONE);
                recommend_lay.setVisibility(View.GONE);
                recommend_ok_message.setVisibility(View.VISIBLE);
                dialog_but1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataError(String s) {
                Log.e("singSuccess", "failed");
                dialog_but.setVisibility(View.GONE);
                recommend_lay.setVisibility(View.GONE);
                recommend_error_message.setVisibility(View.VISIBLE);
                dialog_text_round.setVisibility(View.VISIBLE);
                // The Timer waits one second and then fires every second. Each run only sends
                // message 0, and handler does the counting.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 1000, 1000);
            }
        };
        RetrofitManager.getInstance().verifyCode(messageCodeBack, UserUtils.getMD5Token(mcontext),
                code);
    }
}
