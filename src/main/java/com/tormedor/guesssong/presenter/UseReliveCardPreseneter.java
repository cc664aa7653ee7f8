/*
 * Asks the server to use a relive card for a stage of the song-guessing game and reports success
 * or failure through Callback. A null context or an empty token or stageId fails at once with code
 * -1. Otherwise a private overload sends the request, retrying after a network error until three
 * attempts have failed. Before each attempt it disposes any still-active earlier request.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

import io.reactivex.disposables.Disposable;

public class UseReliveCardPreseneter {


    public interface Callback {
        void onUseReliveCardSuccess();

        void onUseReliveCardFailed(int errcode, String desc);
    }

    private Callback mCallback = null;
    private Disposable mUseReliveCardDisposable = null;

    public UseReliveCardPreseneter(Callback callback) {
        mCallback = callback;
    }

    /**
     * A second call before the first finishes disposes the first subscription, so the first
     * request's result is never reported to the callback.
     */
    public void useReliveCardAsync(Context context, String token, String stageId) {
        if (context == null) {
            if (mCallback != null) {
                mCallback.onUseReliveCardFailed(-1, "context == null");
            }
            return;
        }

        if (TextUtils.isEmpty(token)) {
            if (mCallback != null) {
                mCallback.onUseReliveCardFailed(-1, "token == null");
            }
            return;
        }

        if (TextUtils.isEmpty(stageId)) {
            if (mCallback != null) {
                mCallback.onUseReliveCardFailed(-1, "stageId == null");
            }
            return;
        }

        useReliveCardAsync(context, token, stageId, 3, 1);
    }

    private void useReliveCardAsync(final Context context, final String token, final String stageId, final int maxTryTimes, final int currentTryTimes) {
        if (mUseReliveCardDisposable != null) {
            if (mUseReliveCardDisposable.isDisposed() == false) {
                mUseReliveCardDisposable.dispose();
            }
        }

        RetrofitManager.getInstance().useReliveCard(new BaseProgressObservable<String>(context,3) {
            @Override
            public void onSubscribeFound(Disposable d) {
                mUseReliveCardDisposable = d;
            }

            @Override
            public void onDataSuccess(String bean) {
                if (mCallback != null) {
                    mCallback.onUseReliveCardSuccess();
                }
            }

            @Override
            public void onDataError(String error) {
                // With maxTryTimes 3 and a first attempt numbered 1, the request runs at most
                // three times before onUseReliveCardFailed fires.
                if (currentTryTimes < maxTryTimes) {
                    useReliveCardAsync(context, token, stageId, maxTryTimes, currentTryTimes + 1);
                    return;
                }

                if (mCallback != null) {
                    mCallback.onUseReliveCardFailed(-1, "useReliveCardAsync failed");
                }
            }
        }, token, stageId);
    }
}
