/*
 * Loads the current user's data for the song-guessing game and reports it through CallBack. The
 * public method rejects a null context or an empty token at once. A private overload then issues
 * the request, retrying after a network error until three attempts have failed. Starting an
 * attempt disposes any still-running earlier request, so overlapping calls leave only the newest
 * one active.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.GuesSongUserInfoBean;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

import io.reactivex.disposables.Disposable;

public class GuesssongUserInfoPreseneter {

    public interface CallBack{
        public void onGetUserInfoFailed(int errcode, String errdesc);
        public void onGetUserInfoSuccess(GuesSongUserInfoBean userInfo);
    }

    private CallBack mCallback = null;

    public GuesssongUserInfoPreseneter(CallBack cb) {
        mCallback = cb;
    }

    /**
     * Set from onSubscribeFound; the next attempt or call uses it to cancel this request.
     */
    private Disposable mGetGuesssongUserInfoDisposable = null;
    public void getGuesssongUserInfoAsync(Context context, String token) {

        if (context == null) {
            if (mCallback != null) {
                mCallback.onGetUserInfoFailed(-1, "context is null");
            }
            return;
        }

        if (TextUtils.isEmpty(token)) {
            if (mCallback != null) {
                mCallback.onGetUserInfoFailed(-1, "token is null");
            }
            return;
        }

        getGuesssongUserInfoAsync(context, token, 3, 1);
    }

    private void getGuesssongUserInfoAsync(final Context context, final String token, final int maxTryTimes, final int currentTryTime) {
        if (mGetGuesssongUserInfoDisposable != null) {
            if (mGetGuesssongUserInfoDisposable.isDisposed() == false) {
                mGetGuesssongUserInfoDisposable.dispose();
            }
        }

        RetrofitManager.getInstance().getQueryUserInfo(new BaseProgressObservable<GuesSongUserInfoBean>(context,3) {
            @Override
            public void onSubscribeFound(Disposable d) {
                mGetGuesssongUserInfoDisposable = d;
            }

            @Override
            public void onDataSuccess(GuesSongUserInfoBean bean) {
                // The response object is passed on as received, with no null or body check here.
                if (mCallback != null) {
                    mCallback.onGetUserInfoSuccess(bean);
                }
            }

            @Override
            public void onDataError(String error) {

                // currentTryTime starts at 1, so errors on attempts 1 and 2 retry and the error on
                // the third reports onGetUserInfoFailed with -1.
                if (currentTryTime < maxTryTimes) {
                    getGuesssongUserInfoAsync(context, token, maxTryTimes, currentTryTime + 1);
                    return;
                }


                if (mCallback != null) {
                    mCallback.onGetUserInfoFailed(-1, "getGuesssongUserInfoAsync failed");
                }
            }
        }, token);
    }
}
