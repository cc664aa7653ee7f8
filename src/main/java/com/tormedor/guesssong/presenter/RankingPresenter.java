/*
 * Requests one page of the ranking list using the current user's MD5 token, and passes its
 * databody to a listener held through a SoftReference. If no listener was given, or the garbage
 * collector has cleared it, the result is dropped. Request failures are dropped too, because
 * onDataError does nothing.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.RankingListBean;
import com.tormedor.guesssong.bean.RankingUserBean;
import com.tormedor.guesssong.callback.RankingListener;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class RankingPresenter {
    public List<RankingUserBean> rankingUsers = new ArrayList<>();
    /**
     * A soft reference, so this presenter does not keep the listener alive. It is null when the
     * constructor received no listener.
     */
    private SoftReference<RankingListener> listenerRef;
    private Context context;

    public RankingPresenter(Context context,RankingListener listener) {
        if(null!=listener){
            this.listenerRef=new SoftReference<>(listener);
        }
        this.context=context;
    }

    public void loadRanking(int page){
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleRanking((RankingListBean) o);
            }

            @Override
            public void onDataError(String s) {
            }

            public void handleRanking(RankingListBean rankingList){
                // Reads the reference once, so the listener cannot be cleared between the null
                // check and the call.
                RankingListener listener = listenerRef == null ? null : listenerRef.get();
                if (listener != null) {
                    listener.onRankingLoaded(rankingList.getDatabody());
                }
            }
        };
        RetrofitManager.getInstance().getRankingList(subscriber, UserUtils.getMD5Token(context), page);
    }
}
