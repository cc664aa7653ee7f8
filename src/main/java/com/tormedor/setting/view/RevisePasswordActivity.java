/*
 * Password screen that either changes an existing password or sets a first one, depending on the
 * boolean "IsPassword" extra. With a password, the old-password row is shown, all three fields
 * must be filled and the two new entries must match. Without one, the row is hidden and only the
 * new pair is checked. Valid input goes to changePassword, which passes both values through
 * EncodeUtils and sends them with the user's token. Success closes the screen, and failure shows
 * the error code as a toast.
 */
package com.tormedor.setting.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.tormedor.utils.ToastUtils;

public class RevisePasswordActivity extends BaseActivity1 {
    private LinearLayout oldPasswordLayout;
    private EditText newPasswordInput, repeatPasswordInput, oldPasswordInput;
    private TextView confirmButton;
    private ImageView backButton;
    private boolean hasPassword;
    private String TAG = "RevisePasswordActivity";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_revisepassword;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so the screen then opens in first-password mode with the
        // old-password row hidden.
        hasPassword = getIntent().getBooleanExtra("IsPassword", false);
        initViews();
        // This must come after initViews, since it changes oldPasswordLayout's visibility.
        updateOldPasswordVisibility();
        setListeners();
    }

    private void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldPasswordInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                String repeatPassword = repeatPasswordInput.getText().toString();
                // Checks run in field order and stop at the first problem, so each tap shows at
                // most one toast. For example, an empty old password plus mismatched new ones
                // shows only the old-password prompt.
                if (hasPassword) {
                    if (TextUtils.isEmpty(oldPassword)) {
                        ToastUtils.show(mContext, mContext.getString(R.string.enter_old_password));
                    } else if (TextUtils.isEmpty(newPassword)) {
                        ToastUtils.show(mContext, mContext.getString(R.string.enter_password));
                    } else if (TextUtils.isEmpty(repeatPassword)) {
                        ToastUtils.show(mContext, mContext.getString(R.string.enter_repeat_password));
                    } else if (!repeatPassword.equals(newPassword)) {
                        ToastUtils.show(mContext, mContext.getString(R.string.twice_password));
                    } else {
                        changePassword(oldPassword, newPassword);
                    }

                } else {
                    if (TextUtils.isEmpty(newPassword)) {
                        ToastUtils.show(mContext, mContext.getString(R.string.enter_password));
                    } else if (TextUtils.isEmpty(repeatPassword)) {
                        ToastUtils.show(mContext, mContext.getString(R.string.enter_repeat_password));
                    } else if (!repeatPassword.equals(newPassword)) {
                        ToastUtils.show(mContext, mContext.getString(R.string.twice_password));
                    } else {
                        // Sends an empty string as the old password when none has been set.
                        changePassword("", newPassword);
                    }
                }
            }
        });
    }

    private void updateOldPasswordVisibility() {
        if (hasPassword) {
            oldPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            oldPasswordLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        newPasswordInput = (EditText) findViewById(R.id.edit_password);
        repeatPasswordInput = (EditText) findViewById(R.id.edit_repeat_password);
        oldPasswordInput = (EditText) findViewById(R.id.edit_old_password);
        oldPasswordLayout = (LinearLayout) findViewById(R.id.old_password);
        confirmButton = (TextView) findViewById(R.id.password_ok);
        backButton = (ImageView) findViewById(R.id.iv_back);


        // The back listener is attached here and not in setListeners; either way it is set during
        // onCreate.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void changePassword(String oldPassword, String newPassword) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object o) {
                Log.e(TAG, "onDataSuccess: ");
                ToastUtils.show(mContext, "修改成功");
                // When this screen was launched from AccountSecurityActivity, closing it triggers
                // that screen's onRestart, which reloads the status.
                finish();
            }

            @Override
            public void onDataError(String code) {
                Log.e(TAG, "onDataError: " + code);
                ToastUtils.show(mContext, code);
            }
        };
        // Both values are encoded with the "utf-8" charset name before sending, including the
        // empty old password in first-password mode.
        RetrofitManager.getInstance().changePassword(subscriber, UserUtils.getMD5Token(mContext), EncodeUtils.encode(oldPassword, "utf-8"), EncodeUtils.encode(newPassword, "utf-8"));

    }


}
