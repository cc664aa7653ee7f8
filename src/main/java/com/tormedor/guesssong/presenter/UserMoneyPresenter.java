/*
 * Sends one request with the user's MD5 token and forwards the answer to the callback given at
 * construction. Server and network failures both end in onLoadError, and their message or
 * exception is not passed on.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.UserMoneyListBean;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

/**
 * Loads the user's money records.
 */
public class UserMoneyPresenter {
    private final MoneyListCallback callback;

    public interface MoneyListCallback {
        void onMoneyListLoaded(UserMoneyListBean userMoneyListBean);

        void onLoadError();
    }

    /**
     * The callback is used with no null check, so it must not be null.
     */
    public UserMoneyPresenter(MoneyListCallback callback) {
        this.callback = callback;
    }

    public void loadMoneyList(Context context) {
        RetrofitManager.getInstance().getMoneyList(new BaseProgressSubscriber<UserMoneyListBean>(context, 3) {
            @Override
            public void onDataSuccess(UserMoneyListBean data) {
                // The data is passed as received, null included.
                callback.onMoneyListLoaded(data);
            }

            @Override
            public void onDataError(String message) {
                callback.onLoadError();
            }

            @Override
            public void onNetError(Throwable e) {
                callback.onLoadError();
            }
        }, UserUtils.getMD5Token(context));
    }
}
