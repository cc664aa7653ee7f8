/*
 * Reports the user's status string to the server along with rid, the MD5 token and the current
 * location string. The request is sent only when a token is stored. The server's answer is only
 * logged.
 */
package com.tormedor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.tormedor.bean.UserStatusBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseObservable;
import com.tormedor.net.RetrofitManager;

/**
 * @function　判断活跃状态和后台
 */

public class IsUtils {
    /**
     * 判断是否活跃
     */
    public static void isForeground( String status, final Context mContext){
        BaseObservable<UserStatusBean> sureBack = new BaseObservable<UserStatusBean>(mContext) {
            @Override
            public void onDataSuccess(UserStatusBean s) {
                Logger.e("默默的请求成功"+s);
            }

            @Override
            public void onDataError(String e) {
                Logger.e("默默的请求失败"+e);
            }
        };
        String mWXToken = UserUtils.getToken(mContext);
        // An empty token means nothing is sent; the location comes from LocationGetManager and may
        // be "" when no fix is known.
        if (!TextUtils.isEmpty(mWXToken)) {
            String location = LocationGetManager.getInstance(mContext).getLocationValue();
            String rid = UserUtils.getRid(mContext);
            RetrofitManager.getInstance().setUserState(sureBack, mContext,UserUtils.getMD5Token(mContext), status,rid,location);
        }
    }
}
