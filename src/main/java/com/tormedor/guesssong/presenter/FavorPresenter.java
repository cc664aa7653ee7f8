/*
 * Both favor and unfavor send one request with the user's MD5 token and share a subscriber built
 * by answer. The boolean given to answer decides which success callback the view gets, and every
 * server or network failure becomes onNetworkError.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

/**
 * Sends the user's favor of a feed video, or takes it back, and says how it went.
 */
public class FavorPresenter {
    private final FavorView view;

    public interface FavorView {
        void onFavorSucceeded();

        void onUnfavorSucceeded();

        void onNetworkError();
    }

    public FavorPresenter(FavorView view) {
        this.view = view;
    }

    public void favor(Context context, String feedId) {
        // The trailing 1 is the action code that FeedPresenter.reportAction lists as favored.
        RetrofitManager.getInstance().reportFeedAction(answer(context, true), UserUtils.getMD5Token(context), feedId, 1);
    }

    public void unfavor(Context context, String feedId) {
        RetrofitManager.getInstance().cancelFeedFavor(answer(context, false), UserUtils.getMD5Token(context), feedId);
    }

    /**
     * Each call builds a new subscriber that captures favor, so every answer reaches the success
     * callback of its own kind.
     */
    private BaseProgressSubscriber<String> answer(Context context, final boolean favor) {
        return new BaseProgressSubscriber<String>(context, 3) {
            @Override
            public void onDataSuccess(String data) {
                if (favor) {
                    view.onFavorSucceeded();
                } else {
                    view.onUnfavorSucceeded();
                }
            }

            @Override
            public void onDataError(String message) {
                view.onNetworkError();
            }

            @Override
            public void onNetError(Throwable e) {
                view.onNetworkError();
            }
        };
    }
}
