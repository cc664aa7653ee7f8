/*
 * Second step of binding a phone. It shows the number received as "phone", sends a verification
 * code to it on request, and binds it once the user enters that code. Tapping the obtain button
 * hides it, starts a 60-second countdown and calls requestMessageCode, and the button returns when
 * the countdown ends. Confirming with a non-empty code calls getChangePhone with the token, number
 * and code, and success closes the screen.
 */
package com.tormedor.setting.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.StringUtils;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;

public class BindingPhoneTowActivity extends BaseActivity1 {
    private Button obtainCodeButton;
    private TextView phonePromptText, countdownText, okText;
    private ImageView backButton;
    private String phoneNumber;
    private EditText codeInput;
    private String TAG = "BindingPhoneTowActivity";
    //添加60s计时时间
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 45,600 ms left shows "45".
            countdownText.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            countdownText.setVisibility(View.GONE);
            obtainCodeButton.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bindingphonetow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNumber = getIntent().getStringExtra("phone");
        initViews();
        setListeners();
    }

    private void setListeners() {

        if (!TextUtils.isEmpty(phoneNumber)) {
            // Either test is enough, so in effect this checks length >= 9. A 9-character number is
            // shown through StringUtils.getPhone, while an 8-character one leaves the prompt
            // unchanged.
            if (phoneNumber.length() >= 11 || phoneNumber.length() >= 9) {
                phonePromptText.setText(StringUtils.getPhone(phoneNumber));
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        obtainCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before the request, so no further tap can restart the timer
                // until onFinish shows it again.
                obtainCodeButton.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                countDownTimer.start();   //开始计时
                // The code request takes only the phone and the subscriber; no token is sent.
                sendVerificationCode(phoneNumber);
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is ignored with no message.
                if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                    bindPhone(phoneNumber, codeInput.getText().toString());
                }
            }
        });
    }

    private void initViews() {
        obtainCodeButton = (Button) findViewById(R.id.binding_obtain);
        backButton = (ImageView) findViewById(R.id.bd_back);
        countdownText = (TextView) findViewById(R.id.binding_countdown);
        phonePromptText = (TextView) findViewById(R.id.binding_tow_prompt_phone);
        okText = (TextView) findViewById(R.id.bd_ok);
        codeInput = (EditText) findViewById(R.id.bind_num);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks, so onTick and onFinish don't write to the views of
        // a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    public void sendVerificationCode(String phone) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleSuccess((String) o);
            }

            public void handleSuccess(String result) {
                // Success only logs. The countdown keeps running while the user types the code
                // they received.
                Log.e(TAG, "onDataSuccess: ");
            }

            @Override
            public void onDataError(String code) {
                ToastUtils.show(mContext, code);
            }
        };
        RetrofitManager.getInstance().requestMessageCode(phone, subscriber);

    }


    public void bindPhone(String phone, String code) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleSuccess((String) o);
            }

            public void handleSuccess(String result) {
                Log.e(TAG, "onDataSuccess: ");
                // Closing returns to BindingPhoneOneActivity, which started this screen without
                // finishing itself.
                finish();
            }

            @Override
            public void onDataError(String code) {
                ToastUtils.show(mContext, code);
            }
        };
        RetrofitManager.getInstance().getChangePhone(subscriber, UserUtils.getMD5Token(mContext), phone, code);

    }
}
