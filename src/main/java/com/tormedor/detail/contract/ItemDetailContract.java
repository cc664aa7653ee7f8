/*
 * Pairs the view callbacks and presenter requests for the user detail screen: the presenter
 * fetches a user's info and video list and files reports, and the view receives results and dialog
 * dismissals.
 */
package com.tormedor.detail.contract;

import com.tormedor.bean.UseBean;
import com.tormedor.bean.VideoListBean;

public class ItemDetailContract {

    public interface ItemDetailView {
        void getUserInfoSuccess(UseBean userBean);

        void RepertSuccess();

        void OkVideo(VideoListBean videoListBean);

        void dismissDialog();
    }

    public interface ItemDetailPresent {
        void getUserInfo(String otherUserId);

        void ToReport();

        void TowReport(String content);

        void ToConnect(String avatarUrl);

        void getVideo(String userId);
    }


}
