/*
 * Phone-binding entry screen that reads an optional "phone" extra. When the extra is present, it
 * shows the number through StringUtils.getPhone and relabels the button as changing the bound
 * number. The button opens BindingPhoneOneActivity without passing the number along.
 */
package com.tormedor.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.utils.StringUtils;

public class BindingPhoneActivity extends BaseActivity1 {
    private RelativeLayout backLayout;
    private Button changePhoneButton;
    private TextView phoneText;
    private String phoneNumber;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bindingphone;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read before initViews, because initViews picks the label texts from it. A null
        // extra leaves the layout's default texts.
        phoneNumber = getIntent().getStringExtra("phone");
        initViews();
        initData();
        setListeners();

    }

    private void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        changePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindingPhoneActivity.this, BindingPhoneOneActivity.class);
                // No extras are sent, so the next screen asks for the new number itself.
                startActivity(intent);
            }
        });
    }

    private void initData() {

    }

    private void initViews() {

        changePhoneButton = (Button) findViewById(R.id.binding_phone_button);
        phoneText = (TextView) findViewById(R.id.bind_phone);
        backLayout = (RelativeLayout) findViewById(R.id.binding_back);
        if (phoneNumber != null) {
            phoneText.setText("绑定手机：" + StringUtils.getPhone(phoneNumber));
            changePhoneButton.setText("更换绑定手机号");
        }
    }
}
