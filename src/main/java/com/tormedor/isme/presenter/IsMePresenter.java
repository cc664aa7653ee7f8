/*
 * Sends the chosen sex and start/end range to the server through RetrofitManager, using the
 * activity both as the progress subscriber's context and as the receiver of the result. On success
 * it broadcasts the com.update.cards action so registered receivers can refresh, then finishes the
 * activity. On error nothing happens and the screen stays open.
 */
package com.tormedor.isme.presenter;

import android.content.Intent;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.isme.contract.IsMeContract;
import com.tormedor.isme.view.IsMeShowActiviy;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;

public class IsMePresenter extends BasePresenter<IsMeContract.View> implements IsMeContract.Presenter{
    /**
     * Concrete activity held directly; it supplies the context for the subscriber, the token and
     * the broadcast.
     */
    private IsMeShowActiviy activity;


    public IsMePresenter(IsMeShowActiviy activity) {
        this.activity = activity;
    }

    /**
     * 我是否显示范围
     * */
    @Override
    public void submitRange(int sex,int selectedStart, int selectedEnd) {
        BaseProgressSubscriber baseSubscriber = new BaseProgressSubscriber(activity) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                 handleSuccess((String) o);
            }
            public void handleSuccess(String result){
                Intent intent=new Intent();
                intent.setAction("com.update.cards");
                // Implicit broadcast with only an action set; any receiver registered for
                // com.update.cards gets it.
                activity.sendBroadcast(intent);
                activity.finish();
           }
            @Override
            public void onDataError(String errorMsg) {
           }
        };
        // The token is read through the activity's context; sex and both range ints are passed on
        // unchanged.
        RetrofitManager.getInstance().requestIsMeShowRound(baseSubscriber,UserUtils.getMD5Token(activity),sex,selectedStart,selectedEnd);

    }

}
