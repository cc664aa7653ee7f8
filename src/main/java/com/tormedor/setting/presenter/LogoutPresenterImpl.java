/*
 * Sends a logout request for the given uid through requestMessageDropout. Once the server
 * confirms, it wipes local account data: the friends records, all chat threads, the cached user
 * info and two stored timestamps, and it marks the token invalid. A failed request clears nothing.
 * Instead it calls IsUtils.isForeground with "0" and the context. onClick returns on any view id.
 */
package com.tormedor.setting.presenter;

import android.content.Context;
import android.view.View;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.setting.logout.LogoutContract;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.SpUtils;

import java.io.IOException;

public class LogoutPresenterImpl extends BasePresenter<LogoutContract.LogoutView> implements View.OnClickListener,LogoutContract.LogoutPresenter {
    private Context context;

    public LogoutPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void logout(String uid) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleLogoutSuccess((String)o);
            }
            public void handleLogoutSuccess(String ret){
                // Each helper is given the context, and the steps run one after another on the
                // success callback. If one step throws, the steps after it do not run.
                new FriendsDbPresenter().clearFriends(context);
                ChatThreadManager chatThreadManager = new ChatThreadManager();
                chatThreadManager.clearAll(context);
                UserInfoManager.getInstance().clearUserInfo();
                //清除sp中时间戳
                SpUtils.remove(context, "sp_key_timestamp");
                SpUtils.remove(context, "friend_apply_list_ts");
                // This flag is set last, so it only turns false after every clearing step above
                // has completed.
                UserUtils.isTokenValid = false;//token 无效了
            }
            @Override
            public void onDataError(String code) {
                IsUtils.isForeground("0", context);
            }
        };
        // Unlike the other requests in this package, this one sends the uid and not the MD5 token,
        // with the uid placed before the subscriber.
        RetrofitManager.getInstance().requestMessageDropout(uid, subscriber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                return;
        }
    }
}
