/*
 * Only loadFeed and loadIncomeStatus answer the view, and each passes null on a data error, so the
 * view handles success and failure in one callback. The action, unfavor and reward requests use
 * FeedDetailPresenter2.logOnly, so their results never reach the view and failures only go to the
 * log. Every request carries the user's MD5 token.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.FeedV2Bean;
import com.tormedor.bean.IncomeStatusBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

/**
 * The vertical video feed: loads pages of videos and the user's income status, reports what the
 * user does with a video and asks for the coins of a full progress ring.
 */
public class FeedPresenter {
    private final FeedView view;

    public interface FeedView {
        void onFeedLoaded(FeedV2Bean feedV2Bean);

        void onIncomeStatusLoaded(IncomeStatusBean incomeStatusBean);
    }

    public FeedPresenter(FeedView view) {
        this.view = view;
    }

    public void loadFeed(Context context, int type, int first) {
        // type and first are passed unchanged as getFeedList's last two arguments.
        RetrofitManager.getInstance().getFeedList(new BaseProgressSubscriber<FeedV2Bean>(context, 3) {
            @Override
            public void onDataSuccess(FeedV2Bean data) {
                view.onFeedLoaded(data);
            }

            @Override
            public void onDataError(String message) {
                // A null bean is this presenter's failure signal, so onFeedLoaded must accept
                // null.
                view.onFeedLoaded(null);
            }
        }, UserUtils.getMD5Token(context), type, first);
    }

    /** action: 1 favored, 2 shared, 3 played. */
    public void reportAction(Context context, String feedId, int action) {
        // The action code passes straight through; 1 is the same code that favor requests send
        // elsewhere.
        RetrofitManager.getInstance().reportFeedAction(FeedDetailPresenter2.logOnly(context, "reportAction"),
                UserUtils.getMD5Token(context), feedId, action);
    }

    public void cancelFavor(Context context, String feedId) {
        RetrofitManager.getInstance().cancelFeedFavor(FeedDetailPresenter2.logOnly(context, "cancelFavor"),
                UserUtils.getMD5Token(context), feedId);
    }

    public void loadIncomeStatus(Context context) {
        RetrofitManager.getInstance().getIncomeStatus(new BaseProgressSubscriber<IncomeStatusBean>(context, 3) {
            @Override
            public void onDataSuccess(IncomeStatusBean data) {
                view.onIncomeStatusLoaded(data);
            }

            @Override
            public void onDataError(String message) {
                // As with the feed, a null bean means the status could not be loaded.
                view.onIncomeStatusLoaded(null);
            }
        }, UserUtils.getMD5Token(context));
    }

    public void requestIncomeReward(Context context, int type, int count) {
        // type and count go to addReward unchanged; the view is never told whether the reward was
        // granted.
        RetrofitManager.getInstance().addReward(FeedDetailPresenter2.logOnly(context, "requestIncomeReward"),
                UserUtils.getMD5Token(context), type, count);
    }
}
