/*
 * Sends phone login requests and stores what the server returns. requestCode asks the server for a
 * verification code and reacts only to failure, with an error toast. loginWithPhone checks the
 * phone and password lengths and sends the login call. Its callback swaps the ivNext image, stores
 * the returned token and new-user flag, and, for returning users, clears local friend and chat
 * data when the token changed before saving the full profile. Both requests go through
 * RetrofitManager with a BaseProgressObservable, whose onDataSuccess or onDataError gets the
 * result; the view hears of success through mView.onPhoneLoginResult, and only when mView is not
 * null.
 */
package com.tormedor.login.prsenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tormedor.R;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.PhoneLoginBean;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.login.contract.PhoneLoginContract;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastyUtils;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.PhoneLoginView> implements PhoneLoginContract.PhoneLoginPresenter {

    private static String TAG = "PhoneLoginPresenter";
    /**
     * This object is what the view receives on every successful login; no response data is
     * assigned to it here, so the view gets this instance and not the phoneLoginBean from the
     * server.
     */
    PhoneLoginBean mPhoneLoginBean = new PhoneLoginBean();


    private Context mContext;

    public PhoneLoginPresenter(Context context) {

        mContext = context;
    }

    /**
     * 获取验证码
     */
    @Override
    public void requestCode(String phone) {
        // An empty phone number sends no request and shows no message.
        if (!TextUtils.isEmpty(phone)) {
            BaseProgressObservable<String> messageCodeBack = new BaseProgressObservable<String>(mContext) {
                // A successful code request changes no state; only a failure is shown to the user,
                // as a toast with the server's text.
                @Override
                public void onDataSuccess(String s) {

                }

                @Override
                public void onDataError(String s) {
                    ToastyUtils.error(mContext, s);
                }
            };
            RetrofitManager.getInstance().requestMessageCode(phone, messageCodeBack);
        }
    }

    /**
     * 手机号登录
     */
    @Override
    public void loginWithPhone(String phone, String password, String deviceId, String platform, String pushid, final SpinKitView loginSpin, final ImageView ivNext) {

        // Input below these minimums is dropped without a request, a callback or a message. For
        // example, an 11-digit phone with the password "abc" fails the four-character minimum, so
        // ivNext keeps whatever image and animation the caller set.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 8 && !TextUtils.isEmpty(password) && password.length() >= 4) {
            BaseProgressObservable<PhoneLoginBean> phoneLoginBack = new BaseProgressObservable<PhoneLoginBean>(mContext) {
                @Override
                public void onDataSuccess(PhoneLoginBean phoneLoginBean) {

                    // On success ivNext shows the duihaoa drawable and its animation stops;
                    // onDataError sets the duihao drawable instead.
                    ivNext.setImageResource(R.drawable.duihaoa);
                    ivNext.clearAnimation();

                    // The stored token must be read before setToken overwrites it, because it is
                    // compared further down to decide whether the local friend and chat data
                    // belong to another account.
                    String oldToken = UserUtils.getToken(mContext);
                    UserUtils.setToken(mContext,String.valueOf(phoneLoginBean.getDatabody().getToken()));
                    UserUtils.setIsNew(mContext,phoneLoginBean.getDatabody().isIsnew());
                    // A new user gets only the token and the new-user flag stored; the data
                    // clearing and the profile save below apply to returning users only.
                    if (phoneLoginBean.getDatabody().isnew()) {//新用户
                        if (mView!=null) {
                            mView.onPhoneLoginResult(mPhoneLoginBean);
                        }
                    } else {//老用户直接保存資料

                        PhoneLoginBean.DatabodyBean databody = phoneLoginBean.getDatabody();

                        String newToken = databody.getToken();

                        //token不一样则清空数据库
                        if (!TextUtils.equals(newToken, oldToken)) {
                            // This also covers the first login on a device: with no stored token,
                            // TextUtils.equals returns false for any new token, so the friends
                            // table, the chat threads and both timestamp keys are removed.
                            new FriendsDbPresenter().clearFriends(mContext);
                            new ChatThreadManager().clearAll(mContext);
                            SpUtils.remove(mContext, "sp_key_timestamp");
                            SpUtils.remove(mContext, "friend_apply_list_ts");
                        }
                        // 保存所有的登录授权信息
                        UserInfo userInfo = new UserInfo();
                        userInfo.setToken(newToken);//唱唱标记
                        // The response holds sex as a short and age as an int; both are stored as
                        // strings, and the age goes into the birthday field.
                        userInfo.setSex(Short.toString(databody.getSex()));
                        userInfo.setNickname(databody.getNickname());
                        userInfo.setAvatarUrl(databody.getAvatarurl());
                        userInfo.setIsnew(databody.isIsnew());
                        userInfo.setBirthday(Integer.toString(databody.getAge()));
                        userInfo.setPhone(databody.getPhone());
                        userInfo.setWytoken(databody.getWytoken());//网易token
                        userInfo.setImages(databody.getImages());
                        userInfo.setUserId(databody.getUserId());
                        userInfo.setUserNo(databody.getUserNo());

                        //userInfo
                        UserUtils.setUserInfo(mContext, userInfo);
                        //userId
                        SpUtils.put(mContext, "userId", databody.getUserId());
                        // userId, wytoken and rctoken are also written as separate preference
                        // entries, next to the UserInfo saved above.
                        SpUtils.put(mContext, "wytoken", databody.getWytoken());
                        SpUtils.put(mContext, "rctoken", databody.getRctoken());
                        UserUtils.setIsNew(mContext, databody.isIsnew());
                        // mPhoneLoginBean is set where it is declared, so this null branch runs
                        // only if something reset the field; either branch passes the field's
                        // object to the view.
                        if (mPhoneLoginBean == null) {
                            mPhoneLoginBean = new PhoneLoginBean();
                            if (mView != null) {
                                mView.onPhoneLoginResult(mPhoneLoginBean);
                            }
                        } else {
                            if (mView != null) {
                                mView.onPhoneLoginResult(mPhoneLoginBean);
                            }
                        }
                    }
                    IsUtils.isForeground("0",mContext);
                    // This is set after both branches, so every successful login, new or
                    // returning, marks the token as valid.
                    UserUtils.isTokenValid = true;
                }

                @Override
                public void onDataError(String s) {

                    ivNext.setImageResource(R.drawable.duihao);
                    ivNext.clearAnimation();

                    // On failure the server's error text is shown, and no token or profile data is
                    // touched.
                    ToastyUtils.error(mContext, s);
                }
            };

            // Two push identifiers are sent: the pushid argument, and the one read through
            // UserUtils.getGetuiPushId.
            RetrofitManager.getInstance().phoneLogin(phone, password, deviceId, pushid, UserUtils.getGetuiPushId(mContext), phoneLoginBack);
        }
    }
}
