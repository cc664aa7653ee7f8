/*
 * Declares the callbacks between the user detail screen and its presenter: what the screen shows
 * as results arrive (profile, video list, report success, animated close) and which requests the
 * screen makes of its presenter.
 */
package com.tormedor.detail.contract;

import com.tormedor.bean.UseBean;
import com.tormedor.bean.VideoListBean;

public class DetailContract {

    public interface DetailView {
        void showUserInfo(UseBean otherData);

        void closeWithAnimation();

        void showVideoList(VideoListBean videoListData);
        //返回成功刷新
        void  returnReportResult();
    }

    public interface Presenter {

        // 查询他人资料
        void getUserInfo(String otherUserId);

        void keepMatch();

        void getVideoList(String otherUserId);

        void onReserved(String otherUserId);
        //举报
        void  reportUser(String messageCode);

    }

}
