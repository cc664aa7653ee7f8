package com.tormedor.login.contract;

import android.widget.ImageView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tormedor.bean.PhoneLoginBean;

/**
 * 手机登录契约接口
 */
public class PhoneLoginContract {

    /**
     * 手机登录视图接口
     */
    public interface PhoneLoginView {
        // 登录结果回调
        void onPhoneLoginResult(PhoneLoginBean bean);
    }

    /**
     * 手机登录Presenter接口
     */
    public interface PhoneLoginPresenter {
        // 请求验证码
        void requestCode(String phone);
        
        // 手机号登录
        void loginWithPhone(String phone, String sms, String zone,
                           String registrationId, String model,
                           SpinKitView loadingView, ImageView maskContainer);
    }
}
