/*
 * Turns the envelope returned by ApiServer calls into two callbacks: codes above zero pass the
 * unwrapped data to onDataSuccess, -403 triggers a one-time return to the guide screen, and any
 * other code or a transport error reaches onDataError with a message. Subclasses implement those
 * two callbacks and may override onNetError, which onError calls first.
 */
package com.tormedor.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tormedor.R;
import com.tormedor.base.BaseBean;
import com.tormedor.guide.GuideVideoActivity;
import com.tormedor.main.activity.MainTikiStyleActivity;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.ToastyUtils;
import com.tormedor.widget.EasyProgressDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 用途:基类
 */

public abstract class BaseObservable<T> implements Observer<BaseBean<T>> {
    private int isShow = 0;
    private Context mContext;
    private EasyProgressDialog mLoadingDialog;

    private static final String TAG = "BaseObservable";

    public BaseObservable(Context context) {
        this.mContext = context;
    }

    public BaseObservable(Context context, int num) {
        this.mContext = context;
        this.isShow = num;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Limits -403 handling to once per observer: it becomes 1 after the first -403 and returns to
     * 0 only after a successful response.
     */
    private int count = 0;

    @Override
    public void onNext(BaseBean<T> response) {
        int code = response.getCode();
        // Zero is not success: it falls to the final branch and reaches onDataError like any code
        // other than -403.
        if (code > 0) {
            Log.e(TAG, "onNext" + response.getData());
            onDataSuccess(response.getData());
            count = 0;
        } else if (code == -403) {
            // 登录失效：只处理一次，退出云信并回到引导页
            if (count == 0) {
                Log.e(TAG, "BaseObservable -403");
                NetworkUtils.handleLoginExpired();
                Log.e(TAG, "onNext: " + response.getMessage());

                ToastyUtils.error(mContext, mContext.getString(R.string.login_expire));

                Intent intent = new Intent(mContext, GuideVideoActivity.class);
                // NEW_TASK is needed because mContext may not be an Activity, and starting an
                // activity from such a context requires it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                if (mContext instanceof MainTikiStyleActivity) {
                    ((MainTikiStyleActivity) mContext).finish();
                }
                count++;
                Log.d("tag", "onNext:---------- " + count);
            }
        } else {
            onDataError(response.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        onNetError(e);
        // e.toString() gives the exception class name plus its message, which is what onDataError
        // receives here.
        onDataError(e.toString());
    }

    @Override
    public void onComplete() {

    }

    public abstract void onDataSuccess(T data);

    public abstract void onDataError(String error);

    public void onNetError(Throwable e) {

        Log.e("done", "onNetError: " + e.toString());
    }


}
