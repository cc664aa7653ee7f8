/*
 * Pairs a presenter that requests sing-friend data with a view that receives it as a WhoSingsBean.
 */
package com.tormedor.main.contract;

import com.tormedor.bean.WhoSingsBean;

public class WhoSingsContract {


    public interface WhoSingsView {

        void singFriendSuccess(WhoSingsBean singBean);

    }

    public interface WhoSingsPresenter {


        void requestSingFriend();

    }
}
