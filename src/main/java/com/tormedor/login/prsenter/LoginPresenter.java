/*
 * Handles login-screen work for LoginContract.LoginView: requesting an SMS code for a phone
 * number, and third-party sign-in through UMShareAPI. getPlatformInfo starts authorization, and
 * the activity must forward its results through onActivityResult. mAuthListener then turns the
 * returned map into unionid, openid and a numeric type, and passes them with the device and push
 * IDs to the view's loginSuccess. onDestroy removes one platform's authorization and releases the
 * API. The context is cast to LoginActivity, so it must be one.
 */
package com.tormedor.login.prsenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.VideoView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.R;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.login.contract.LoginContract;
import com.tormedor.login.view.LoginActivity;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastyUtils;
import com.tormedor.utils.ValidationUtils;
import com.tormedor.widget.ProgressDialogManager;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    private final UMShareAPI mUmShareAPI;
    private Context mContext;
    private String TAG = LoginPresenter.class.getSimpleName();
    private VideoView mVideoView;
    private Uri mPath;
    private String unionid;
    private String openid;

    private Integer type;

    public LoginPresenter(Context context) {
        mUmShareAPI = UMShareAPI.get(context);
        this.mContext = context;
    }

    @Override
    public void getPlatformInfo(SHARE_MEDIA share_media) {
        // The result arrives later in mAuthListener, not as a return value.
        mUmShareAPI.getPlatformInfo((LoginActivity) mContext, share_media, mAuthListener);
    }

    @Override
    public void getMessageCode(final String phone, final ImageView ivNext) {

        // An invalid number shows an error toast and sends no request.
        if (!ValidationUtils.isPhoneNumber(phone) || TextUtils.isEmpty(phone)) {
            ToastyUtils.error(mContext, "手机号格式不正确");
            return;
        }
        BaseProgressObservable<String> messageCodeBack = new BaseProgressObservable<String>(mContext) {

            @Override
            public void onDataSuccess(String str) {

                if (mView != null) {
                    ivNext.setImageResource(R.mipmap.xybicon_select);
                    ivNext.clearAnimation();
                    mView.getMessageCodeSuccess(phone);
                }

            }

            @Override
            public void onDataError(String s) {
                // Only the server-error text counts as a real failure. Any other error is read as
                // an earlier code still being valid, so the view moves on to the code step just as
                // on success. Both branches then restore the next-button icon and stop its
                // animation.
                if (s.equals("服务器异常")){
                    ToastyUtils.success(mContext,"服务器异常!");
                }else {
                    ToastyUtils.success(mContext,"上次验证码尚未过期请使用！");
                    if (mView != null) {
                        mView.getMessageCodeSuccess(phone);
                    }
                }
                ivNext.setImageResource(R.mipmap.xybicon_select);
                ivNext.clearAnimation();
            }
        };

        RetrofitManager.getInstance().requestMessageCode(phone, messageCodeBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UMShareAPI needs this forwarded call to deliver the authorization result to
        // mAuthListener.
        mUmShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    private UMAuthListener mAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) { }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e(TAG, "onComplete: " );
            String accessToken = data.get("accessToken");
            String deviceToken = UserUtils.getDeviceId(mContext);
            String os = "1";
            String pushid = (String) SpUtils.get(mContext,"pushid", "");
            // The type codes are WEIXIN 0, SINA 1 and QQ 2. Only WEIXIN supplies a unionid; the
            // others send an empty one and take openid from "uid". For any other platform, the
            // three fields keep their values from an earlier completion.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                unionid = data.get("unionid");
                type = 0;
                openid = data.get("openid");
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                unionid = "";
                openid = data.get("uid");
                type = 2;
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                unionid = "";
                openid = data.get("uid");
                type = 1;
            }
            //发送授权请求
            if (mView != null){
                mView.loginSuccess(platform, unionid, openid, accessToken, deviceToken, os, pushid, type);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancellations both close the progress dialog, and neither notifies the
            // view.
            ToastyUtils.success(mContext, "授权失败,请重试");
            ProgressDialogManager.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastyUtils.success(mContext, "授权取消");
            ProgressDialogManager.dismiss();
        }
    };

    @Override
    public void onDestroy(SHARE_MEDIA share_media) {
        // The listener is null, so the outcome of removing the authorization is not reported.
        mUmShareAPI.deleteOauth((LoginActivity) mContext, share_media, null);
        mUmShareAPI.release();
    }
}
