/*
 * Sends user feedback text. Opinion builds a BaseProgressObservable and passes it, with the user's
 * MD5 token and the remark, to RetrofitManager.requestFeedBack. On a positive reply code the
 * attached view gets OkSubmitted; on an error code a fixed failure toast appears. Network errors
 * use the inherited onNetError, which only logs.
 */
package com.tormedor.setting.presenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.setting.model.FeedBackModel;
import com.tormedor.utils.ToastyUtils;

public class FeedbackPresenter extends BasePresenter<FeedBackModel.FeedBackModelView> implements FeedBackModel.FeedBackModelPresenter {
    private Context mContext;

    public FeedbackPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void Opinion(String remark) {
        BaseProgressObservable<String> cordedBack = new BaseProgressObservable<String>(mContext) {
            @Override
            public void onDataSuccess(String data){
                // The reply arrives asynchronously, so the view is null-checked before use.
                if(mView!=null){
                    mView.OkSubmitted();
                }
            }
            @Override
            public void onDataError(String msg) {
                ToastyUtils.error(mContext, "提交失败!");
            }
        };
        RetrofitManager.getInstance().requestFeedBack(cordedBack, UserUtils.getMD5Token(mContext),remark);
    }

}
