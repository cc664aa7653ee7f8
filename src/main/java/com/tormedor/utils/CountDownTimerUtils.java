package com.tormedor.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tormedor.R;

public class CountDownTimerUtils extends CountDownTimer {
    private LinearLayout mLinearLayout;
    private SpinKitView mLoginSpin;
    private ImageView IvNext;
    private android.widget.RelativeLayout mLoginRe;

    //获取验证码按钮倒计时模块
    private TextView mTvNoSend, mTvResend;

    /**
     * @param linearLayout
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(LinearLayout linearLayout, long millisInFuture, long countDownInterval, RelativeLayout loginRe) {
        super(millisInFuture, countDownInterval);
        this.mLinearLayout = linearLayout;
        mTvNoSend = mLinearLayout.findViewById(R.id.tv_noSend);
        mTvResend = mLinearLayout.findViewById(R.id.find_password);
        mLoginSpin = loginRe.findViewById(R.id.login_spin);
        IvNext = loginRe.findViewById(R.id.iv_next);
    }


    @Override
    public void onTick(long millisUntilFinished) {
        mTvNoSend.setVisibility(View.GONE);
        mTvResend.setText(millisUntilFinished / 1000 + "s");
        mTvResend.setTextColor(Color.parseColor("#ffffff"));

    }

    @Override
    public void onFinish() {
        mTvResend.setText(R.string.resend);
        IvNext.setVisibility(View.VISIBLE);
        mLoginSpin.setVisibility(View.GONE);
        mTvNoSend.setVisibility(View.VISIBLE);
        mTvResend.setTextColor(Color.parseColor("#FF0F50"));
    }
}
