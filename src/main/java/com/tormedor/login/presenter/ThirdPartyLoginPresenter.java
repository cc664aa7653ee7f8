/*
 * Runs third-party login through the UMShareAPI library and handles verification-code requests for
 * the login screen. onShareSuccess asks the library for the user's platform info. The result
 * arrives in authListener, which picks the ids and a login-type number by platform and passes
 * them, with the device id and stored push id, to the view's onLoginSuccess. onActivityResult
 * forwards results to the library so it can finish its flow. The context must be a LoginActivity
 * for the library calls.
 */
package com.tormedor.login.presenter;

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
import com.tormedor.login.contract.ShareLoginContract;
import com.tormedor.login.view.LoginActivity;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.ValidationUtils;
import com.tormedor.widget.ProgressDialogManager;

import java.io.IOException;
import java.util.Map;

public class ThirdPartyLoginPresenter extends BasePresenter<ShareLoginContract.LoginView> implements ShareLoginContract.ShareView {
    private final UMShareAPI shareApi;
    private String tag = ThirdPartyLoginPresenter.class.getSimpleName();
    private Context context;
    /**
     * Set by authListener to 0 for WEIXIN, 1 for SINA and 2 for QQ; it stays null until the first
     * completed login.
     */
    private Integer loginType;
    /**
     * Empty for QQ and SINA; only WEIXIN supplies a union id.
     */
    private String unionId;
    private String openId;
    private Uri pendingUri;
    private VideoView videoView;

    public ThirdPartyLoginPresenter(Context context) {
        shareApi = UMShareAPI.get(context);
        this.context = context;
    }

    @Override
    public void onShareSuccess(SHARE_MEDIA platform) {
        shareApi.getPlatformInfo((LoginActivity) context,platform,authListener);
    }

    @Override
    public void requestVerificationCode(String phone  , ImageView nextButton) {
        //防止数据未填完就进行申请验证码

        if (ValidationUtils.isPhoneNumber(phone) && !TextUtils.isEmpty(phone)) {
           //申请验证码
            BaseProgressSubscriber callback = new BaseProgressSubscriber(context) {
                @Override
                public void onDataSuccess(Object model) throws IOException {
                    onSuccess((String) model);
                }

                public void onSuccess(String model) {

                    if ( mView != null){
                        // Resets the icon and stops its animation. The view then continues with
                        // the phone number through onVerificationCodeSent.
                        nextButton.setImageResource(R.mipmap.xybicon_select);
                        nextButton.clearAnimation();
                        mView.onVerificationCodeSent(phone);
                    }
                }

                @Override
                public void onDataError(String error) {
                    // One exact error text gets its own long toast. Any other error is treated as
                    // an earlier code that has not expired yet, so the view still moves on with
                    // the phone number.
                    if (error.equals("服务器异常")){
                        ToastUtils.showLong(context, "服务器异常!");
                    }else {
                        ToastUtils.showLong(context, "上次验证码尚未过期请使用！");
                        if ( mView != null){
                            mView.onVerificationCodeSent(phone);
                        }
                    }

                    // The button is reset after either error case, just as on success.
                    nextButton.setImageResource(R.mipmap.xybicon_select);
                    nextButton.clearAnimation();
                }
            };
            RetrofitManager.getInstance().requestMessageCode(phone,callback);
        } else {
            ToastUtils.showShort(context, "手机号格式不正确");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
     // Forwards the activity result to the library so it can complete the authorisation it
     // started.
     shareApi.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onShareError(SHARE_MEDIA platform) {
        // The stored authorisation for that platform is removed and the library's resources are
        // released; null means no listener for the deletion.
        shareApi.deleteOauth((LoginActivity) context, platform, null);
        shareApi.release();
    }

    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e(tag, "onComplete: " );
            // The access token is read the same way for every platform; only the id keys differ.
            String accessToken = data.get("accessToken");
            String deviceId = UserUtils.getDeviceId(context);
            String pushId = (String)SpUtils.get(context, "pushid", "");
            // A platform other than these three leaves unionId, openId and loginType as set by an
            // earlier login, or null.
            if (platform.equals(SHARE_MEDIA.WEIXIN)){
                unionId = data.get("unionid");
                loginType = 0;
                openId = data.get("openid");
            } else if (platform.equals(SHARE_MEDIA.QQ)){
                unionId = "";
                openId = data.get("uid");
                loginType = 2;
            } else if (platform.equals(SHARE_MEDIA.SINA)){
                unionId = "";
                openId = data.get("uid");
                loginType = 1;
            }
            if ( mView != null){
                mView.onLoginSuccess(platform,unionId,openId,accessToken,deviceId,"1",pushId,loginType);
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showLong(context, "授权失败,请重试");
            // Failure and cancel both show a toast and close the progress dialog without notifying
            // the view.
            ProgressDialogManager.dismiss();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showLong(context, "授权取消");
            ProgressDialogManager.dismiss();
        }
    };
}
