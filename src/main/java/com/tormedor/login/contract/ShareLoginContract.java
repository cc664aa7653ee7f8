package com.tormedor.login.contract;

import android.content.Intent;
import android.widget.ImageView;

/**
 * 第三方分享/登录契约接口
 */
public class ShareLoginContract {

    /**
     * 第三方分享登录回调接口
     */
    public interface ShareView {
        // 申请验证码
        void requestVerificationCode(String phone, ImageView nextButton);
        
        // 分享成功回调
        void onShareSuccess(com.umeng.socialize.bean.SHARE_MEDIA platform);
        
        // 分享失败回调
        void onShareError(com.umeng.socialize.bean.SHARE_MEDIA platform);
        
        // Activity结果回调
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
    
    /**
     * 第三方登录回调接口
     */
    public interface LoginView {
        // 登录成功回调
        void onLoginSuccess(com.umeng.socialize.bean.SHARE_MEDIA platform, String openId, String nickname, 
                           String gender, String city, String province, String avatarUrl, 
                           Integer unionId);
        
        // 验证码已发送回调
        void onVerificationCodeSent(String phone);
    }
}
