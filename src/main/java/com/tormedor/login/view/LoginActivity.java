/*
 * A login screen that offers phone-number entry and third-party sign-in. Typing a number enables
 * the next button; tapping it calls checkPhone, which asks the server whether the number can be
 * used and, on success, has ThirdPartyLoginPresenter request a verification code.
 * onVerificationCodeSent then passes the number to PhoneLoginActivity. Third-party icons appear
 * only for client apps that are installed, and onLoginSuccess exchanges a platform's credentials
 * with the server, stores the token and profile, and routes the user onward. A broadcast with
 * action "com.tormedor.close.login" finishes the screen; its receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.tormedor.login.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

import com.orhanobut.logger.Logger;
import com.github.ybq.android.spinkit.SpinKitView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.CheckPhoneBean;
import com.tormedor.bean.ThirdPartyBean;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.login.contract.ShareLoginContract;
import com.tormedor.login.presenter.ThirdPartyLoginPresenter;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.setting.view.AboutAs;
import com.tormedor.utils.AppUtils;
import com.tormedor.utils.EncodeUtils;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.ProgressDialogManager;

import java.io.IOException;

public class LoginActivity extends BaseActivity implements ShareLoginContract.LoginView {

	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.ll_otherLogin)
	LinearLayout llOtherLogin;
	@BindView(R.id.ll_gotoPhone)
	RelativeLayout llGotoPhone;
	@BindView(R.id.iv_wechat)
	ImageView ivWechat;
	@BindView(R.id.iv_qq)
	ImageView ivQq;
	@BindView(R.id.iv_sina)
	ImageView ivSina;
	@BindView(R.id.iv_next)
	ImageView ivNext;
	@BindView(R.id.tv_protocol)
	TextView tvProtocol;
	@BindView(R.id.tv1_protocol)
	TextView tv1_protocol;
	/**
	 * The last platform tapped, set in onViewClicked and handed to the presenter in onDestroy; it
	 * stays null if no platform icon was tapped.
	 */
	private SHARE_MEDIA platform;
	@BindView(R.id.iv_back)
	ImageView mBackView;
	@BindView(R.id.login_spin)
	SpinKitView loginSpin;
	@BindView(R.id.login_text)
	TextView login_text;
	/**
	 * Loaded with a linear interpolator in onCreate and attached to ivNext while a phone check is
	 * running; every end of the check clears it from ivNext.
	 */
	private Animation roundAnim;
	private int mode;
	/**
	 * The "phone" extra of the launching intent, used to prefill etPhone; it becomes null if the
	 * extras have no such key.
	 */
	private String phoneExtra;
	private CloseReceiver closeReceiver;
	private String phoneCache;
	private final String tag = "LoginActivity";

	@Override
	protected BasePresenter createPresenter() {
		return createLoginPresenter();
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_login;
	}

	/**
	 * mPresenter is cast to ThirdPartyLoginPresenter throughout this class, so the presenter from
	 * createPresenter must come from this method or be of that type.
	 */
	protected ThirdPartyLoginPresenter createLoginPresenter() {
		return new ThirdPartyLoginPresenter(mContext);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置动画
		roundAnim = AnimationUtils.loadAnimation(this, R.anim.round_anim);
		LinearInterpolator lin = new LinearInterpolator();//设置动画效果
		roundAnim.setInterpolator(lin);
		//初始化广播接收器
		closeReceiver = new CloseReceiver();
		IntentFilter intentFilter = new IntentFilter();
		//注册广播
		intentFilter.addAction("com.tormedor.close.login");
		// Registered here and unregistered in onDestroy, so the receiver can finish this screen
		// for as long as the activity exists.
		registerReceiver(closeReceiver, intentFilter);
		//初始化监听
		initListener();
		//更新登录图标
		updateShareIcons();
		// The on-screen back arrow goes through the same onBackClick as the system back, ending
		// with the slide-out-to-bottom transition.
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//后退
				onBackClick();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		//取出跳转时携带的手机号
		Bundle extras = getIntent().getExtras();
		// This runs on every resume, so the extra is read again each time and etPhone is refilled
		// with it.
		if (null != extras) {
			try {
				phoneExtra = extras.getString("phone");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(phoneExtra)) {
			etPhone.setText(phoneExtra);
			// Putting the selection at the text length places the cursor after the last digit,
			// ready for editing.
			etPhone.setSelection(phoneExtra.length());
		}
		etPhone.setHint("请输入手机号码");
		//更新登录图标
		updateShareIcons();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void initListener() {
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both branches keep the third-party area hidden, so only the next-step row
				// changes: it is hidden when the field is empty and shown once it has any
				// character.
				if (TextUtils.isEmpty(s) || s.length() == 0) {
					//  第三方登录区域
					llOtherLogin.setVisibility(View.GONE);
					//  下一步按钮
					llGotoPhone.setVisibility(View.GONE);
				} else {
					llOtherLogin.setVisibility(View.GONE);
					llGotoPhone.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				int length = editable.length();
				// Only these lengths enable the button. For example, "1380013800" (10 characters)
				// enables it and 9 characters disable it. The length counts spaces, while
				// checkPhone strips them before sending.
				if (length == 8 || length == 10 || length == 11) {
					//  下一步按钮，可点击
					ivNext.setEnabled(true);
					ivNext.setImageResource(R.mipmap.xybicon_select);
				} else {
					//  下一步按钮，不可点击
					ivNext.setEnabled(false);
					ivNext.setImageResource(R.mipmap.xybicon_normal);
				}

			}
		});
	}

	@Override
	public void onLoginSuccess(SHARE_MEDIA platform, String openid, String unionid, String token, String idName,
							   String tokenSecret, String userName, Integer type) {
		// The subscriber for the thirdPartyLogin request; a successful response is cast to
		// ThirdPartyBean and processed in handleLoginResult.
		BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {

			@Override
			public void onDataSuccess(Object o) throws IOException {
				handleLoginResult((ThirdPartyBean) o);
			}

			public void handleLoginResult(ThirdPartyBean bean) {
				ProgressDialogManager.dismiss();
				String deviceId = UserUtils.getDeviceId(LoginActivity.this.mContext);
				//设备号编码后保存
				UserUtils.setDeviceToken(LoginActivity.this.mContext, EncodeUtils.encode(deviceId, "utf-8"));
				//是否新用户
				UserUtils.setIsNew(LoginActivity.this.mContext, bean.getDatabody().isIsnew());

				String token = bean.getDatabody().getToken();
				//与本地保存的token是否一致
				if (!TextUtils.equals(token, UserUtils.getToken(LoginActivity.this.mContext))) {
					//并不一致，清除
					new FriendsDbPresenter().clearFriends(LoginActivity.this.mContext);
					new ChatThreadManager().clearAll(LoginActivity.this.mContext);
					SpUtils.remove(LoginActivity.this.mContext, "sp_key_timestamp");
					SpUtils.remove(LoginActivity.this.mContext, "friend_apply_list_ts");
				}
				// The token is stored only after the comparison above, because storing it first
				// would make the two values always match and the cached data would never be
				// cleared.
				UserUtils.setToken(LoginActivity.this.mContext, token);
				Log.d(tag, "onDataSuccess");
				// New users keep only the token and the isnew flag in UserInfoManager. Returning
				// users get the full profile there, plus several keys written to SpUtils.
				if (bean.getDatabody().isIsnew()) {

					UserInfo userInfo = new UserInfo();
					userInfo.setToken(bean.getDatabody().getToken());
					userInfo.setIsnew(bean.getDatabody().isIsnew());
					UserInfoManager.getInstance().setUserInfo(userInfo, true);

					// navigateAfterLogin reads the isNew flag back through UserUtils, which was
					// set from this same bean above, so its branch matches this one.
					navigateAfterLogin(bean.getDatabody().getAvatarurl(),
							bean.getDatabody().getSex(), bean.getDatabody().getNickname());
				} else {
					UserInfo userInfo = new UserInfo();
					userInfo.setToken(bean.getDatabody().getToken());
					userInfo.setSex(bean.getDatabody().getSex() + "");
					userInfo.setNickname(bean.getDatabody().getNickname());
					userInfo.setAvatarUrl(bean.getDatabody().getAvatarurl());
					userInfo.setIsnew(bean.getDatabody().isIsnew());

					userInfo.setBirthday(bean.getDatabody().getAge() + "");
					userInfo.setWytoken(bean.getDatabody().getWytoken());
					Logger.d("Wytoken updated", new Object[0]);
					userInfo.setImages(bean.getDatabody().getImages());
					userInfo.setUserId(bean.getDatabody().getUserId());
					userInfo.setUserNo(bean.getDatabody().getUserNo());
					UserInfoManager.getInstance().setUserInfo(userInfo, true);

					SpUtils.put(LoginActivity.this.mContext, "birthday", bean.getDatabody().getBirthday());
					SpUtils.put(LoginActivity.this.mContext, "nickname", bean.getDatabody().getNickname());
					SpUtils.put(LoginActivity.this.mContext, "userId", bean.getDatabody().getUserId());
					SpUtils.put(LoginActivity.this.mContext, "wytoken", bean.getDatabody().getWytoken());
					SpUtils.put(LoginActivity.this.mContext, "rctoken", bean.getDatabody().getRctoken());

					navigateAfterLogin(bean.getDatabody().getAvatarurl(),
							bean.getDatabody().getSex(), bean.getDatabody().getNickname());
					// Only returning users reach UserUtils.login, and it runs after navigation to
					// the main screen has already started.
					UserUtils.login(LoginActivity.this);
				}
				// IsUtils.isForeground gets "0" on this success path and "1" in onDataError.
				IsUtils.isForeground("0", getApplicationContext());
				//token有效
				UserUtils.isTokenValid = true;
			}

			@Override
			public void onDataError(String msg) {
				// Dismisses the progress dialog that onViewClicked showed before starting the
				// platform login.
				ProgressDialogManager.dismiss();
				ToastUtils.showError(LoginActivity.this.mContext, "" + msg);
				IsUtils.isForeground("1", getApplicationContext());
				Log.e(tag, "onDataError");
			}
		};
		Log.e(tag, "loginSuccess: " + openid + ":" + unionid + "::");

		RetrofitManager.getInstance().thirdPartyLogin(platform, openid, unionid, token, idName, tokenSecret, userName, type, subscriber);
	}

	/**
	 * A new user goes to PerfectActivity with the keys "Avatarurl", "sex" and "nickname", and sex
	 * is sent as text, so 1 becomes "1". This screen stays open beneath it. A returning user goes
	 * to GuessSongMainActivity and this screen finishes.
	 */
	public void navigateAfterLogin(String avatarurl, int sex, String nickname) {
		if (UserUtils.getIsNew(mContext)) {
			//新用户去完善个人资料，带上头像、性别和昵称
			Bundle bundle = new Bundle();
			bundle.putString("Avatarurl", avatarurl);
			bundle.putString("sex", sex + "");
			bundle.putString("nickname", nickname);
			openActivityWitchAnimation(PerfectActivity.class, bundle);
		} else {
			//老用户直接进入主页
			openActivityWitchAnimation(GuessSongMainActivity.class);
			finish();
		}
	}

	@Override
	public void onVerificationCodeSent(String phone) {
		// The phone number is forwarded as the "phone" extra for PhoneLoginActivity.
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		openActivityWitchAnimation(PhoneLoginActivity.class, bundle);
		finish();
	}

	@Override
	public void onBackPressed() {
		onBackClick();
	}

	@Override
	public void onBackClick() {
		finish();
		// Enter animation 0 with the slide-out exit makes this screen leave downward with no
		// incoming animation.
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}

	@OnClick({2131755513, 2131755449, 2131755508, 2131755444, 2131755445, 2131755446, 2131755450})
	public void onViewClicked(View view) {
		// Each platform case records platform first and continues only if that platform's client
		// package is installed. In that case it shows the progress dialog, has the presenter start
		// the platform login and logs an analytics event; otherwise it shows a toast.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
			case R.id.iv_wechat:
				platform = SHARE_MEDIA.WEIXIN;
				if (AppUtils.isAppInstalled(mContext, "com.tencent.mm")) {
					ProgressDialogManager.show(this, "", false);
					((ThirdPartyLoginPresenter) mPresenter).onShareSuccess(platform);
					MobclickAgent.onEvent(mContext, "clink_WeChat");
				} else {
					ToastUtils.show(mContext, "您没有安装微信客户端");
				}
				break;
			case R.id.iv_qq:
				platform = SHARE_MEDIA.QQ;
				if (AppUtils.isAppInstalled(mContext, "com.tencent.mobileqq")) {
					ProgressDialogManager.show(this, "", false);
					((ThirdPartyLoginPresenter) mPresenter).onShareSuccess(platform);
					MobclickAgent.onEvent(mContext, "clink_QQ");
				} else {
					ToastUtils.show(mContext, "您没有安装QQ客户端");
				}
				break;
			case R.id.iv_sina:
				platform = SHARE_MEDIA.SINA;
				if (AppUtils.isAppInstalled(mContext, "com.sina.weibo")) {
					ProgressDialogManager.show(this, "", false);
					((ThirdPartyLoginPresenter) mPresenter).onShareSuccess(platform);
					MobclickAgent.onEvent(mContext, "clink_Weibo");
				} else {
					ToastUtils.show(mContext, "您没有安装微博客户端");
				}
				break;
			case R.id.tv1_protocol:
				// The bundle is empty here, so AboutAs opens with no extras.
				openActivity(AboutAs.class, bundle);
				break;
			case R.id.iv_next:
				//切换为旋转图标并启动动画
				ivNext.setImageResource(R.mipmap.xuanzhuan);
				ivNext.setAnimation(roundAnim);
				//点击下一步，校验手机号
				checkPhone(etPhone.getText().toString().trim().replace(" ", ""));
				MobclickAgent.onEvent(mContext, "get_code");
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		((ThirdPartyLoginPresenter) mPresenter).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		((ThirdPartyLoginPresenter) mPresenter).onShareError(platform);
		super.onDestroy();
		// The null check lets unregistering be skipped if no receiver was created.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
		Log.e("zw--login", "/////////");
	}

	/**
	 * A single retry counter shared by every checkPhone call, including the retry calls made from
	 * onNetError.
	 */
	private int retryCount = 0;

	/**
	 * An inner class, so finish() acts on the enclosing LoginActivity.
	 */
	class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 收到关闭广播时结束登录页
			if (intent.getAction().equals("com.tormedor.close.login")) {
				finish();
			}
		}
	}

	//更新第三方登录图标
	private void updateShareIcons() {
		if (!AppUtils.isAppInstalled(mContext, "com.tencent.mm")) {
			ivWechat.setVisibility(View.GONE);
		} else {
			ivWechat.setVisibility(View.VISIBLE);
		}
		if (!AppUtils.isAppInstalled(mContext, "com.tencent.mobileqq")) {
			ivQq.setVisibility(View.GONE);
		} else {
			ivQq.setVisibility(View.VISIBLE);
		}
		if (!AppUtils.isAppInstalled(mContext, "com.sina.weibo")) {
			ivSina.setVisibility(View.GONE);
		} else {
			ivSina.setVisibility(View.VISIBLE);
		}
		// login_text is hidden only when all three icons are gone, and nothing here makes it
		// visible again.
		if (ivQq.getVisibility() == View.GONE && ivWechat.getVisibility() == View.GONE
				&& ivSina.getVisibility() == View.GONE) {
			login_text.setVisibility(View.GONE);
		}
	}

	//重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and finishes at once, without the slide-out transition used by
		// onBackClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//检查手机是否可用
	public void checkPhone(final String phone) {
		// Each call builds a new subscriber capturing phone, so retries from onNetError resend the
		// same number.
		BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {

			@Override
			public void onDataSuccess(Object o) throws IOException {
				//验证成功了
				handleCheckPhone((CheckPhoneBean) o);

			}

			public void handleCheckPhone(CheckPhoneBean bean) {
				// Success stops the spinning icon and restores the enabled image. It then hands
				// the number and ivNext to the presenter to request the code and resets the retry
				// count.
				ivNext.clearAnimation();
				ivNext.setImageResource(R.mipmap.xybicon_select);
				Log.e(tag, "onDataSuccess: ");
				((ThirdPartyLoginPresenter) mPresenter).requestVerificationCode(phone, ivNext);
				retryCount = 0;
			}

			@Override
			public void onDataError(final String msg) {
				Log.e(tag, "onDataError: " + msg);
				// On a server-side error there is no retry; the icon is restored and the message
				// is shown, and retryCount keeps its current value.
				ivNext.clearAnimation();
				ivNext.setImageResource(R.mipmap.xybicon_select);
				ToastUtils.showError(LoginActivity.this.mContext, msg);
			}


			@Override
			public void onNetError(Throwable e) {
				// Network failures retry by calling checkPhone again, for at most three requests
				// in all. The counter is reset on success and when the retries are used up, so a
				// later check gets its own retries.
				retryCount++;
				if (retryCount < 3) {
					checkPhone(phone);
				} else {
					retryCount = 0;
					ivNext.clearAnimation();
					ivNext.setImageResource(R.mipmap.xybicon_select);
					ToastUtils.showError(LoginActivity.this.mContext, "网络异常请重试");
				}

			}
		};
		//验证手机号是否可用
		RetrofitManager.getInstance().getCheckPhone(subscriber, phone);

	}


}
