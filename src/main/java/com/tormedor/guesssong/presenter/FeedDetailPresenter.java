/*
 * Both requestDetail and requestRelated send their own request with the MD5 token and report
 * through their own pair of view callbacks. Because the two are independent, the screen may
 * receive the answers in either order. A data error from the server becomes the matching empty
 * callback.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.NewFeedListBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.FeedDetailBean;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

/**
 * Loads a feed video's detail and the videos related to it for the feed detail screen.
 */
public class FeedDetailPresenter {
    private final FeedDetailView view;

    public interface FeedDetailView {
        void onRelateLoaded(NewFeedListBean newFeedListBean);

        void onRelateEmpty();

        void onDetailLoaded(FeedDetailBean feedDetailBean);

        void onDetailEmpty();
    }

    public FeedDetailPresenter(FeedDetailView view) {
        this.view = view;
    }

    public void requestDetail(Context context, String feedId) {
        RetrofitManager.getInstance().getFeedDetail(new BaseProgressSubscriber<FeedDetailBean>(context, 3) {
            @Override
            public void onDataSuccess(FeedDetailBean data) {
                // A successful answer with a null body counts as empty, so onDetailLoaded never
                // receives null.
                if (data != null) {
                    view.onDetailLoaded(data);
                } else {
                    view.onDetailEmpty();
                }
            }

            @Override
            public void onDataError(String message) {
                view.onDetailEmpty();
            }
        }, UserUtils.getMD5Token(context), feedId);
    }

    public void requestRelated(Context context, String feedId) {
        RetrofitManager.getInstance().getRelateFeeds(new BaseProgressSubscriber<NewFeedListBean>(context, 3) {
            @Override
            public void onDataSuccess(NewFeedListBean data) {
                // Unlike the detail, related data is passed on unchecked, so onRelateLoaded may
                // receive null.
                view.onRelateLoaded(data);
            }

            @Override
            public void onDataError(String message) {
                view.onRelateEmpty();
            }
        }, UserUtils.getMD5Token(context), feedId);
    }
}
