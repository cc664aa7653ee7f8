package com.tormedor.guesssong.view;

import com.tormedor.guesssong.bean.FeedDetailBean;

/**
 * A feed video screen that shows the detail loaded by FeedDetailPresenter2.
 */
public interface FeedDetailView {
    void onFeedDetail(FeedDetailBean detailBean);
}
