/*
 * Shows short toasts through the application context and skips them when the context is null. The
 * network-unavailable message is throttled to one toast per 30 seconds, with a forced variant that
 * shows at once and restarts that window.
 */
package com.tormedor.utils;

import android.content.Context;
import android.widget.Toast;

import com.tormedor.CBApp;
import com.tormedor.R;

public class ToastyUtils {
    private static final String TAG = "ToastyUtils";
    /**
     * Starts at 0, so the first throttled call always shows; both network methods write it.
     */
    private static volatile long sLastShowNetworkUnavailableToastTimestamp;
    /**
     * error toast
     *
     * @param context context
     * @param message msg
     */
    public static void error(Context context, String message){
        if(context != null){
            Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 以 Toast 方式显示消息
     *
     * @param context 上下文环境
     * @param s       s
     */
    public static void success(Context context, String s) {
        if(context != null){
            Toast toast = Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // 网络不可用提示，30 秒内最多显示一次
    public static void showNewworkUnavailableToast(){
        long currentTimestamp = System.currentTimeMillis();
        // Example: after a toast at t, a call at t+10 s is dropped, while a call at t+31 s shows
        // and moves the mark.
        if(currentTimestamp - sLastShowNetworkUnavailableToastTimestamp > 30_000L){
            success(CBApp.getInstances(), CBApp.getInstances().getString(R.string.net_broken));
            sLastShowNetworkUnavailableToastTimestamp = currentTimestamp;

        }
    }

    // 立即显示网络不可用提示
    public static void forceShowNewworkUnavailableToast(){

        success(CBApp.getInstances(), CBApp.getInstances().getString(R.string.net_broken));
        // Updating the mark here means a throttled call within the next 30 seconds stays silent.
        sLastShowNetworkUnavailableToastTimestamp = System.currentTimeMillis();;

    }

}
