/*
 * Loads the guess-song user info for a token, tries the request up to three times, and hands the
 * parsed bean to a callback. Context and token are checked first, and a missing one is reported
 * through onError with code -1. A new call disposes the request still pending, so only the latest
 * load reaches the callback.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.GuesSongUserInfoBean;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * 猜歌用户信息接口
 */
public class UserInfoPresenter2 {

    private UserInfoCallback callback;
    /**
     * Handle of the pending request. It is null until the first subscription and replaced on each
     * attempt.
     */
    private Disposable disposable;



    public UserInfoPresenter2(UserInfoCallback callback) {
        this.callback = callback;
    }

    public void loadUserInfo(Context context, String token) {
        if(context == null) {
            if(this.callback != null) {
                this.callback.onError(-1, "context is null");
            }
            return;
        }

        if(TextUtils.isEmpty(token)){
            if(this.callback != null) {
                this.callback.onError(-1, "token is null");
            }

            return;
        }

        // Starts attempt 1 of at most 3.
        loadUserInfoWithRetry(context, token, 3, 1);
    }

    private void loadUserInfoWithRetry(Context appContext, String token, int maxTime, int time) {
        if(this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }

        RetrofitManager.getInstance().getQueryUserInfo(new BaseProgressSubscriber(appContext,3 ) {

            @Override
            public void onSubscribeFound(Disposable d) {
                disposable = d;
            }

            @Override
            public void onDataSuccess(Object o) throws IOException {
                // The bean is passed on without any check, so onUserInfoLoaded may receive null.
                GuesSongUserInfoBean bean = (GuesSongUserInfoBean) o;
                if(callback != null) {
                    callback.onUserInfoLoaded(bean);
                }
            }

            @Override
            public void onDataError(String s) {
                // Attempts 1 and 2 retry with the same token. A failure on attempt 3 reports
                // "getGuesssongUserInfoAsync failed", and the message s is dropped.
                if(time < maxTime) {
                    loadUserInfoWithRetry(appContext, token, maxTime, time + 1);
                }else {
                    if(callback != null) {
                        callback.onError(-1, "getGuesssongUserInfoAsync failed");
                    }
                }
            }
        }, token);
    }


    public interface UserInfoCallback {

        public void onUserInfoLoaded(GuesSongUserInfoBean mUserInfo);

        public void onError(int errorCode, String errorMsg);
    }
}
