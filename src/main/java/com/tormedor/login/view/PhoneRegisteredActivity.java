/*
 * Runs a phone-number registration screen. The phone arrives as the "phone" intent extra, a
 * 60-second countdown starts at once, and the user types an SMS code and a password. Submitting is
 * possible only once the password has at least 8 characters. register posts the encoded password,
 * phone, code, device id and push ids; on success it opens PhoneLoginActivity with the phone, and
 * on error it toasts the server message. When the countdown ends a resend link appears, which
 * requests a new code and restarts the same timer. Back, from the button or the key, returns to
 * LoginActivity with the phone.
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

import cn.jpush.android.api.JPushInterface;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.EncodeUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;

/**
 * 手机验证 手机注册
 */
public class PhoneRegisteredActivity extends BaseActivity1 {
    private final String logTag = "PhoneRegisteredActivity";
    private TextView timeText;
    private EditText codeEdit;
    private TextView phoneText;
    private ImageView backButton;

    private ImageView submitButton;
    private EditText passwordEdit;
    private TextView resendText;
    private LinearLayout resendLayout;
    private TextView titleText;
    /**
     * Taken from the intent extra and may be null; the prompt text and the submit path both skip
     * their work when it is null.
     */
    private String phone;

    /**
     * Counts 60000 ms in 1000 ms steps, and each tick shows whole seconds left (59500 ms shows as
     * "59s"). Its callbacks write to timeText and resendLayout, so it must not start before
     * initViews has bound them.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timeText.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            resendLayout.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Push registration id read from SpUtils under "pushid"; register reads it again from SpUtils
     * instead of relying on this copy.
     */
    private String pushId;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_getbackpassword;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone is read before initViews because initViews builds the highlighted prompt from
        // it; the countdown starts only after the views exist.
        phone = getIntent().getStringExtra("phone");
        initViews();
        startCountDown();
        setListeners();
        // If no push id is saved yet, JPush is started and its registration id is stored, but only
        // when non-empty, so a later onCreate tries again; the pushId field itself is not
        // refreshed here.
        pushId = (String) SpUtils.get(mContext, "pushid", "");
        if (pushId.isEmpty()) {
            JPushInterface.init(getApplicationContext());
            String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
            if (!registrationId.isEmpty()) {
                SpUtils.put(this, "pushid", registrationId);
            }
        }

    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToLogin();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEdit.getText().toString();
                String sms = codeEdit.getText().toString();

                // The password must be non-empty and at least 8 characters, matching the watcher
                // that enables the button; the code only has to be non-empty. With a null phone
                // the click does nothing.
                if (!TextUtils.isEmpty(password) && password.length() >= 8) {
                    if (TextUtils.isEmpty(sms)) {
                        ToastUtils.show(mContext, "请输入验证码");
                    } else {
                        if (phone != null) {
                            register(password, phone, sms);
                        }
                    }
                } else {
                    ToastUtils.show(mContext, "请检查密码");
                }
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requests a fresh code, swaps the resend link back for the timer text, and
                // restarts the shared countdown from 60 seconds.
                sendVerifyCode(phone);
                resendLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                countDownTimer.start();

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The threshold of 8 is the same one the submit click checks; each side of the
                // threshold also sets its own icon on the button.
                if (s.length() >= 8) {
                    submitButton.setEnabled(true);
                    submitButton.setImageResource(R.drawable.duihaoa);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setImageResource(R.drawable.duihao);
                }
            }
        });
    }

    private void startCountDown() {
        countDownTimer.start();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_pass_back);
        submitButton = (ImageView) findViewById(R.id.back_pass_sent_image);
        phoneText = (TextView) findViewById(R.id.back_pass_word_phone_text);
        timeText = (TextView) findViewById(R.id.back_pass_time_text);
        codeEdit = (EditText) findViewById(R.id.back_pass_word_num_edittext);
        passwordEdit = (EditText) findViewById(R.id.back_pass_word_edittext);
        resendText = (TextView) findViewById(R.id.back_resend);
        resendLayout = (LinearLayout) findViewById(R.id.back_resend_layout);
        titleText = (TextView) findViewById(R.id.get_back_pass_word_title_text);

        if (phone != null) {
            // The prefix "输入" is 2 characters long, which is why highlightPhone starts its colour
            // span at index 2.
            phoneText.setText(highlightPhone("输入" + phone + "收到的4位验证码", phone));
        }
        // Stays disabled until the password watcher sees 8 or more characters.
        submitButton.setEnabled(false);

        titleText.setText("手机号注册");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops the timer so no tick or finish callback touches this screen's views after it
            // is destroyed.
            countDownTimer.cancel();
        }
    }

    /**
     * Sends the registration request; the subscriber's success path forwards the phone to
     * PhoneLoginActivity and closes this screen, and its error path shows the returned text.
     */
    public void register(final String password, final String phone, String sms) {

        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object t) throws IOException {
                String result = (String) t;
                Log.e(logTag, "onDataSuccess: 成功");
                Intent intent = new Intent(PhoneRegisteredActivity.this, PhoneLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

            @Override
            public void onDataError(String result) {
                Log.e(logTag, "onDataSuccess: 失败");
                ToastUtils.show(PhoneRegisteredActivity.this.mContext, result);
            }

        };

        // The device id is encoded and stored as the device token, while the request below carries
        // the unencoded udid.
        String udid = UserUtils.getDeviceId(mContext);
        String encrypt_udid = EncodeUtils.encode(udid, "utf-8");
        UserUtils.setDeviceToken(mContext, encrypt_udid);
        // Read again here because onCreate may have saved a registration id after the field was
        // first filled.
        pushId = (String) SpUtils.get(mContext, "pushid", "");
        // The password is encoded with EncodeUtils in UTF-8 before sending; the phone and SMS code
        // go as typed.
        RetrofitManager.getInstance().postUpdatePassword(subscriber, EncodeUtils.encode(password, "utf-8"), phone, sms, udid, pushId, UserUtils.getGetuiPushId(mContext));


    }

    /**
     * Requests an SMS code for the given phone; success is only logged, and an error shows the
     * returned text as a toast.
     */
    public void sendVerifyCode(String phone) {

        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object t) throws IOException {

                String result = (String) t;
                Log.e(logTag, "onDataSuccess: ");

            }

            @Override
            public void onDataError(String result) {
                ToastUtils.show(PhoneRegisteredActivity.this.mContext, result);
            }

        };

        RetrofitManager.getInstance().requestMessageCode(phone, subscriber);
    }

    public SpannableStringBuilder highlightPhone(String fullText, String substring) {
        SpannableStringBuilder style = new SpannableStringBuilder(fullText);
        // Colours the characters from index 2 to 2 plus the substring length, so the substring
        // must start at index 2 of fullText; an 11-digit phone in the prompt colours indices 2 to
        // 12. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0F50")), 2, 2 + substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press of back, with repeat count 0, opens the login screen; the event is
        // still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goToLogin();
        }

        return super.onKeyDown(keyCode, event);

    }

    public void goToLogin() {

        // Carries the phone back so the login screen receives it, then slides out and finishes
        // this screen.
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        finish();
    }


}
