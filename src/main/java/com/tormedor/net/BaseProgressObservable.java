/*
 * Receives server replies wrapped in BaseBean<T> as an RxJava Observer and routes each one by its
 * code. A positive code hands the data to the subclass's onDataSuccess, -403 runs a login-expiry
 * flow once per run of -403 replies, and any other code goes to onDataError with a message. Stream
 * errors, and IOExceptions thrown by onDataSuccess, both end up in onNetError, which by default
 * only logs and which subclasses may override. showDialog creates the loading dialog on first use
 * and shows it unless isShow asks it to skip one time.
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

import java.io.IOException;

/**
 * 显示网络等待的异步
 */
public abstract class BaseProgressObservable<T> implements Observer<BaseBean<T>> {

    private static final String TAG = "BaseProgressObservable";
    private EasyProgressDialog mLoadingDialog;
    private Context mContext;
    /**
     * Only one showDialog call is skipped: with isShow=1 the first call resets it to 0 without
     * showing, and the second call shows the dialog.
     */
    private int isShow = 0;//非0:跳过下一次显示 0:显示
    /**
     * Counts -403 replies seen by this instance since the last success, so three -403 replies in a
     * row produce a single redirect.
     */
    private int count=0;    //用于避免多接口返回提示token过期"-403"冲突

    public BaseProgressObservable(Context context) {
        mContext = context;
    }

    public BaseProgressObservable(Context context, int isShow) {
        mContext = context;
        this.isShow = isShow;
    }

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribeFound(d);
    }

    @Override
    public void onNext(BaseBean<T> response) {
        int code = response.getCode();//返回码
        Log.e("BaseProgressObservable ", Integer.toString(code));
        // Any positive code counts as success and clears the -403 counter, so a later -403 will
        // run the logout flow again.
        if(code > 0){
            count = 0;
            try {
                onDataSuccess(response.getData());
            } catch (IOException e) {
                // An IOException from onDataSuccess is reported through onNetError; the stream is not ended.
                e.printStackTrace();
                onNetError(e);
            }
        }else if(code == -403){
            /*******退出登录*******/
            if (count == 0){
                Log.e("LoginActivity", "BaseProgressObservable, 403");
                Log.e("BaseProgressObservable", "onNext: "+response.getMessage() );
                // Clears the login state, shows the expiry toast, and restarts at
                // GuideVideoActivity. NEW_TASK lets the start work from a context that is not an
                // Activity, and CLEAR_TOP drops any activities above an existing
                // GuideVideoActivity.
                NetworkUtils.handleLoginExpired();
                ToastyUtils.error(mContext, mContext.getString(R.string.login_expire));

                Intent intent = new Intent(mContext, GuideVideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // The current activity is finished only when the context is the main screen; other
                // activities stay in the back stack.
                if (mContext instanceof MainTikiStyleActivity) {
                    ((MainTikiStyleActivity) mContext).finish();
                }
            }
            // The counter also rises after the first -403, so every later -403 skips the block
            // until a positive code resets it.
            count++;
            /*******************/
        }else if(code == Integer.MIN_VALUE){
            // Integer.MIN_VALUE gets a fixed message in place of the response's own message.
            onDataError("服务器异常");
        }else{
            onDataError(response.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("BaseProgressObservable","-22-------"+e.getMessage());
        onNetError(e);
    }

    @Override
    public void onComplete() {
    }

    //显示加载对话框
    public void showDialog() {
        // The dialog is built once per instance and reused on every later call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new EasyProgressDialog(mContext);
        }

        if(isShow == 0){
            mLoadingDialog.show();
        }else{
            isShow=0;
        }
    }

    private void dismissDialog() {
    }

    public void onSubscribeFound(Disposable d) {
    }

    //数据加载成功
    public abstract void onDataSuccess(T data) throws IOException;

    //数据加载失败
    public abstract void onDataError(String msg);

    //网络出现问题
    public void onNetError(Throwable e) {
        Log.e("done","onNetError: "+e.toString());
    }
}
