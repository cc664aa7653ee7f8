/*
 * Submits one relive-card use for a question and reports the returned AnswerResultBean through
 * ReliveCallback. useReliveCard validates the context, game token and stageId, then
 * useReliveCardAsync sends reliveType, questionId, answer and stageId through RetrofitManager's
 * submitPlayResult request. Errors are retried with identical arguments for up to three attempts,
 * and each attempt disposes an earlier request that is still active.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.AnswerResultBean;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;

import io.reactivex.disposables.Disposable;

/**
 * 逻辑： 发起一次使用复活卡的请求
 */

public class ReliveCardPresenter {

    /**
     * May be null, in which case validation failures and results are dropped without a report.
     */
    private ReliveCallback callback;
    private Disposable disposable = null;

    public interface ReliveCallback {
        void onSuccess(AnswerResultBean bean);

        void onFailure(int resultCode, String msg);
    }

    public ReliveCardPresenter(ReliveCallback callback) {
        this.callback = callback;
    }

    /**
     * 使用复活卡
     *
     * @param stageId    当前游戏的stageId
     */
    public void useReliveCard(Context context, String gameToken, int reliveType, String questionId, String answer, String stageId) {

        // Each check reports code -1 with its reason and returns; questionId and answer are passed
        // on unchecked.
        if (context == null) {
            if (callback != null) {
                callback.onFailure(-1, "context == null");
            }
            return;
        }

        if (TextUtils.isEmpty(gameToken)) {
            if (callback != null) {
                callback.onFailure(-1, "token == null");
            }
            return;
        }

        if (TextUtils.isEmpty(stageId)) {
            // 没有id,不触发此接口
            if (callback != null) {
                callback.onFailure(-1, "stageId == null");
            }
            return;
        }

        // The counter begins at 1 of 3 attempts; the limit is fixed here and not chosen by the
        // caller.
        int totalCount = 3;
        int currentCount = 1;

        useReliveCardAsync(context, gameToken, reliveType, questionId, answer, stageId, totalCount, currentCount);
    }

    private void useReliveCardAsync(Context context, String gameToken, int reliveType, String questionId, String answer, String stageId, final int totalCount, final int currentCount) {
        // Keeps at most one live request: an earlier attempt that is still running is disposed
        // before a new one starts.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<AnswerResultBean>(context, 3) {
            @Override
            public void onDataSuccess(AnswerResultBean answerResultBean) throws IOException {
                handleResult(answerResultBean);
            }

            @Override
            public void onSubscribeFound(Disposable disposable) {
                // Saves this attempt's subscription in the presenter so the next attempt can
                // dispose it.
                ReliveCardPresenter.this.disposable = disposable;
            }

            public void handleResult(AnswerResultBean bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onDataError(String errMsg) {
                // E.g. a first error at attempt 1 re-sends as attempt 2, then as attempt 3; an
                // error at 3 reports onFailure.
                if (currentCount < totalCount) {
                    useReliveCardAsync(context, gameToken, reliveType, questionId, answer, stageId, totalCount, currentCount + 1);
                } else if (callback != null) {
                    callback.onFailure(-1, "useReliveCardAsync failed");
                }
            }
        };
        RetrofitManager.getInstance().submitPlayResult(progressSubscriber, gameToken, reliveType, questionId, answer, stageId);
    }
}
