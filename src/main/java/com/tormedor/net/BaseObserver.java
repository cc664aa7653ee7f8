/*
 * Turns each BaseBean response into one of two abstract callbacks. A positive code passes the data
 * to onDataSuccess, code -403 starts the login-expired flow, and any other code or a transport
 * error goes to onDataError with a message. Subclasses implement those two callbacks and may
 * override onNetError.
 */
package com.tormedor.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tormedor.R;
import com.tormedor.base.BaseBean;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guide.GuideVideoActivity;
import com.tormedor.main.activity.MainTikiStyleActivity;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.EasyProgressDialog;

import io.reactivex.disposables.Disposable;

/**
 description ：request返回数据基类，用于网络请求的数据返回统一处理类
 */
public abstract class BaseObserver<T> extends BaseObservable<T> {
    private int isShow = 0;

    private Context mContext;

    private static final String TAG = "BaseObservable";

    private EasyProgressDialog mLoadingDialog;

    /**
     * Counts handled -403 responses for this observer instance. It limits the expiry flow to one
     * run and is reset to 0 by a successful response.
     */
    private int count = 0;

    public BaseObserver(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseObserver(Context context, int isShow) {
        super(context, isShow);
        this.mContext = context;
        this.isShow = isShow;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseBean<T> t) {
        int code = t.getCode();

        // Only code > 0 counts as success, so 0 goes to onDataError. For example, code 1 delivers
        // data and clears count, while code -2 reports the message.
        if (code > 0) {
            Log.e(TAG, "onNext" + t.getData());
            onDataSuccess(t.getData());
            count = 0;
        } else if (code == -403) {
            // 登录失效：只处理一次，跳转到引导页
            if (count == 0) {
                Log.e(TAG, "BaseObservable -403");
                NetworkUtils.handleLoginExpired();
                Log.e(TAG, "onNext: " + t.getMessage());
                ToastUtils.show(mContext, mContext.getString(R.string.login_expire));
                // NEW_TASK lets the start work from a non-Activity context, and CLEAR_TOP removes
                // activities stacked above an existing guide screen. A later -403 on this same
                // observer calls neither callback.
                Intent intent1 = new Intent(mContext, GuideVideoActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);

                if (mContext instanceof MainTikiStyleActivity) {
                    ((MainTikiStyleActivity) mContext).finish();
                } else if (mContext instanceof GuessSongMainActivity) {
                    ((GuessSongMainActivity) mContext).finish();
                }

                count++;
                Log.d("tag", "onNext:---------- " + count);
            }
        } else {
            onDataError(t.getMessage());
        }
    }


    @Override
    public void onError(Throwable e) {
        // A transport failure reaches both hooks: onNetError logs it, then onDataError receives
        // e.toString().
        onNetError(e);
        onDataError(e.toString());
    }

    @Override
    public void onComplete() {

    }

    public void onNetError(Throwable e) {
        Log.e("done", "onNetError: " + e.toString());
    }

    public abstract void onDataSuccess(T t);

    public abstract void onDataError(String err);
}
