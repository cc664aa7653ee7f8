/*
 * Runs the password-reset screen: opening it requests a verification code for the phone passed in
 * the intent and starts a 60-second countdown, after which a resend link appears. The confirm
 * button unlocks once the new password reaches 8 characters; pressing it checks the code field and
 * posts the reset through RetrofitManager. A successful reset, the back button and the back key
 * each return to PhoneLoginActivity with the phone number and finish this activity.
 */
package com.tormedor.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.EncodeUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;

public class GetBackPassWordActivity extends BaseActivity1 {
    private ImageView backButton, confirmButton;
    private TextView phoneText, timeText, resendText;
    private LinearLayout resendLayout;
    private EditText codeEdit, passwordEdit;
    /**
     * Phone number from the launching intent; may be null, in which case the hint text is skipped
     * and confirm sends no reset.
     */
    private String phone;
    private final String tag = "GetBackPassWordActivity";

    //验证码60秒的倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // Shows whole seconds left, truncated, so 4500 ms reads 4s.
            timeText.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When the minute runs out the countdown text gives way to the resend option.
            resendLayout.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_getbackpassword;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        // Views must be looked up before the countdown starts, since its ticks write to timeText.
        initViews();
        startCountdown();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToPhoneLogin();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordEdit.getText().toString();
                String verifyCode=codeEdit.getText().toString();
                // Password must be at least 8 characters and a code must be entered; each failure
                // shows a toast instead of sending.
                if (!TextUtils.isEmpty(password) && password.length() >= 8) {
                    if (TextUtils.isEmpty(verifyCode)){
                        ToastUtils.showToast(mContext,"请输入验证码");
                    }else {
                        if (phone != null) {
                            resetPassword(password, phone,verifyCode);
                        }
                    }
                } else {
                    ToastUtils.showToast(mContext,"请检查密码");
                }
            }
        });


        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resending requests a new code, hides the resend option and restarts the same
                // countdown from 60 seconds.
                sendVerifyCode(phone);
                resendLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                countDownTimer.start();
            }
        });


        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the 8-character rule on the confirm button, enabling it and switching
                // its image only while the password is long enough.
                if (editable.length() >= 8) {
                    confirmButton.setEnabled(true);
                    confirmButton.setImageResource(R.drawable.duihaoa);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setImageResource(R.drawable.duihao);
                }
            }
        });
    }

    private void startCountdown() {
        // Requests the first code as the screen opens; the countdown keeps the resend option
        // hidden until it finishes.
        sendVerifyCode(phone);
        countDownTimer.start();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_pass_back);
        confirmButton = (ImageView) findViewById(R.id.back_pass_sent_image);
        phoneText = (TextView) findViewById(R.id.back_pass_word_phone_text);
        timeText = (TextView) findViewById(R.id.back_pass_time_text);
        codeEdit = (EditText) findViewById(R.id.back_pass_word_num_edittext);
        passwordEdit = (EditText) findViewById(R.id.back_pass_word_edittext);
        resendText = (TextView) findViewById(R.id.back_resend);
        resendLayout = (LinearLayout) findViewById(R.id.back_resend_layout);
        if (phone != null) {
            // The prompt begins with a two-character prefix, so the phone number sits at index 2,
            // which is where highlightPhone colors it.
            phoneText.setText(highlightPhone("输入" + phone + "收到的4位验证码", phone));
        }
        // Confirm stays disabled until the password watcher sees 8 characters.
        confirmButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 重置密码
     */
    public void resetPassword(String password, final String phone,String verifyCode) {
        BaseProgressSubscriber baseProgressSubscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object t) throws IOException {
                String data = (String) t;
                onPasswordResetSuccess(data);
            }

            public void onPasswordResetSuccess(String data) {
                Log.e(tag, "onDataSuccess: 成功");
                // On success the phone goes back to PhoneLoginActivity in a bundle and this screen
                // finishes.
                Intent intent = new Intent(GetBackPassWordActivity.this, PhoneLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                intent.putExtras(bundle);
                GetBackPassWordActivity.this.startActivity(intent);
                GetBackPassWordActivity.this.finish();
            }

            @Override
            public void onDataError(String code) {
                Log.e(tag, "onDataSuccess: 失败");
                // The error string is shown directly as a toast.
                ToastUtils.showToast(GetBackPassWordActivity.this.mContext, code);
            }
        };
        // Push id is read through SpUtils under "pushid" with an empty default, and the device id
        // comes from UserUtils; both go with the request.
        String pushId= (String) SpUtils.get(mContext,"pushid","");
        String deviceId= UserUtils.getDeviceId(mContext);
        // The password passes through EncodeUtils.encode with "utf-8" before it is sent along with
        // phone, code and the ids.
        RetrofitManager.getInstance().postUpdatePassword(baseProgressSubscriber, EncodeUtils.encode(password, "utf-8"), phone,verifyCode,deviceId,pushId,UserUtils.getGetuiPushId(mContext));
    }


    /**
     * 获取验证码
     */
    public void sendVerifyCode(final String phone) {
        BaseProgressSubscriber baseProgressSubscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object t) throws IOException {
                String data = (String) t;
                onSendCodeSuccess(data);
            }

            public void onSendCodeSuccess(String data) {
                // A sent code only logs; failures show the error string as a toast.
                Log.e(tag, "onDataSuccess: ");
            }

            @Override
            public void onDataError(String code) {
                ToastUtils.showToast(GetBackPassWordActivity.this.mContext, code);
            }
        };
        RetrofitManager.getInstance().requestMessageCode(phone, baseProgressSubscriber);
    }

    /**
     * 将字体部分手机号颜色变成不一样
     */
    public SpannableStringBuilder highlightPhone(String data, String phone) {
        SpannableStringBuilder builder = new SpannableStringBuilder(data);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#FF0F50"));
        // Colors characters 2 to phone.length()+2, e.g. an 11-digit number covers indexes 2
        // through 12; data must contain the phone at index 2 for this to line up.
        builder.setSpan(blackSpan, 2, phone.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    //按键的监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event navigates, so holding the key does not open the login
        // screen repeatedly; the event still passes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToPhoneLogin();
        }

        return super.onKeyDown(keyCode, event);
    }


    //返回手机登录界面
    public void backToPhoneLogin() {
        Intent intent = new Intent(GetBackPassWordActivity.this, PhoneLoginActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
        // The slide animation plays for the return, and finish removes this screen so it is not
        // left underneath.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        finish();
    }
}
