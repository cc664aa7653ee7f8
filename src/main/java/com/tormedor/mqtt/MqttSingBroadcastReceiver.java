package com.tormedor.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.tormedor.bean.MatchBean;
import com.tormedor.bean.PushMessageEntity;
import com.tormedor.bean.SongEntity;
import com.tormedor.chatthread.event.EventClass;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.guesssong.config.GuessSongConstants;
import com.tormedor.main.event.PushEvents;

import org.greenrobot.eventbus.EventBus;

public class MqttSingBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "MqttSingBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.getAction().equals(MqttManager.ACTION)) {
            return;
        }
        int code = intent.getIntExtra(MqttManager.CODE_EXTRA, 0);
        JSONObject jsonObject= JSON.parseObject(intent.getStringExtra(MqttManager.MSG_EXTRA));

        Log.d(TAG, "kaiTest onReceive code == " + code);
        if (code == 1701 || code == 1702) {
            PushMessageEntity messageEntity = JSON.parseObject(JSON.toJSONString(jsonObject.getJSONObject("data").getJSONObject("databody")), PushMessageEntity.class);
            EventBus.getDefault().post(new PushEvents.PushMessageEvent(messageEntity));
        } else if (code == 1703) {
            EventBus.getDefault().post(new PushEvents.BooleanEvent(true));
        } else if (code == 1704) {
            EventBus.getDefault().post(new PushEvents.BooleanEvent(false));
        } else if (code == 1801) {
            EventBus.getDefault().post(new FriendEvents.ReceiveApplyEvent());
        } else if (code == 1802) {
            EventBus.getDefault().post(new FriendEvents.FriendListEvents());
        } else if (code == 1803) {
            try {
                String userId = JSON.parseObject(jsonObject.get("data").toString()).getJSONObject("databody").getString("userId");
                if (!TextUtils.isEmpty(userId)) {
                    new FriendsDbPresenter().deleteFriend(context, userId);
                    EventBus.getDefault().post(new FriendEvents.FriendDeletedEvent(userId));
                    EventBus.getDefault().post(new EventClass.EventChatThreadDelete(userId));
                }
            } catch (Throwable throwable) {
            }
        } else if (code == 3002) {
            EventBus.getDefault().post(new GuessSongConstants.RoundInfo());
        } else {
            MatchBean matchBean = new MatchBean();
            switch (code) {
                case 1710:
                    matchBean.setCode(26);
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                case 1712:
                    matchBean.setCode(23);
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                case 1713:
                    matchBean.setCode(18);
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                case 1714:
                    matchBean.setCode(19);
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                case 1707:
                    matchBean.setCode(14);
                    JSONObject jjj = JSON.parseObject(jsonObject.get("data").toString());
                    String rid = jjj.getJSONObject("databody").getString("");
                    matchBean.setRid(rid);
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                case 1717:
                    jjj = JSON.parseObject(jsonObject.get("data").toString());
                    String state = jjj.getJSONObject("databody").getString("state");
                    matchBean.setStatus(state);
                    if (TextUtils.equals(state, "0")) {
                        matchBean.setCode(21);
                    } else {
                        matchBean.setCode(22);
                    }
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                case 1718:
                    matchBean.setCode(18);
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                case 1719:
                    matchBean.setCode(24);
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                case 1716:
                    SongEntity entity = JSON.parseObject(JSON.parseObject(jsonObject.get("data").toString()).getString("databody"), SongEntity.class);
                    matchBean.setSongEntity(entity);
                    matchBean.setRid(entity.getRid());
                    matchBean.setCode(20);
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                case 1715:
                    matchBean = JSON.parseObject(JSON.parseObject(jsonObject.get("data").toString()).getString("databody"), MatchBean.class);
                    matchBean.setCode(3);
                    EventBus.getDefault().post(new PushEvents.MatchEvent(matchBean));
                    break;
                default:
                    Logger.e(TAG, new Object[]{"onReceive unknown code : " + code});
                    break;

            }
        }
    }
}
