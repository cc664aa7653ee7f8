package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.util.Log;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.FeedDetailBean;
import com.tormedor.guesssong.view.FeedDetailView;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

/**
 * Feed video playback screens: loads the detail, sends favors and asks for the coins of a full
 * progress ring. Only the detail answers back (to the attached view).
 */
public class FeedDetailPresenter2 extends BasePresenter<FeedDetailView> {
    private static final String TAG = "FeedDetailPresenter2";

    public void getFeedDetail(Context context, String feedId) {
        RetrofitManager.getInstance().getFeedDetail(new BaseProgressSubscriber<FeedDetailBean>(context, 3) {
            @Override
            public void onDataSuccess(FeedDetailBean data) {
                if (mView != null && data != null) {
                    mView.onFeedDetail(data);
                }
            }

            @Override
            public void onDataError(String message) {
                Log.w(TAG, "getFeedDetail: " + message);
            }
        }, UserUtils.getMD5Token(context), feedId);
    }

    public void favor(Context context, String feedId) {
        RetrofitManager.getInstance().reportFeedAction(logOnly(context, "favor"), UserUtils.getMD5Token(context), feedId, 1);
    }

    public void cancelFavor(Context context, String feedId) {
        RetrofitManager.getInstance().cancelFeedFavor(logOnly(context, "cancelFavor"), UserUtils.getMD5Token(context), feedId);
    }

    public void addReward(Context context, int type, int count) {
        RetrofitManager.getInstance().addReward(logOnly(context, "addReward"), UserUtils.getMD5Token(context), type, count);
    }

    /** A subscriber for requests whose answer only matters when it fails, and then only in the log. */
    static BaseProgressSubscriber<String> logOnly(Context context, final String what) {
        return new BaseProgressSubscriber<String>(context, 3) {
            @Override
            public void onDataSuccess(String data) {
            }

            @Override
            public void onDataError(String message) {
                Log.w(TAG, what + ": " + message);
            }
        };
    }
}
