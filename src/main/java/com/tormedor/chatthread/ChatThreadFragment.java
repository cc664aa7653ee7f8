package com.tormedor.chatthread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.PushHistoryMessage;
import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.chatthread.data.ConversationRemover;
import com.tormedor.chatthread.db.ChatThreadDbUtils;
import com.tormedor.chatthread.db.TokenUtils;
import com.tormedor.chatthread.dialog.ChatThreadLongClickDialog;
import com.tormedor.chatthread.event.EventClass;
import com.tormedor.chatthread.model.ChatThread;
import com.tormedor.chatthread.holder.ChatThreadViewHolder;
import com.tormedor.friends.data.FriendBuddyCache;
import com.tormedor.main.adapter.ChatThreadListAdapter;
import com.tormedor.mqtt.MqttManager;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatThreadFragment extends BaseFragments implements ChatThreadManager.Listener, ConversationRemover.Listener,
        ChatThreadLongClickDialog.Callback, ChatThreadViewHolder.Callback {
    private static final String TAG = "ChatThreadFragment";

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ChatThreadListAdapter threadAdapter;
    private ChatThreadManager threadPresenter;
    private ConversationRemover badgeController;
    private ChatThreadLongClickDialog longClickDialog;
    private ChatThread selectedThread;
    private MqttSongReceiver mqttReceiver = new MqttSongReceiver();
    private static final int MSG_REFRESH = 212;
    PushHistoryMessage pushMessage;
    com.tormedor.greendao.ChatThread mqttThread;
    com.tormedor.greendao.ChatThread qiuqiuThread;
    String unreadTitle;

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    if (badgeController != null) {
                        badgeController.release(getContext());
                    }
                    break;
            }
        }
    };

    public void scheduleRefresh() {
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 200);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        longClickDialog = new ChatThreadLongClickDialog(getActivity());
        longClickDialog.setListener(this);

    }

    @Override
    protected void initListener() {
        threadAdapter = new ChatThreadListAdapter(this);
        recyclerView.setAdapter(threadAdapter);
        threadPresenter = new ChatThreadManager(this);
        threadPresenter.loadThreads(getContext());
        badgeController = new ConversationRemover(this);
        loadLocalThreads();

    }

    @Override
    protected void initData() {
        IntentFilter filter = new IntentFilter(MqttManager.HISTORY_ACTION);
        mContext.registerReceiver(mqttReceiver, filter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_chat_thread, container, false);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "devTest onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mContext != null) {
            mContext.unregisterReceiver(mqttReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "devTest onResume");

    }


    private void loadLocalThreads() {
        List<com.tormedor.greendao.ChatThread> threadBeans = new ArrayList<>();
        qiuqiuThread = new com.tormedor.greendao.ChatThread();
        List<com.tormedor.greendao.ChatThread> chatThreads = ChatThreadDbUtils.loadAll(mContext);
        if (chatThreads != null && !chatThreads.isEmpty()) {
            for (com.tormedor.greendao.ChatThread thread : chatThreads) {
                if (thread != null && thread.getContactId().equals("qiuqiu")) {
                    qiuqiuThread = thread;
                }
            }
        }
        threadBeans.add(qiuqiuThread);
        threadAdapter.setThreadBeans(threadBeans);
        threadAdapter.notifyDataSetChanged();

    }

    @Override
    public void onThreadsLoaded(final List<ChatThread> threads) {
        threadAdapter.setThreads(threads);
        threadAdapter.notifyDataSetChanged();
        if (badgeController != null) {
            badgeController.release(getContext());
        }
    }

    @Override
    public void onThreadsLoadFailed(int code, String errorInfo) {
        if (badgeController != null) {
            badgeController.release(getContext());
        }
    }

    @Override
    public void onConversationsLoaded(final List<ChatThread> threads) {
        Log.d(TAG, "onFetchRecentChatThreadFromServerSuccess datas.size() : " + threads.size());
        threadAdapter.setThreads(threads);
        threadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConversationsLoadFailed(int code, String errorInfo) {

    }

    @Override
    public void onThreadSelected(ChatThread thread) {
    }

    @Override
    public void onThreadLongPressed(ChatThread thread) {
        selectedThread = thread;
        if (!longClickDialog.isShowing()) {
            longClickDialog.show();
        }
    }

    @Override
    public void onThreadClicked(ChatThread thread) {
        if (thread != null) {
            String name = "";
            final FriendBuddyCache.BuddyInfo buddyInfo = FriendBuddyCache.getInstance().getBuddy(thread.getUserId());
            if (buddyInfo != null) {
                name = buddyInfo.nickname;
            }
            RongIM.getInstance().startPrivateChat(mContext, thread.getUserId(), name);
        }
    }

    /**
     * 清统计数、气泡界面
     */
    @Override
    public void onEntityClick() {
        List<com.tormedor.greendao.ChatThread> threadBeans = new ArrayList<>();
        if (mqttThread != null || qiuqiuThread != null) {
            if (mqttThread != null) {
                mqttThread.setUnreadCount(0);
                threadBeans.add(mqttThread);
                ChatThreadDbUtils.insertOrUpdate(mContext, mqttThread, false);
            } else {
                if (qiuqiuThread != null && qiuqiuThread.getContactId() != null && qiuqiuThread.getContactId().equals("qiuqiu")) {
                    qiuqiuThread.setUnreadCount(0);
                    threadBeans.add(qiuqiuThread);
                    ChatThreadDbUtils.insertOrUpdate(mContext, qiuqiuThread, false);
                }
            }
        }
        threadAdapter.setThreadBeans(threadBeans);
        threadAdapter.notifyDataSetChanged();
        startActivity(new Intent(getActivity(), MyBallActivity.class));
    }

    @Override
    public void onDelete() {
        if (selectedThread != null) {
            threadPresenter.clearByAccount(getContext(), selectedThread.getUserId());
            if (threadAdapter.removeThread(selectedThread.getUserId())) {
                threadAdapter.notifyDataSetChanged();
            }
            if (badgeController != null) {
                badgeController.removeConversation(getContext(), selectedThread.getUserId());
            }
        }
        if (longClickDialog.isShowing()) {
            longClickDialog.dismiss();
        }
    }


    @Override
    public void onDismiss() {
        if (longClickDialog.isShowing()) {
            longClickDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatThreadDelete(EventClass.EventChatThreadDelete event) {
        Log.d(TAG, "devTest onEventChatThreadDelete ");
        if (event != null && !TextUtils.isEmpty(event.userId)) {
            threadPresenter.clearByAccount(getContext(), event.userId);
            if (threadAdapter.removeThread(event.userId)) {
                threadAdapter.notifyDataSetChanged();
            }
            if (badgeController != null) {
                badgeController.removeConversation(getContext(), event.userId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearUnreadCount(EventClass.EventClearUnreadCount event) {
        Log.d(TAG, "devTest onEventClearUnreadCount");
        if (event != null && !TextUtils.isEmpty(event.userId)) {
            if (threadAdapter.markThreadRead(event.userId)) {
                threadAdapter.notifyDataSetChanged();
            }
        }
    }

    private class MqttSongReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(MqttManager.HISTORY_ACTION)) {
                Log.d(TAG, "devTest MqttSingBroadcastReceiver onReceive " + MqttManager.ACTION);
                int code = intent.getIntExtra(MqttManager.CODE_EXTRA, 0);
                Log.d(TAG, "devTest MqttSingBroadcastReceiver onReceive " + code);
                String msg = intent.getStringExtra(MqttManager.MSG_EXTRA);
                Log.d(TAG, "devTest MqttSingBroadcastReceiver : " + msg);
                if (code == 1804) {
                    pushMessage = JSON.parseObject(msg, PushHistoryMessage.class);
                    mqttThread = new com.tormedor.greendao.ChatThread();
                    mqttThread.setLastMsgNickName(pushMessage.getTitle());
                    mqttThread.setLastMsgContent(pushMessage.getMessage());
                    mqttThread.setUnreadCount(Integer.parseInt(pushMessage.getMessageCount()));
                    mqttThread.setExtraInfo(pushMessage.getTimeText());
                    mqttThread.setContactId("qiuqiu");
                    mqttThread.setThreadToken(TokenUtils.buildToken(mqttThread));
                    ChatThreadDbUtils.insertOrUpdate(mContext, mqttThread, false);
                    List<com.tormedor.greendao.ChatThread> threadBeans = new ArrayList<>();
                    threadBeans.add(mqttThread);
                    threadAdapter.setThreadBeans(threadBeans);
                    threadAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
