/*
 * Callback that hands the implementer a list of ranking data-body entries.
 */
package com.tormedor.guesssong.viewlistener;

import com.tormedor.guesssong.bean.RankingListBean;

import java.util.List;

public interface IRankingListListener {

    void getData(List<RankingListBean.DatabodyBean> databody);
}
