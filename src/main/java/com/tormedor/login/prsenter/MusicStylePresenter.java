/*
 * Loads the list of music styles and submits the completed profile for
 * MusicStyleContract.MusicStyleView. requestMusicStyle fetches the styles with the stored MD5
 * token and hands them to the view. ComitmineMessage sends the nickname, birthday, sex, image
 * path, styles, token and stored avatar URL. On success it saves the profile locally, updates
 * stored user data from the response, marks the user logged in and tells the view. Errors from the
 * style request are ignored, while profile errors are logged and shown as a toast.
 */
package com.tormedor.login.prsenter;

import android.content.Context;
import android.util.Log;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.MusicStyleBean;
import com.tormedor.bean.PerfectUserInfo;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserUtils;
import com.tormedor.login.contract.MusicStyleContract;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MusicStylePresenter extends BasePresenter<MusicStyleContract.MusicStyleView> implements MusicStyleContract.MusicStylePresenter {

    private Context mContext;
    private String TAG = MusicStylePresenter.class.getSimpleName();

    public MusicStylePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void requestMusicStyle() {

        BaseProgressObservable<MusicStyleBean> musicStyleBack = new  BaseProgressObservable<MusicStyleBean>(mContext) {

            @Override
            public void onDataSuccess(MusicStyleBean musicStyleBean) {
                Log.d(TAG, "onDataSuccess: "+musicStyleBean.toString());
                if (mView != null) {
                    mView.requestMusicStyleSuccess(musicStyleBean);
                }
            }

            @Override
            public void onDataError(String s) {}
        };
        RetrofitManager.getInstance().requestMusicStyle(UserUtils.getMD5Token(mContext), musicStyleBack);
    }

    @Override
    public void ComitmineMessage(String nickname, String age, String sex, String imagePath, StringBuilder userstyles) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date(System.currentTimeMillis());
        formatter.format(curDate);

        // This profile is built from the inputs and saved under "userinfo" once the request
        // succeeds.
        final UserInfo localInfo = new UserInfo();
        localInfo.setAvatarUrl(UserUtils.getAvataUrl(mContext));
        // The age argument is stored as the birthday exactly as given.
        localInfo.setBirthday(age);
        localInfo.setNickname(nickname);
        localInfo.setSex(sex);
        localInfo.setToken(UserUtils.getMD5Token(mContext));
        localInfo.setUserstyles(userstyles.toString());

        BaseProgressObservable<PerfectUserInfo> messageCodeBack = new BaseProgressObservable<PerfectUserInfo>(mContext) {

            @Override
            public void onDataSuccess(PerfectUserInfo userInfo) {
                // This save runs on every success, before the response is checked, so the local
                // profile is written even when the response lacks a user ID or wytoken.
                SpUtils.put(mContext, "userinfo", localInfo);

                // The stored user is replaced by the server's copy only when both userId and
                // wytoken are present; otherwise the earlier stored values stay.
                if (userInfo.getDatabody().getUserId() != null && userInfo.getDatabody().getWytoken() != null) {

                    UserInfo userInfo1 = new UserInfo();
                    userInfo1.setToken(userInfo.getDatabody().getToken());
                    userInfo1.setSex(Short.toString(userInfo.getDatabody().getSex()));
                    userInfo1.setNickname(userInfo.getDatabody().getNickname());
                    userInfo1.setAvatarUrl(userInfo.getDatabody().getAvatarurl());
                    userInfo1.setIsnew(userInfo.getDatabody().isIsnew());
                    // The server's integer age is stored in the birthday field as text.
                    userInfo1.setBirthday(Integer.toString(userInfo.getDatabody().getAge()));
                    userInfo1.setPhone(userInfo.getDatabody().getPhone());
                    userInfo1.setWytoken(userInfo.getDatabody().getWytoken());
                    userInfo1.setImages(userInfo.getDatabody().getImages());
                    userInfo1.setUserId(userInfo.getDatabody().getUserId());
                    userInfo1.setUserNo(userInfo.getDatabody().getUserNo());

                    UserUtils.setUserInfo(mContext, userInfo1);
                    SpUtils.put(mContext, "userId", userInfo.getDatabody().getUserId());
                    SpUtils.put(mContext, "wytoken", userInfo.getDatabody().getWytoken());
                    UserUtils.setIsNew(mContext, userInfo.getDatabody().isIsnew());
                }

                // Login and the view's ComitSuccess run whether or not the server profile was
                // applied.
                UserUtils.login(mContext);
                if (mView != null) {
                    mView.ComitSuccess();
                }
            }

            @Override
            public void onDataError(String s) {
                Log.e(TAG, "onDataSuccess:" +s);
                ToastUtils.show(mContext, s);
            }
        };


        // The avatar URL sent here is the one PerfectPresenter stored after a successful upload.
        RetrofitManager.getInstance().requestMessagePerfect(messageCodeBack, nickname, age, sex, imagePath, userstyles.toString(), UserUtils.getMD5Token(mContext), UserUtils.getAvataUrl(mContext), "", "", "");
    }

    /**
     * Takes the part of age before the first '-' as a number and subtracts it from year. If age
     * has no '-', i stays 0, substring(0, 0) is empty and parseInt throws NumberFormatException.
     */
    private String getAge(String year, String age) {
       int yearInt = Integer.parseInt(year);
        char[] charList = age.toCharArray();
       int i = 0;
        for (int j = 0;j < charList.length;j++) {
            if (charList[j] == '-') {
               i = j;
                break;
            }
        }
       int ageInt = Integer.parseInt(age.substring(0,i));
        return Integer.toString(yearInt - ageInt);
    }
}
