/*
 * Handles login by phone. requestCode asks the server to send a verification code, and
 * loginWithPhone submits the phone, code and password and then processes the result. On success
 * the new token is saved first. A new user goes straight to the view. For a returning user the
 * profile is copied into UserInfoManager and preferences, and local friend and chat data are
 * cleared when the token differs from the previous one. The ImageView passed in is updated on both
 * success and error to end its loading state.
 */
package com.tormedor.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tormedor.R;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.PhoneLoginBean;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.login.contract.PhoneLoginContract;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.PhoneLoginView> implements PhoneLoginContract.PhoneLoginPresenter {

    /**
     * Given to the view after every successful login; it is a fresh, empty PhoneLoginBean and is
     * never filled from the server response.
     */
    PhoneLoginBean loginBean = new PhoneLoginBean();
    private Context context;
    private static String tag = "PhoneLoginPresenter";

    public PhoneLoginPresenter(Context context) {
        this.context = context;
    }

    /**
     * Empty numbers are ignored without a message; a successful send does nothing further, and
     * errors show the server message as a short toast.
     */
    @Override
    public void requestCode(String phoneNo) {
        //防止数据未填完就进行申请验证码
        if (!TextUtils.isEmpty(phoneNo)) {
           //申请验证码
            BaseProgressSubscriber callback = new BaseProgressSubscriber(context) {
                @Override
                public void onDataSuccess(Object model) throws IOException {
                    onRequestSuccess((String) model);
                }

                public void onRequestSuccess(String model) {

                }

                @Override
                public void onDataError(String error) {
                    ToastUtils.showShort(context, error);
                }
            };
            RetrofitManager.getInstance().requestMessageCode(phoneNo,callback);
        }
    }

    @Override
    public void loginWithPhone(String phoneNum, String Code, String psw, String channel, String type, SpinKitView sv, final ImageView more) {

        // Input that is too short returns with no request and no message, for example a
        // 7-character phone number or a 3-character code.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 8) {

            if (!TextUtils.isEmpty(Code) && Code.length() >= 4) {
                BaseProgressSubscriber callback = new BaseProgressSubscriber(context) {
                    @Override
                    public void onDataSuccess(Object model) throws IOException {
                        handleResult((PhoneLoginBean) model);
                    }

                    public void handleResult(PhoneLoginBean model) {

                        more.setImageResource(R.drawable.duihaoa);
                        more.clearAnimation();
                        // The previous token must be read before setToken overwrites it, because
                        // the comparison below uses it to detect an account switch.
                        String oldToken = UserUtils.getToken(context);
                        UserUtils.setToken(context, String.valueOf(model.getDatabody().getToken()));

                        UserUtils.setIsNew(context, model.getDatabody().isIsnew());
                        // A new user is passed on to the view with no profile copied, and the
                        // account-switch check is skipped.
                        if (model.getDatabody().isnew()) {
                            if (mView != null) {
                                mView.onPhoneLoginResult(loginBean);
                            }
                        } else {
                            PhoneLoginBean.DatabodyBean body = model.getDatabody();
                            String newToken = body.getToken();
                            if (!TextUtils.equals(newToken, oldToken)) {
                                //Token不相同表示已经切换账号，需要清除之前登录用户的数据
                                FriendsDbPresenter friendDb = new FriendsDbPresenter();
                                friendDb.clearFriends(context);
                                ChatThreadManager chatThreadManager = new ChatThreadManager();
                                chatThreadManager.clearAll(context);
                                // The saved sync timestamps are removed as well, so none from the
                                // previous account is reused.
                                SpUtils.remove(context, "sp_key_timestamp");
                                SpUtils.remove(context, "friend_apply_list_ts");
                            }
                            UserInfo user = new UserInfo();
                            user.setToken(newToken);
                            user.setSex(Short.toString(body.getSex()));
                            user.setNickname(body.getNickname());
                            user.setAvatarUrl(body.getAvatarurl());
                            user.setIsnew(body.isIsnew());
                            user.setBirthday(Integer.toString(body.getAge()));
                            user.setPhone(body.getPhone());
                            user.setWytoken(body.getWytoken());
                            user.setImages(body.getImages());
                            user.setUserId(body.getUserId());
                            user.setUserNo(body.getUserNo());
                            //存入到单例中
                            UserInfoManager.getInstance().setUserInfo(user, true);
                            SpUtils.put(context, "userId", body.getUserId());
                            SpUtils.put(context, "wytoken", body.getWytoken());
                            // Unlike the profile save in MusicStylePresenter, this path also
                            // stores rctoken.
                            SpUtils.put(context, "rctoken", body.getRctoken());
                            UserUtils.setIsNew(context, body.isIsnew());
                            // Both branches hand loginBean to the view; the null branch first
                            // replaces it with a new empty bean.
                            if (loginBean == null) {
                                loginBean = new PhoneLoginBean();
                                if (mView != null) {
                                    mView.onPhoneLoginResult(loginBean);
                                }
                            } else {
                                if (mView != null) {
                                    mView.onPhoneLoginResult(loginBean);
                                }
                            }
                        }
                        // These last two steps run for new and returning users alike.
                        IsUtils.isForeground("0", context);
                        UserUtils.isTokenValid = true;
                    }

                    @Override
                    public void onDataError(String msg) {
                        //显示密码错误
                        more.setImageResource(R.drawable.duihao);
                        // The error path sets a different drawable than the success path, and both
                        // stop the animation.
                        more.clearAnimation();

                        ToastUtils.showShort(context, msg);
                    }
                };
                // Sends the saved push id along with the phone, code, password and type.
                RetrofitManager.getInstance().phoneLogin(phoneNum, Code, psw, type, UserUtils.getGetuiPushId(context), callback);
            }
        }
    }
}
