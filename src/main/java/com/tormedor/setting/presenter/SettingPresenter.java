/*
 * Logs the user out through RetrofitManager.requestMessagedropout, letting a
 * BaseProgressObservable handle the reply. A positive reply code clears the local friends and
 * chat-thread data, removes two stored keys, and marks the token invalid. An error code calls
 * IsUtils.isForeground with "0". The OnClickListener method has no body here.
 */
package com.tormedor.setting.presenter;

import android.content.Context;
import android.view.View;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.setting.contract.SettingContract;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.SpUtils;

public class SettingPresenter extends BasePresenter<SettingContract.SettingView> implements SettingContract.SettingPresenter, View.OnClickListener {
    private Context mContext;
    public SettingPresenter(Context context){
        mContext = context;
    }

    @Override
    public void dropout(String token) {
        BaseProgressObservable<String> dropout = new BaseProgressObservable<String>(mContext) {
            @Override
            public void onDataSuccess(String data) {
                //清空本地数据
                new FriendsDbPresenter().clearFriends(mContext);
                // Local data is cleared only after the server confirms the logout; on an error
                // code or a network error it is kept.
                new ChatThreadManager().clearAll(mContext);
                // Removes both stored keys by name, so the next session starts without their old
                // values.
                SpUtils.remove(mContext, "sp_key_timestamp");
                SpUtils.remove(mContext, "friend_apply_list_ts");
                // The static flag changes for the whole process, so any code that reads it
                // afterwards treats the token as invalid.
                UserUtils.isTokenValid = false;
            }
            @Override
            public void onDataError(String msg) {
                IsUtils.isForeground("0",mContext);
            }
        };
        RetrofitManager.getInstance().requestMessagedropout(token, dropout);
    }

    @Override
    public void onClick(View v) {

    }
}
