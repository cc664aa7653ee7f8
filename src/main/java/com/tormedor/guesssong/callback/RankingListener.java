package com.tormedor.guesssong.callback;

import com.tormedor.guesssong.bean.RankingListBean;

import java.util.List;

/**
 * 排行榜监听器
 */
public interface RankingListener {
    /**
     * 排行榜加载完成
     */
    void onRankingLoaded(List<RankingListBean.DatabodyBean> rankingList);
}
