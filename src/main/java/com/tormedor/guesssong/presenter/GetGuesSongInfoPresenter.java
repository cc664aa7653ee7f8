/*
 * Fetches guess-song data for the current user, namely user info, the HaiBao data, a process list
 * and weekly or all-time ranking lists, each through its own RetrofitManager request carrying
 * UserUtils.getMD5Token(context). Every fetch takes a maximum and a current attempt count and, on
 * error, calls itself again with the count raised by one until it reaches the maximum; after that
 * the error produces no callback. Successful results go to the matching CallBack method. Earlier
 * requests are not cancelled, so repeated calls can run side by side.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.GuesSongUserInfoBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.ProcessListBean;
import com.tormedor.guesssong.bean.RankingListBean;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

/**
 * 获取用户的信息
 *
 */
public class GetGuesSongInfoPresenter {

    /**
     * Shared by all four fetches; each success path dispatches to a different method of it.
     */
    private CallBack callBack;

    public GetGuesSongInfoPresenter(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * With maxTryTimes 3 and currentTryTime 1, errors on attempts 1 and 2 each start a new
     * request, and an error on attempt 3 ends the chain with nothing reported.
     */
    public void getGuesSongInfo(final Context context, final int maxTryTimes, final int currentTryTime) {

        BaseProgressObservable<GuesSongUserInfoBean> guesSonginfoCallBack = new BaseProgressObservable<GuesSongUserInfoBean>(context) {
            @Override
            public void onDataSuccess(GuesSongUserInfoBean guesSongUserInfoBean) {
                // A response without a databody is dropped, so getGuesSongInfoCallBack only
                // receives info that has a body.
                if (guesSongUserInfoBean == null || guesSongUserInfoBean.getDatabody() == null)
                    return;

                if (callBack != null) {
                    callBack.getGuesSongInfoCallBack(guesSongUserInfoBean);
                }

            }

            @Override
            public void onDataError(String s) {
                if (currentTryTime < maxTryTimes) {
                    getGuesSongInfo(context, maxTryTimes, currentTryTime + 1);
                }
            }

        };

        RetrofitManager.
                getInstance().
                getQueryUserInfo(guesSonginfoCallBack, UserUtils.getMD5Token(context));
    }


    /**
     * Retries like getGuesSongInfo; any non-null body is passed on, including one whose databody
     * is null.
     */
    public void getHaiBao(final Context mContext, final int maxTryTimes, final int currentTryTime) {
        BaseProgressObservable<GuesSongUserInfoBean> getHaibaoCallback = new BaseProgressObservable<GuesSongUserInfoBean>(mContext) {
            @Override
            public void onDataSuccess(GuesSongUserInfoBean body) {
                if (body != null)
                    callBack.getHaiBaoCallback(body);
            }

            @Override
            public void onDataError(String s) {
                if (currentTryTime < maxTryTimes) {
                    getHaiBao(mContext, maxTryTimes, currentTryTime + 1);
                }
            }
        };
        RetrofitManager.getInstance().getHaiBao(getHaibaoCallback, UserUtils.getMD5Token(mContext));
    }

    public void getProcessList(final Context mContext, final int maxTryTimes, final int currentTryTime) {
        BaseProgressObservable<ProcessListBean> getHaibaoCallback = new BaseProgressObservable<ProcessListBean>(mContext) {
            @Override
            public void onDataSuccess(ProcessListBean body) {
                if (body != null && callBack != null)
                    callBack.getProcessListCallback(body);
            }

            @Override
            public void onDataError(String s) {
                if (currentTryTime < maxTryTimes) {
                    getProcessList(mContext, maxTryTimes, currentTryTime + 1);
                }
            }
        };
        RetrofitManager.getInstance().getProcessList(getHaibaoCallback, UserUtils.getMD5Token(mContext));
    }


    /**
     * @param mContext
     * @param type           0 本周奖励   1 全部奖励
     * @param maxTryTimes
     * @param currentTryTime
     */
    public void getRankingListData(final Context mContext, final int type, final int maxTryTimes, final int currentTryTime) {

        // type is sent to the server as given and also picks the callback: 0 goes to the weekly
        // method and any other value to the all-time one, e.g. 1 lands in
        // getRankingListallDataCallback.
        BaseProgressObservable<RankingListBean> messageCodeBack = new BaseProgressObservable<RankingListBean>(mContext) {
            @Override
            public void onDataSuccess(RankingListBean userInfoBean) {
                if (userInfoBean == null || userInfoBean.getDatabody() == null)
                    return;

                if (type == 0) {
                    if (callBack != null) {
                        callBack.getRankingListweekDataCallback(userInfoBean);
                    }
                }else {
                    if (callBack != null) {
                        callBack.getRankingListallDataCallback(userInfoBean);
                    }
                }

            }

            @Override
            public void onDataError(String s) {
                if (currentTryTime < maxTryTimes) {
                    // The retry keeps the same type, so a retried weekly request still reports
                    // through the weekly callback.
                    getRankingListData(mContext, type, maxTryTimes, currentTryTime + 1);
                }
            }

        };
        RetrofitManager.getInstance().getBounsList(messageCodeBack, UserUtils.getMD5Token(mContext), type);
    }


    /**
     * One method per fetch, except the ranking fetch, which picks between its two methods by type.
     */
    public interface CallBack {
        void getGuesSongInfoCallBack(GuesSongUserInfoBean userInfo);
        void getRankingListweekDataCallback(RankingListBean rankingListdata);
        void getRankingListallDataCallback(RankingListBean rankingListdata);
        void getHaiBaoCallback(GuesSongUserInfoBean userInfoBean);
        void getProcessListCallback(ProcessListBean processListBean);
    }
}
