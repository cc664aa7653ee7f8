/*
 * Account-security settings screen that fetches a status record and keeps two of its values for
 * the next screens. The reply fills passwordSet and boundPhone and sets the two status labels from
 * string resources. Clicking the password row forwards passwordSet as "IsPassword" to
 * RevisePasswordActivity. Clicking the phone row forwards boundPhone as "phone" to
 * BindingPhoneActivity, but only when it is non-empty. Failures are only logged, so the labels and
 * fields keep whatever they held before.
 */
package com.tormedor.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.CheckBindPhoneAndPasswordBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;

/**
 * Shows whether a password and a phone are bound, and opens the screens that change them. The
 * status is requested in onCreate and again in onRestart, so it refreshes when the user returns
 * from those screens.
 */
public class AccountSecurityActivity extends BaseActivity1 {
    private RelativeLayout passwordLayout, phoneLayout;
    public final String TAG = "AccountSecurityActivity";
    private ToggleButton shieldSwitch;
    private TextView passwordStatusText, phoneStatusText;
    private ImageView backButton;
    /**
     * Copied from the reply's isPasswordSet and forwarded unchanged to RevisePasswordActivity as
     * "IsPassword".
     */
    private Boolean passwordSet;
    /**
     * The phone string from the last reply. BindingPhoneActivity gets no "phone" extra when this
     * is null or empty.
     */
    private String boundPhone;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_accountsecurity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first, so the status labels are assigned before any reply can reach
        // showAccountStatus.
        initViews();
        initData();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSecurityActivity.this, RevisePasswordActivity.class);
                // passwordSet stays null until the account status has loaded
                if (Boolean.TRUE.equals(passwordSet)) {
                    intent.putExtra("IsPassword", passwordSet);
                } else {
                    intent.putExtra("IsPassword", passwordSet);
                }
                startActivity(intent);
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSecurityActivity.this, BindingPhoneActivity.class);
                // Without the extra, BindingPhoneActivity's phone value stays null and its layout
                // keeps its default texts.
                if (!TextUtils.isEmpty(boundPhone)) {
                    intent.putExtra("phone", boundPhone);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    private void initData() {
        loadAccountStatus();

    }

    private void initViews() {
        shieldSwitch = (ToggleButton) findViewById(R.id.account_is_shield);
        passwordLayout = (RelativeLayout) findViewById(R.id.account_password);
        phoneLayout = (RelativeLayout) findViewById(R.id.account_phone);
        passwordStatusText = (TextView) findViewById(R.id.account_is_password);
        phoneStatusText = (TextView) findViewById(R.id.account_is_phone);
        backButton = (ImageView) findViewById(R.id.iv_back);
    }


    public void loadAccountStatus() {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(this) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                showAccountStatus((CheckBindPhoneAndPasswordBean) o);
            }

            public void showAccountStatus(CheckBindPhoneAndPasswordBean bean) {
                Log.e(TAG, "成功");
                // Both fields are overwritten on every reply, so after onRestart they hold the
                // latest server values.
                passwordSet = bean.getDatabody().isPasswordSet();
                boundPhone = bean.getDatabody().getPhone();
                if (bean.getDatabody().isPasswordSet()) {
                    passwordStatusText.setText(mContext.getString(R.string.has_been_set));
                } else {
                    passwordStatusText.setText(mContext.getString(R.string.not_set));
                }
                // The label follows isPhoneSet, while the row's click forwards getPhone. The two
                // come from separate fields of the reply.
                if (bean.getDatabody().isPhoneSet()) {
                    phoneStatusText.setText(mContext.getString(R.string.bound));
                } else {
                    phoneStatusText.setText(mContext.getString(R.string.not_bound));
                }

            }

            @Override
            public void onDataError(String code) {
                // Only the error code is logged. On a first load that fails, passwordSet and
                // boundPhone stay null.
                Log.e(TAG, "失败" + code);
            }
        };
        // The reply goes to the subscriber above. Its databody carries the password flag, the
        // phone flag and the phone string.
        RetrofitManager.getInstance().getCheckBindPhoneAndPassword(subscriber, UserUtils.getMD5Token(AccountSecurityActivity.this));
    }
}
