/*
 * Pairs a view that receives the song list and a countdown timeout with a presenter that requests
 * the list, counts down into a TextView and is destroyed.
 */
package com.tormedor.main.contract;

import android.widget.TextView;

import com.tormedor.bean.SingBean;

public class SelectMusicContract {


    public interface SelectMusicView {

        void singListSuccess(SingBean singBean);

        //监听指定时间触发事件
        void countDownTimeOut();
    }

    public interface SelectMusicPresenter {


        void requestSingList();


        void countDown(TextView mInviteTip);

        //接口销毁回调方法
        void onDestroy();
    }
}
