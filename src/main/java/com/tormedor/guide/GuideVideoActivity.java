/*
 * Runs the guide screen where the user signs in with QQ, WeChat or Weibo, switches to phone login,
 * or opens the protocol page. A third-party click records the platform in shareMedia, checks that
 * its app is installed, shows a progress dialog and asks UMShareAPI for the user's platform info.
 * authListener then derives the union id, open id and login type and calls loginSuccess, which
 * sends the third-party login request. handleLoginSuccess saves the token and user info, clears
 * the friend and chat data when the token changed, and navigateAfterLogin opens either profile
 * completion or the main game. A broadcast with the close action finishes the screen after a short
 * delay.
 */
package com.tormedor.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.ThirdPartyBean;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.login.view.LoginActivity;
import com.tormedor.login.view.PerfectActivity;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.setting.view.AboutAs;
import com.tormedor.utils.AppUtils;
import com.tormedor.utils.EncodeUtils;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.EasyProgressDialog;
import com.tormedor.widget.ProgressDialogManager;

import java.io.IOException;
import java.util.Map;

/**
 * The progress dialog is shown with this activity as its callback, so a back press while it is
 * showing only closes the dialog.
 */
public class GuideVideoActivity extends BaseActivity implements View.OnClickListener, EasyProgressDialog.ProgressCallback {
    private String TAG = GuideVideoActivity.class.getSimpleName();
    /**
     * Filled by GuideVideoActivity_ViewBinding; both views must be bound before onResume, which
     * sets their visibility.
     */
    @BindView(R.id.login_view)
    View mLoginView;
    @BindView(R.id.login_lin)
    View mLinkTip;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private boolean isPaused;

    //第三方登陆

    private String unionId, openId;
    /**
     * The last platform the user chose; set in onClick before the install check and used by
     * onDestroy to remove that platform's authorization.
     */
    private SHARE_MEDIA shareMedia;
    private UMShareAPI shareApi;
    /**
     * 0 for WeChat, 1 for Weibo and 2 for QQ, set by authListener and sent with the login request.
     */
    private Integer loginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDoubleExit(true);
        initListener();
        shareApi = UMShareAPI.get(this.mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tormedor.close.videoplay");
        // Registered here and unregistered in onDestroy; the pair must stay matched, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(closeReceiver, filter);
        ProgressDialogManager.show(mContext, "", "", false, this);
        ProgressDialogManager.dismiss();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login buttons are shown only while the screen is in front and hidden again in
        // onPause and when switching to phone login.
        setLoginViewVisible(true);
        isPaused = false;
    }

    @Override
    protected void onPause() {
        setLoginViewVisible(false);
        isPaused = true;
        super.onPause();
    }

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // finish is delayed by 500 ms on a Handler created on the thread that runs onReceive,
            // which for this receiver is the main thread.
            if ("com.tormedor.close.videoplay".equals(intent.getAction())) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the share SDK so it can finish an authorization started from
        // authPlatform.
        shareApi.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        // Removes the authorization for the last chosen platform before the SDK is released.
        shareApi.deleteOauth((GuideVideoActivity) mContext, shareMedia, null);
        shareApi.release();
        super.onDestroy();
    }

    private void switchToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        setLoginViewVisible(false);
    }

    @Override
    public void onClick(View v) {
        // The bundle is filled only by the protocol case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            //qq登录
            case R.id.iv_qq:
                // The same steps repeat for each platform: store it, check that its app package is
                // installed, and only then show progress and start authorization; otherwise only a
                // toast is shown.
                shareMedia = SHARE_MEDIA.QQ;
                boolean isInstallQQ = AppUtils.isAppInstalled(this.mContext, "com.tencent.mobileqq");
                if (isInstallQQ) {
                    ProgressDialogManager.show(mContext, "", "", false, this);
                    authPlatform(shareMedia);
                    MobclickAgent.onEvent(mContext, "clink_QQ");
                } else {
                    ToastUtils.show(this.mContext, "您没有安装QQ客户端");
                }
                break;
            //微信登录
            case R.id.iv_wechat:
                shareMedia = SHARE_MEDIA.WEIXIN;
                boolean isInstall = AppUtils.isAppInstalled(this.mContext, "com.tencent.mm");
                if (isInstall) {
                    ProgressDialogManager.show(mContext, "", "", false, this);
                    authPlatform(shareMedia);
                    MobclickAgent.onEvent(mContext, "clink_WeChat");
                } else {
                    ToastUtils.show(this.mContext, "您没有安装微信客户端");
                }
                break;
            //微博登录
            case R.id.iv_sina:
                shareMedia = SHARE_MEDIA.SINA;
                boolean isInstallSina = AppUtils.isAppInstalled(this.mContext, "com.sina.weibo");
                if (isInstallSina) {
                    ProgressDialogManager.show(mContext, "", "", false, this);
                    authPlatform(shareMedia);
                    MobclickAgent.onEvent(mContext, "clink_Weibo");
                } else {
                    ToastUtils.show(this.mContext, "您没有安装微博客户端");
                }
                break;
            //切换到手机登录
            case R.id.iv_phone:
                switchToLogin();
                break;

            case R.id.tv1_protocol:
                String userRole = String.valueOf(SpUtils.get(this.mContext, "role", ""));
                // AboutAs receives "1" under the url key together with the role stored in
                // preferences.
                bundle.putString("url", "1");
                bundle.putString("role", userRole);
                openActivity(AboutAs.class, bundle);
                break;
        }
    }

    public void authPlatform(SHARE_MEDIA platform) {
        // The cast requires mContext to be this activity; the result comes back through
        // authListener.
        shareApi.getPlatformInfo((GuideVideoActivity) mContext, platform, authListener);
    }

    /**
     * Sends the third-party login request; the name notwithstanding, success is handled later by
     * the subscriber's onDataSuccess.
     */
    public void loginSuccess(final SHARE_MEDIA platform, String unionId, String openId, String accessToken,
                             String deviceToken, String source, String pushToken, Integer loginType) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object data) throws IOException {
                handleLoginSuccess((ThirdPartyBean) data);
            }

            public void handleLoginSuccess(ThirdPartyBean bean) {
                ProgressDialogManager.dismiss();
                //生成设备号
                String deviceId = UserUtils.getDeviceId(mContext);
                // Stores the encoded device id as the device token on every successful login.
                UserUtils.setDeviceToken(mContext, EncodeUtils.encode(deviceId, "utf-8"));

                //判断用户的type是否新用户:ture 是新用户,false 老用户
                UserUtils.setIsNew(mContext, bean.getDatabody().isIsnew());
                String token = bean.getDatabody().getToken();
                // A token that differs from the cached one means another account signed in, so
                // stored friends and chat threads are cleared and the sync timestamps removed
                // before the new token is saved.
                if (!TextUtils.equals(token, UserUtils.getToken(mContext))) {
                    //切换账号清空好友状态
                    new FriendsDbPresenter().clearFriends(mContext);
                    //切换账号， 清空消息列表
                    new ChatThreadManager().clearAll(mContext);
                    //通知拉取好友和同步消息状态失效
                    SpUtils.remove(mContext, "sp_key_timestamp");
                    SpUtils.remove(mContext, "friend_apply_list_ts");
                }
                //缓存用户登录成功后的token
                UserUtils.setToken(mContext, token);
                Log.d(TAG, "onDataSuccess: " + bean.getDatabody().getToken());
                // A new user gets only the token and the new flag stored; the avatar, sex and
                // nickname go to navigateAfterLogin to prefill profile completion.
                if (bean.getDatabody().isIsnew()) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setToken(bean.getDatabody().getToken());
                    userInfo.setIsnew(bean.getDatabody().isIsnew());
                    UserInfoManager.getInstance().setUserInfo(userInfo, true);

                    navigateAfterLogin(bean.getDatabody().getAvatarurl(), bean.getDatabody().getSex(), bean.getDatabody().getNickname());

                } else {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setToken(bean.getDatabody().getToken());
                    userInfo.setSex(bean.getDatabody().getSex() + "");
                    userInfo.setNickname(bean.getDatabody().getNickname());
                    userInfo.setAvatarUrl(bean.getDatabody().getAvatarurl());
                    userInfo.setIsnew(bean.getDatabody().isIsnew());
                    userInfo.setBirthday(bean.getDatabody().getAge() + "");
                    userInfo.setWytoken(bean.getDatabody().getWytoken());
                    userInfo.setImages(bean.getDatabody().getImages());
                    userInfo.setUserId(bean.getDatabody().getUserId());
                    userInfo.setUserNo(bean.getDatabody().getUserNo());
                    UserInfoManager.getInstance().setUserInfo(userInfo, true);

                    // For an existing user, the user id and the wytoken and rctoken values are
                    // also kept in preferences, next to the full UserInfo.
                    SpUtils.put(mContext, "userId", bean.getDatabody().getUserId());
                    SpUtils.put(mContext, "wytoken", bean.getDatabody().getWytoken());
                    SpUtils.put(mContext, "rctoken", bean.getDatabody().getRctoken());

                    navigateAfterLogin(bean.getDatabody().getAvatarurl(), bean.getDatabody().getSex(), bean.getDatabody().getNickname());
                    UserUtils.login(GuideVideoActivity.this);
                }
                IsUtils.isForeground("0", getApplicationContext()); //登录成功

                UserUtils.isTokenValid = true;
            }

            @Override
            public void onDataError(String errorMessage) {
                ProgressDialogManager.dismiss();
                ToastUtils.showMessage(mContext, "" + errorMessage);
                IsUtils.isForeground("1", getApplicationContext()); //登录失败

                Log.e(TAG, "onDataError");

            }
        };
        Log.e(TAG, "loginSuccess: " + unionId + ":" + openId + "::");
        RetrofitManager.getInstance().thirdPartyLogin(platform, unionId, openId, accessToken, deviceToken, source, pushToken, loginType, subscriber);

    }

    public void navigateAfterLogin(String Avatarurl, int sex, String nickname) {
        Bundle bundle;
        //如果是新用户跳转至完善用户信息界面
        if (UserUtils.getIsNew(mContext)) {
            bundle = new Bundle();
            bundle.putString("Avatarurl", Avatarurl);
            bundle.putString("sex", sex + "");
            bundle.putString("nickname", nickname);
            openActivityWitchAnimation(PerfectActivity.class, bundle);

        } else {
            openActivityWitchAnimation(GuessSongMainActivity.class);
            finish();
        }
    }

    /**
     * The progress dialog shown in onClick is dismissed here on error or cancel; on success it
     * stays up until the server answers.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            Log.e(TAG, "onComplete: ");
            String accessToken = map.get("accessToken");
            String deviceToken = UserUtils.getDeviceId(mContext);
            String pushToken = (String) SpUtils.get(mContext, "pushid", "");
            // Each platform names its ids differently: WeChat gives unionid and openid, QQ gives
            // unionid and uid, and Weibo has no union id, so it is sent as empty with uid as the
            // open id.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                unionId = map.get("unionid");
                loginType = 0;
                openId = map.get("openid");
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                unionId = map.get("unionid");
                openId = map.get("uid");
                loginType = 2;
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                unionId = "";
                openId = map.get("uid");
                loginType = 1;

            }
            // The fields are written only in the branches above, so the request uses the values
            // set for this platform, with source fixed to "1".
            loginSuccess(platform, unionId, openId, accessToken, deviceToken, "1", pushToken, loginType);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            ToastUtils.showMessage(mContext, "授权失败,请重试");
            ProgressDialogManager.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            ToastUtils.showMessage(mContext, "授权取消");
            ProgressDialogManager.dismiss();
        }
    };

    @Override
    public void onDialogBackPressed() {
        // A back press while the progress dialog is showing only closes the dialog; a login
        // request already sent is not cancelled here.
        ProgressDialogManager.dismiss();
    }

    @Override
    public void onDialogCancel(DialogInterface dialog) {
    }

    private void setLoginViewVisible(boolean flag) {
        if (flag) {
            mLoginView.setVisibility(View.VISIBLE);
            mLinkTip.setVisibility(View.VISIBLE);
        } else {
            mLoginView.setVisibility(View.GONE);
            mLinkTip.setVisibility(View.GONE);
        }
    }
}
