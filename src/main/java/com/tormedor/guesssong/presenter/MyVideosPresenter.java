/*
 * Loads the list of videos the user uploaded and hands it to MyVideosCallback. loadMyVideos checks
 * the context and token, then loadMyVideosAsync requests getMyUploadedVideo through
 * RetrofitManager, retrying on error for up to three attempts in total. The latest request's
 * Disposable is kept so each new attempt disposes any earlier one still running.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.guesssong.bean.MyUploadedVideoBean;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 用户上传过的视频列表获取
 */

public class MyVideosPresenter {

    private MyVideosCallback callback;
    /**
     * Set by onSubscribeFound for the current attempt and disposed at the start of the next.
     */
    private Disposable disposable = null;

    public interface MyVideosCallback {
        void onSuccess(List<MyUploadedVideoBean.DatabodyBean> videos);

        void onFailure(int resultCode, String msg);
    }

    public MyVideosPresenter(MyVideosCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取用户上传过的视频列表
     */
    public void loadMyVideos(Context context, String token) {

        // A missing context or empty token reports code -1 and stops without a request; nothing is
        // reported if callback is null.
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

        // Starts at attempt 1 of 3, so at most three requests go out before onFailure is reported.
        int totalCount = 3;
        int currentCount = 1;

        loadMyVideosAsync(context, token, totalCount, currentCount);
    }

    private void loadMyVideosAsync(Context context, String token, final int totalCount, final int currentCount) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<MyUploadedVideoBean>(context, 3) {
            @Override
            public void onDataSuccess(MyUploadedVideoBean myUploadedVideoBean) throws IOException {
                handleResult(myUploadedVideoBean);
            }

            @Override
            public void onSubscribeFound(Disposable disposable) {
                MyVideosPresenter.this.disposable = disposable;
            }

            public void handleResult(MyUploadedVideoBean bean) {
                if (callback != null) {

                    // A null response yields a null list, so onSuccess can receive null as well as
                    // whatever list the response holds.
                    List<MyUploadedVideoBean.DatabodyBean> videos = null;
                    if (bean != null) {
                        videos = bean.getDatabody();
                    }

                    callback.onSuccess(videos);
                }
            }

            @Override
            public void onDataError(String errMsg) {
                // Retries with the same token and the next attempt number; e.g. an error on
                // attempt 3 fails 3 < 3 and reports onFailure.
                if (currentCount < totalCount) {
                    loadMyVideosAsync(context, token, totalCount, currentCount + 1);
                } else if (callback != null) {
                    callback.onFailure(-1, "playgame failed");
                }
            }
        };
        RetrofitManager.getInstance().getMyUploadedVideo(progressSubscriber, token);
    }
}
