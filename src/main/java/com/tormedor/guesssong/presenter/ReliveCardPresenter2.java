/*
 * Calls the use-revive-card endpoint for a token and stage, tries it up to three times, and
 * reports only success or failure. Input is checked first in the order context, token, stage, and
 * each blank value gives onReliveError with code -1. A new call disposes the request still pending
 * from an earlier call, so only the latest request can reach the callback.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * 使用复活卡 接口
 */
public class ReliveCardPresenter2 {

    private ReliveCardCallback callback;
    /**
     * Handle of the pending request. Each attempt replaces it.
     */
    private Disposable disposable = null;

    public ReliveCardPresenter2(ReliveCardCallback callback) {
        this.callback = callback;
    }

    public void useReliveCard(Context context, String token, String stage) {
        if(context == null) {
            if(callback != null) {
                callback.onReliveError(-1, "context == null");
            }
            return;
        }

        if(TextUtils.isEmpty(token)) {
            if(callback != null) {
               callback.onReliveError(-1, "token == null");
            }
            return;
        }

        if(TextUtils.isEmpty(stage)) {
            if(callback != null) {
               callback.onReliveError(-1, "stageId == null");
            }
            return;
        }

        // Attempts are counted from 1, up to a ceiling of 3.
        useReliveCardWithRetry(context, token, stage, 3, 1);
    }

    private void useReliveCardWithRetry(Context appContext, String token, String stageId, int maxTime, int time) {
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        RetrofitManager.getInstance().useReliveCard(new BaseProgressSubscriber(appContext, 3) {

            @Override
            public void onSubscribeFound(Disposable d) {
                disposable = d;
            }

            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleResult((String) o);
            }

            @Override
            public void onDataError(String s) {
                // A failure on attempt 1 or 2 retries with the same token and stage. A failure on
                // attempt 3 reports "useReliveCardAsync failed", and the server message s is
                // discarded.
                if(time < maxTime) {
                    useReliveCardWithRetry(appContext, token, stageId, maxTime, time + 1);
                }else {
                    if(callback != null) {
                        callback.onReliveError(-1, "useReliveCardAsync failed");
                    }
                }
            }

            // The JSON body is never inspected, so any successful response counts as a used card.
            public void handleResult(String json){
                if(callback != null) {
                    callback.onReliveSuccess();
                }
            }
        }, token, stageId);
    }

    public interface ReliveCardCallback {
        void onReliveSuccess();

        void onReliveError(int errorCode, String errorMsg);
    }
}
