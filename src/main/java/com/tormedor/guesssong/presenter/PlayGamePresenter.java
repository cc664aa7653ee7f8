/*
 * Takes a video id and a token, sends them through RetrofitManager's deleteUploadedVideo request,
 * and reports success with the same id to PlayGameCallback. playGame checks the context and token
 * before playGameAsync issues the request. Errors trigger up to three attempts in total, and the
 * newest attempt disposes any earlier request still running.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;

import io.reactivex.disposables.Disposable;

public class PlayGamePresenter {

    private PlayGameCallback callback;
    private Disposable disposable = null;

    public interface PlayGameCallback {
        void onSuccess(String id);

        void onFailure(int resultCode, String msg);
    }

    public PlayGamePresenter(PlayGameCallback callback) {
        this.callback = callback;
    }

    /**
     * The context and token are checked here but id is not, so an empty or null id is still sent.
     */
    public void playGame(Context context, String token, String id) {

        if (context == null) {
            if (callback != null) {
                callback.onFailure(-1, "context == null");
            }
            return;
        }

        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailure(-1, "token == null");
            }
            return;
        }

        int totalCount = 3;
        int currentCount = 1;

        playGameAsync(context, token, id, totalCount, currentCount);
    }

    private void playGameAsync(Context context, String token, String videoId, final int totalCount, final int currentCount) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The response type is Void, so the body carries no data and the id reported on success
        // comes from the argument, not from the response.
        BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<Void>(context, 3) {
            @Override
            public void onDataSuccess(Void aVoid) throws IOException {
                handleResult(aVoid);
            }

            @Override
            public void onSubscribeFound(Disposable disposable) {
                PlayGamePresenter.this.disposable = disposable;
            }

            public void handleResult(Void bean) {
                if (callback != null) {
                    callback.onSuccess(videoId);
                }
            }

            @Override
            public void onDataError(String errMsg) {
                // Errors on attempts 1 and 2 re-send with the same id; the third error reports
                // code -1.
                if (currentCount < totalCount) {
                    playGameAsync(context, token, videoId, totalCount, currentCount + 1);
                } else if (callback != null) {
                    callback.onFailure(-1, "playgame failed");
                }
            }
        };
        RetrofitManager.getInstance().deleteUploadedVideo(progressSubscriber, token, videoId);
    }
}
