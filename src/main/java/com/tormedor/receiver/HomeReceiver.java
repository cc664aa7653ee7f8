package com.tormedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormedor.bean.UserUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS. A home key press ("homekey" reason) puts the app in
 * the background: the foreground flag is cleared, so BaseActivity.onStart sets it again on return,
 * and a HOME_RECEIVER_EVENT is posted.
 */
public class HomeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && "homekey".equals(intent.getStringExtra("reason"))) {
            UserUtils.setIsForeground(context, false);
            EventBus.getDefault().post(new EventReceiver(EventReceiver.HOME_RECEIVER_EVENT, false));
        }
    }
}
