/*
 * Asks the server whether a stage can be played, via RetrofitManager.checkplay with a token and a
 * stage id, and passes the CheckPlayBean or a failure to a Callback. The public checkplay fails
 * with -1 on a null context or an empty token or stageId, and otherwise runs the private overload
 * with up to 3 attempts. Each attempt first disposes the previous attempt's subscription, kept in
 * mCheckplayDisposable, so only the newest request can deliver a result.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.CheckPlayBean;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

import io.reactivex.disposables.Disposable;

public class GuesssongCheckplayPresenter {
    private Callback mCallback = null;
    private Disposable mCheckplayDisposable = null;

    public GuesssongCheckplayPresenter(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onCheckplaySuccess(CheckPlayBean checkPlayBean);

        void onCheckplayFailed(int errorCode, String errorMessage);
    }

    public void checkplay(Context context, String token, String stageId) {
        if (null == context) {
            if (mCallback != null) {
                mCallback.onCheckplayFailed(-1, "context == null");
            }
            return;
        }
        if (TextUtils.isEmpty(token)) {
            if (mCallback != null) {
                mCallback.onCheckplayFailed(-1, "token == null");
            }
            return;
        }
        if (TextUtils.isEmpty(stageId)) {
            if (mCallback != null) {
                mCallback.onCheckplayFailed(-1, "stageId == null");
            }
            return;
        }
        // Starts at attempt 1 of 3; the count travels in the recursive call's arguments rather
        // than in a field.
        checkplay(context, token, stageId, 3, 1);
    }

    private void checkplay(final Context context, final String token, final String stageId, final int maxTryTimes, final int currentTryTimes) {
        if (null != mCheckplayDisposable && !mCheckplayDisposable.isDisposed()) {
            mCheckplayDisposable.dispose();
        }

        BaseProgressObservable<CheckPlayBean> observer = new BaseProgressObservable<CheckPlayBean>(context, 3) {
            @Override
            public void onSubscribeFound(Disposable disposable) {
                // Recorded on subscribe so that a later attempt or call can cancel this one.
                mCheckplayDisposable = disposable;
            }

            @Override
            public void onDataSuccess(CheckPlayBean checkPlayBean) {
                if (mCallback != null) {
                    mCallback.onCheckplaySuccess(checkPlayBean);
                }
            }

            @Override
            public void onDataError(String msg) {
                // For example, an error on attempt 2 of 3 retries as attempt 3, and an error there
                // goes to onCheckplayFailed with -1 and a fixed message.
                if (currentTryTimes < maxTryTimes) {
                    checkplay(context, token, stageId, maxTryTimes, currentTryTimes + 1);
                } else {
                    if (mCallback != null) {
                        mCallback.onCheckplayFailed(-1, "useReliveCardAsync failed");
                    }
                }
            }

        };
        RetrofitManager.getInstance().checkplay(observer, token, stageId);
    }
}
