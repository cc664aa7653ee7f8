/*
 * Sends feedback text to the server through RetrofitManager and reports the outcome. Success calls
 * showSubmitSuccess on the attached view, and failure shows a toast using the context given to the
 * constructor. The request carries the user's token, read with the same context.
 */
package com.tormedor.setting.presenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.setting.feedback.FeedbackContract;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;

/**反馈界面Presenter*/
public class FeedbackPresenterImpl extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackPresenter {
    private Context context;
    public FeedbackPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void submitFeedback(String content) {
        // The subscriber is built with the stored context. requestFeedBack delivers the server
        // reply to it, and onDataSuccess casts that reply to String before handling it.
        BaseProgressSubscriber subscriber= new BaseProgressSubscriber(context) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleSubmitSuccess((String) o);
            }
            public void handleSubmitSuccess(String o) {
                // When mView is null the reply is dropped quietly, so a late success does nothing
                // instead of failing.
                if (mView != null){
                    mView.showSubmitSuccess();
                }
            }

            @Override
            public void onDataError(String code) {
                ToastUtils.showToast(context, "提交失败!");
            }
        };
        // Sends the token from UserUtils.getMD5Token together with the content exactly as entered.
        RetrofitManager.getInstance().requestFeedBack(subscriber, UserUtils.getMD5Token(context), content);
    }
}
