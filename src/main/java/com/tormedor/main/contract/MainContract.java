/*
 * Groups both sides of the main card screen: the presenter takes like and dislike requests and
 * card swipe events, and the view receives like and dislike results.
 */
package com.tormedor.main.contract;

import android.view.View;

public class MainContract {


    public interface MainPresenter {

        //发送喜欢
        void SendLike(String userId);
        //发送不喜欢
        void SendDisLike(String userId);

        //划卡中监听
        void onCardScrolled(View itemView, float progress, int direction);

        //划卡结束监听
        void CardDissMiss();

    }

    public interface MainView {

        //发送喜欢的回调
         void Likethis();

        //发送不喜欢的回调
        void disLikethis();


    }
}
