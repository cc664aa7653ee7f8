/*
 * Saves a user-made question (video cover URL, video URL and song name) to the server with the
 * user's MD5 token. Constructing the presenter sends the first request at once. Failures retry
 * until current reaches attempts; success calls onShow, and a final failure calls onDismiss.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.callback.StateListener;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;

public class SubmitPresenter {
    public StateListener listener;
    public Context context;

    /**
     * current is incremented before the first send. So current = 0 with attempts = 3 sends as
     * attempt 1, then 2 and 3, and a third failure (3 < 3 is false) calls onDismiss.
     */
    public SubmitPresenter(Context ct, final int attempts,final int current, final String videoCoverUrl,final String videoUrl,final String singName) {
        this.context=ct;
        submit(this.context,attempts,current+1,videoCoverUrl,videoUrl,singName);
    }

    public void setListener(StateListener listener) {
        // The request has already started in the constructor, so the listener must be set before a
        // response arrives. Both outcomes call it without a null check.
        this.listener = listener;
    }

    public void submit(Context ct,final int attempts,final int current,final String videoCoverUrl,final String videoUrl,final String singName){
        BaseProgressSubscriber submitSubscriber=new BaseProgressSubscriber(context) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                // The response is treated as having no content. Only the fact that it succeeded
                // matters.
                handleSuccess((Void) o);
            }

            @Override
            public void onDataError(String s) {
                if (current<attempts){
                    submit(context,attempts,current+1,videoCoverUrl,videoUrl,singName);
                }else {
                    listener.onDismiss();
                }
            }

            public void handleSuccess(Void v){
                com.orhanobut.logger.Logger.d("提交成功",new Object[0]);
                listener.onShow();
            }
        };
        RetrofitManager.getInstance().saveQuestion(submitSubscriber, UserUtils.getMD5Token(context),videoCoverUrl,videoUrl,singName);
    }
}
