/*
 * Submits a play's answer results to the server through RetrofitManager and reports the outcome to
 * a Callback. The public sendAnswerResult rejects a null context or an empty token or stageId with
 * error -1, then starts the private overload at attempt 1 of 3. Each failed attempt calls the
 * overload again with the count raised by one. Starting any attempt disposes the previous
 * request's subscription held in mSendAnswerResultDisposable, so only the latest request stays
 * live.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.AnswerResultBean;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

import io.reactivex.disposables.Disposable;

public class AnswerResultPresenter {
    private Callback mCallback = null;
    private Disposable mSendAnswerResultDisposable = null;

    public AnswerResultPresenter(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSendAnswerResultSuccess(AnswerResultBean answerResultBean);

        void onSendAnswerResultFailed(int errorCode, String errorMessage);
    }

    public void sendAnswerResult(Context context, String token, int playResult, String questionsIds, String results, String stageId) {
        if (null == context) {
            if (mCallback != null) {
                mCallback.onSendAnswerResultFailed(-1, "context == null");
            }
            return;
        }
        if (TextUtils.isEmpty(token)) {
            if (mCallback != null) {
                mCallback.onSendAnswerResultFailed(-1, "token == null");
            }
            return;
        }
        if (TextUtils.isEmpty(stageId)) {
            if (mCallback != null) {
                mCallback.onSendAnswerResultFailed(-1, "stageId == null");
            }
            return;
        }
        // With a maximum of 3, errors on attempts 1 and 2 retry, and an error on attempt 3 goes to
        // onSendAnswerResultFailed with code -1.
        sendAnswerResult(context, token, playResult, questionsIds, results, stageId, 3, 1);
    }

    private void sendAnswerResult(final Context context, String token, int playResult, String questionsIds, String results, String stageId, final int maxTryTimes, final int currentTryTimes) {
        // Cancels a request still in flight so a retry or a repeated call never leaves two
        // submissions subscribed at once.
        if (null != mSendAnswerResultDisposable && !mSendAnswerResultDisposable.isDisposed()) {
            mSendAnswerResultDisposable.dispose();
        }

        BaseProgressObservable<AnswerResultBean> observer = new BaseProgressObservable<AnswerResultBean>(context, 3) {
            @Override
            public void onSubscribeFound(Disposable disposable) {
                // Kept so that the next run of this overload can dispose this request.
                mSendAnswerResultDisposable = disposable;
            }

            @Override
            public void onDataSuccess(AnswerResultBean answerResultBean) {
                if (mCallback != null) {
                    mCallback.onSendAnswerResultSuccess(answerResultBean);
                }
            }

            @Override
            public void onDataError(String msg) {
                if (currentTryTimes < maxTryTimes) {
                    sendAnswerResult(context, token, playResult, questionsIds, results, stageId, maxTryTimes, currentTryTimes + 1);
                } else {
                    if (mCallback != null) {
                        mCallback.onSendAnswerResultFailed(-1, "useReliveCardAsync failed");
                    }
                }
            }

        };
        RetrofitManager.getInstance().sendAnswerResult(observer, token, playResult, questionsIds, results, stageId);
    }
}
