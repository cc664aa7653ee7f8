/*
 * Submits an answer with the user's MD5 token through RetrofitManager's queryUserNo request and
 * maps the outcome onto a PlayControlListener: success calls onPlay and an error calls onPause.
 * There are no retries and no checks on the answer.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.callback.PlayControlListener;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;
import java.lang.ref.SoftReference;

public class GameSubmitter {

    /**
     * Held through a SoftReference, so the listener may be cleared under memory pressure; it stays
     * null when the constructor got a null listener, and results are then dropped.
     */
    private SoftReference<PlayControlListener> presenterRef;
    private Context context;

    public GameSubmitter(Context context, PlayControlListener presenter) {
        if (presenter != null) {
            presenterRef = new SoftReference<>(presenter);
        }
        this.context = context;
    }

    public void submitAnswer(String answer) {
        BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<String>(context) {
            @Override
            public void onDataSuccess(String data) throws IOException {
                handleResult(data);
            }

            public void handleResult(String bean) {
                // Read again for each result because the soft reference may have been cleared
                // since the request started.
                PlayControlListener presenter = presenterRef == null ? null : presenterRef.get();
                if (presenter != null) {
                    presenter.onPlay();
                }
            }

            @Override
            public void onDataError(String errMsg) {
                PlayControlListener presenter = presenterRef == null ? null : presenterRef.get();
                if (presenter != null) {
                    presenter.onPause();
                }
            }
        };
        RetrofitManager.getInstance().queryUserNo(progressSubscriber, UserUtils.getMD5Token(context), answer);
    }
}
