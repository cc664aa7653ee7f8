/*
 * Lets a user enter the 4-digit code sent to the phone number passed from LoginActivity and log in
 * with it. On creation it stores a push registration ID if none is saved, highlights the number in
 * the title and starts a 60-second resend countdown. Typing enables the next button only at
 * exactly four characters. PhoneLoginPresenter then logs in and calls onPhoneLoginResult, which
 * opens PerfectActivity for new users and GuessSongMainActivity otherwise.
 */
package com.tormedor.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.github.ybq.android.spinkit.SpinKitView;
import com.umeng.analytics.MobclickAgent;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.PhoneLoginBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.login.contract.PhoneLoginContract;
import com.tormedor.login.presenter.PhoneLoginPresenter;
import com.tormedor.utils.CountDownTimerUtils;
import com.tormedor.utils.EncodeUtils;
import com.tormedor.utils.SpUtils;

public class PhoneLoginActivity extends BaseActivity implements TextWatcher, PhoneLoginContract.PhoneLoginView {
    private static final String TAG = "PhoneLoginActivity";
    private Animation rotateAnimation;
    /**
     * Read from the "phone" extra. It is used for the title, for login and code requests, and is
     * handed back to LoginActivity on back.
     */
    private String phoneNumber;
    /**
     * Restarted by each resend request and cancelled in onDestroy.
     */
    private CountDownTimerUtils resendTimer;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.phoneRegistration)
    TextView mTitle;
    @BindView(R.id.tv_noSend)
    TextView tvNoSend;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.llResend)
    LinearLayout llResend;
    @BindView(R.id.find_password)
    TextView mFindPassword;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.login_spin)
    SpinKitView loginSpin;
    @BindView(R.id.login_re)
    RelativeLayout mLoginRe;
    private String pushId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_phone_login;
    }
    protected PhoneLoginPresenter newPresenter() {
        return new PhoneLoginPresenter(mContext);
    }
    @Override
    public void doGetExtra() {
        super.doGetExtra();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras make getString fail on a null bundle; the exception is swallowed, so
        // phoneNumber stays null.
        try{
            phoneNumber = bundle.getString("phone");
        }catch (Exception e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rotateAnimation = AnimationUtils.loadAnimation(PhoneLoginActivity.this, R.anim.round_anim);
        // 加入匀速效果
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);

        // The ID is stored only when the JPush registration ID is non-empty, so a later visit will
        // try again if it was not ready.
        pushId = (String) SpUtils.get(mContext, "pushid", "");
        if (pushId.isEmpty()) {
            JPushInterface.init(getApplicationContext());
            String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
            if (!registrationID.isEmpty()) {
                SpUtils.put(PhoneLoginActivity.this, "pushid", registrationID);
            }
        }
        if(!TextUtils.isEmpty(phoneNumber)){
            // The four leading characters of the text are fixed, so the number starts at index 4,
            // which highlightPhoneText depends on.
            mTitle.setText(highlightPhoneText("输入账号"+phoneNumber+"的验证码",phoneNumber));
        }

        //倒计时
        resendTimer = new CountDownTimerUtils(llResend, 60000L, 1000L, mLoginRe);
        resendTimer.start();

        initListener();
    }

    @Override
    public void initListener() {
        super.initListener();
        etCode.addTextChangedListener(this);
    }

    @Override
    public void onBackClick() {
        // The phone number goes back to LoginActivity so that screen can show it again.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNumber);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        super.onBackClick();
    }

    @Override
    public void onPhoneLoginResult(PhoneLoginBean phoneLoginBean) {
        loginSpin.setVisibility(View.GONE);
        ivNext.setVisibility(View.VISIBLE);
        // The new-user flag is read from UserUtils, not from the bean. New users complete their
        // profile first, and the login call is left to PerfectActivity.
        if (UserUtils.getIsNew(mContext))  openActivityWitchAnimation(PerfectActivity.class);
        else {
            openActivityWitchAnimation(GuessSongMainActivity.class);
            UserUtils.login(this);
        }
        finish();
        sendBroadcast(new Intent().setAction("com.tormedor.close.videoplay"));
    }

    @OnClick({R.id.iv_back, R.id.iv_next,R.id.find_password})
    public void onViewClicked(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.iv_next:
                ivNext.setImageResource(R.mipmap.xuanzhuan);
                ivNext.setAnimation(rotateAnimation);
                // All spaces are removed, so a code typed as "12 34" is sent as "1234".
                String pwd = etCode.getText().toString().trim().replace(" ","");
                // The push ID is read again because onCreate may have saved one after the first
                // read.
                pushId = (String) SpUtils.get(mContext, "pushid", "");
                String deviceId = UserUtils.getDeviceId(mContext);
                UserUtils.setDeviceToken(mContext, EncodeUtils.encode(deviceId, "utf-8"));
                ((PhoneLoginPresenter)mPresenter).loginWithPhone(phoneNumber,pwd,deviceId,"1",pushId,loginSpin,ivNext);
                MobclickAgent.onEvent(this.mContext, "clink_next1");
                break;
            case R.id.find_password:
                ((PhoneLoginPresenter)mPresenter).requestCode(phoneNumber);
                // The countdown restarts together with each new code request.
                resendTimer.start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
            // onFinish is called directly after cancel so the timer's finish handling still runs
            // when the screen is destroyed early.
            resendTimer.onFinish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a length of exactly 4 enables next; 3 or 5 characters disable it again.
        if (s.length() == 4) {
            ivNext.setEnabled(true);
            ivNext.setImageResource(R.drawable.duihaoa);
        } else {
            ivNext.setEnabled(false);
            ivNext.setImageResource(R.drawable.duihao);
        }
    }

    /**
     * 高亮手机号+文字设置颜色
     */
    public SpannableStringBuilder highlightPhoneText(String text, String phone) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan  foregroundColorSpan = new ForegroundColorSpan (Color.parseColor("#FF0F50"));
        // The span covers from index 4 to 4 + phone length: an 11-digit number colours characters
        // 4 to 14. The text must hold at least that many characters, or setSpan throws.
        spannableStringBuilder.setSpan(foregroundColorSpan, 4, 4+phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }
}
