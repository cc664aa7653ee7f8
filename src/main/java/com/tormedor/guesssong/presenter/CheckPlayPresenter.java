/*
 * Sends a check-play request for a game stage and reports the CheckPlayBean or a failure through
 * CheckPlayCallback. checkPlay validates the context, token and stageId, then checkPlayAsync
 * issues the request through RetrofitManager and retries on error for up to three attempts. The
 * presenter keeps the latest request's Disposable, so each new attempt first disposes the previous
 * one.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.CheckPlayBean;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;

import io.reactivex.disposables.Disposable;

public class CheckPlayPresenter {

    /**
     * May be null; every report is then skipped, including validation failures.
     */
    private CheckPlayCallback callback;
    private Disposable disposable = null;

    public interface CheckPlayCallback {
        void onSuccess(CheckPlayBean bean);

        void onFailure(int resultCode, String msg);
    }

    public CheckPlayPresenter(CheckPlayCallback callback) {
        this.callback = callback;
    }

    /**
     * @param stageId 当前游戏的stageId
     */
    public void checkPlay(Context context, String gameToken, String stageId) {

        // Each failed check reports code -1 with a short reason and returns before any request is
        // made.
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

        // The attempt counter starts at 1 of 3: errors on attempts 1 and 2 re-send the request,
        // and an error on attempt 3 reports failure.
        int totalCount = 3;
        int currentCount = 1;

        checkPlayAsync(context, gameToken, stageId, totalCount, currentCount);
    }

    private void checkPlayAsync(Context context, String gameToken, String stageId, final int totalCount, final int currentCount) {
        // Disposes an earlier request that is still active, so only the newest attempt can deliver
        // a result.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<CheckPlayBean>(context, 3) {
            @Override
            public void onDataSuccess(CheckPlayBean checkPlayBean) throws IOException {
                handleResult(checkPlayBean);
            }

            @Override
            public void onSubscribeFound(Disposable disposable) {
                // Stores the new subscription so the next call to checkPlayAsync can dispose it.
                CheckPlayPresenter.this.disposable = disposable;
            }

            public void handleResult(CheckPlayBean bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onDataError(String errMsg) {
                if (currentCount < totalCount) {
                    checkPlayAsync(context, gameToken, stageId, totalCount, currentCount + 1);
                } else if (callback != null) {
                    callback.onFailure(-1, "useReliveCardAsync failed");
                }
            }
        };
        RetrofitManager.getInstance().checkPlay(progressSubscriber, gameToken, stageId);
    }
}
