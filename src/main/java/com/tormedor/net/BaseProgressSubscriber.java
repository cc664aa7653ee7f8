/*
 * Receives the result of an RxJava request wrapped in BaseBean and routes it by its response code.
 * A positive code hands the payload to onDataSuccess, and -403 clears the login and sends the user
 * to the guide screen. Integer.MIN_VALUE and every other code go to onDataError. Transport errors
 * reach onError, which logs them and passes them to onNetError. showDialog shows a loading dialog
 * that is built on first use, and it can be told at construction to skip one call.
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

import java.io.IOException;

/**
 * 带有进度框显示的网络回调
 */
public abstract class BaseProgressSubscriber<T> extends BaseProgressObservable<T> {
    private static final String TAG = "BaseProgressObservable";
    private Context mContext;
    private EasyProgressDialog mLoadingDialog;
    /**
     * A nonzero value makes the next showDialog call skip the dialog once; that call resets it to
     * 0.
     */
    private int isShow = 0;
    /**
     * Counts -403 responses since the last positive code. Only the first one logs out and
     * redirects, so repeated expired-login responses on this subscriber start the guide screen
     * once.
     */
    private int count = 0;

    /**
     * 构造方法
     *
     * @param context
     */
    public BaseProgressSubscriber(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 构造方法 如果传递过来一个不为0，在下一次调用showDialog的时候不会显示进度对话框。
     *
     * @param context
     */
    public BaseProgressSubscriber(Context context, int isShowDialog) {
        super(context, isShowDialog);
        this.mContext = context;
        this.isShow = isShowDialog;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Only forwards to onSubscribeFound, which is empty here; subclasses override that hook to
        // keep the Disposable.
        onSubscribeFound(disposable);
    }

    @Override
    public void onNext(BaseBean<T> availableIResultResource) {
        // The code picks the branch: 1 or 200 goes to success, -403 to logout, Integer.MIN_VALUE
        // to a fixed message, and 0 or any other negative code to onDataError with the server's
        // message.
        int tag = availableIResultResource.getCode();
        Log.e(TAG + " ", Integer.toString(tag));
        if (tag > 0) {
            count = 0;
            try {
                // An IOException thrown by onDataSuccess is printed here and passed on to onError,
                // which calls onNetError.
                onDataSuccess(availableIResultResource.getData());
            } catch (IOException e) {
                e.printStackTrace();
                onError(e);
            }
        } else if (tag == -403) {//登录失效
            if (count == 0) {
                Log.e("LoginActivity", "BaseProgressObservable, 403");
                Log.e("BaseProgressObservable", "onNext: " + availableIResultResource.getMessage());
                NetworkUtils.clearLoginInfo();
                ToastUtils.show(mContext, mContext.getString(R.string.login_expire));
                // NEW_TASK lets startActivity work when mContext is not an Activity; CLEAR_TOP
                // removes activities above an existing GuideVideoActivity in its task.
                Intent intent = new Intent(mContext, GuideVideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // Only these two activity types are finished; any other context stays open behind
                // the guide screen.
                if (mContext instanceof MainTikiStyleActivity) {
                    MainTikiStyleActivity activity = (MainTikiStyleActivity) mContext;
                    activity.finish();
                } else if (mContext instanceof GuessSongMainActivity) {
                    GuessSongMainActivity activity = (GuessSongMainActivity) mContext;
                    activity.finish();
                }
            }
            // Rises on every -403, not just the first, and only a positive code resets it.
            count++;
        } else if (tag == Integer.MIN_VALUE) {
            onDataError("服务器异常");
        } else {
            onDataError(availableIResultResource.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "-22-------" + e.getMessage());
        onNetError(e);
    }

    @Override
    public void onComplete() {

    }

    public void showDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new EasyProgressDialog(mContext);
        }
        // With isShowDialog = 1, the first call only resets isShow to 0 and the second call shows
        // the dialog.
        if (isShow != 0) {
            isShow = 0;
        } else {
            mLoadingDialog.show();
        }
    }

    private void dismissDialog() {
    }

    // 订阅时调用
    public void onSubscribeFound(Disposable disposable) {
    }

    /**
     * Default handling only logs. Both transport errors and IOExceptions from onDataSuccess end up
     * here.
     */
    public void onNetError(Throwable e) {
        Log.e("done", "onNetError: " + e.toString());
    }

    public abstract void onDataError(String message);

    public abstract void onDataSuccess(T data) throws IOException;
}
