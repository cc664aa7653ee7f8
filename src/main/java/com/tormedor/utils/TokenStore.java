package com.tormedor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

/**
 * Ends the session on logout.
 */
public class TokenStore {
    /**
     * Tells the server the session (md5Token) is over and forgets the stored token, so the next
     * start goes through sign-in again.
     */
    public static void clear(Context context, String md5Token) {
        if (!TextUtils.isEmpty(md5Token)) {
            RetrofitManager.getInstance().requestMessagedropout(md5Token, new BaseProgressObservable<String>(context.getApplicationContext(), 1) {
                @Override
                public void onDataSuccess(String data) {
                }

                @Override
                public void onDataError(String msg) {
                }
            });
        }
        UserUtils.setToken(context, "");
    }
}
