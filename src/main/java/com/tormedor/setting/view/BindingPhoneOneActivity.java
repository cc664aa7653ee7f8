/*
 * First step of binding a phone. The user types a number, a length check runs, and
 * requestVerifyCode sends it with the user's token to getVerifyPhone. On success the number goes
 * to BindingPhoneTowActivity as "phone". On failure the error code is shown as a toast.
 */
package com.tormedor.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;

public class BindingPhoneOneActivity extends BaseActivity1 {
    private EditText phoneInput;
    private TextView nextButton;
    private ImageView backButton;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bindingphoneone;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        setListeners();

    }

    private void setListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneInput.getText().toString() != null) {

                    // Both tests must hold for the toast, so in effect this checks length < 9. For
                    // example, 8 characters are rejected, while 9, 10 or 11 go on to the request.
                    if (phoneInput.getText().toString().length() < 11 && phoneInput.getText().toString().length() < 9) {
                        ToastUtils.show(mContext, mContext.getString(R.string.examination_phone));
                    } else {
                        // The raw text is sent without trimming, so spaces also count toward the
                        // length test above.
                        requestVerifyCode(phoneInput.getText().toString());
                    }
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.enter_phone));
                }

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    private void initViews() {
        nextButton = (TextView) findViewById(R.id.bd_ok);
        backButton = (ImageView) findViewById(R.id.bd_back);
        phoneInput = (EditText) findViewById(R.id.pd_enter_edittext);

    }

    /**
     * phone is final because the anonymous subscriber reads it later, when the reply arrives.
     */
    public void requestVerifyCode(final String phone) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {

            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleSuccess((String) o);
            }

            public void handleSuccess(String result) {
                Intent intent = new Intent(BindingPhoneOneActivity.this, BindingPhoneTowActivity.class);
                // The next screen gets the number that was sent for verification.
                intent.putExtra("phone", phone);
                startActivity(intent);

            }

            @Override
            public void onDataError(String code) {
                // The code string from the subscriber is shown to the user as it is.
                ToastUtils.show(mContext, code);
            }
        };
        // This only checks the number with the token. The verification code is requested on the
        // next screen, when the user taps the obtain button there.
        RetrofitManager.getInstance().getVerifyPhone(subscriber, UserUtils.getMD5Token(mContext), phone);

    }
}
