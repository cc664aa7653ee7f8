package com.tormedor.main.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.chatthread.MyBallActivity;
import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.chatthread.data.ConversationRemover;
import com.tormedor.chatthread.dialog.ChatThreadLongClickDialog;
import com.tormedor.chatthread.event.EventClass;
import com.tormedor.chatthread.holder.ChatThreadViewHolder;
import com.tormedor.chatthread.model.ChatThread;
import com.tormedor.friends.data.FriendBuddyCache;
import com.tormedor.main.adapter.ChatThreadListAdapter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat thread list screen. It is the callback target for the thread loader, the conversation
 * remover, the long-press dialog and each row holder.
 */
public class ChatThreadListFragment extends BaseFragments implements ChatThreadManager.Listener,ConversationRemover.Listener,ChatThreadLongClickDialog.Callback,ChatThreadViewHolder.Callback {
    private final String tag = "HuaHuaMessageFragment";

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ChatThreadListAdapter adapter;
    private ChatThreadManager threadManager;
    private ConversationRemover badgeHelper;

    private ChatThreadLongClickDialog longClickDialog;

    private ArrayList<ChatThread> chatThreads;
    private ChatThread selectedThread;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_huahuamessage,container,false);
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
    protected void initData() {
        // Subscribes the two @Subscribe handlers below. Registered once here and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        // The adapter must be attached before loadThreads runs, because the load callbacks write
        // into it.
        adapter = new ChatThreadListAdapter(this);
        recyclerView.setAdapter(adapter);

        threadManager = new ChatThreadManager(this);
        threadManager.loadThreads(getContext());
        // If the load reports back before this line runs, badgeHelper is still null and the null
        // checks in the callbacks skip release.
        badgeHelper = new ConversationRemover(this);
    }

    @Override
    public void onDestroy() {
        Log.d(tag,"yaoTest onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag,"yaoTest onResume");
    }

    @Override
    public void onThreadsLoaded(List<ChatThread> datas) {
        // A null or empty result keeps the rows already shown instead of clearing them.
        if( datas != null && !datas.isEmpty() ){
            Log.d(tag,"yaoTest onLoadAllDatasFromDBSuccess " + datas.size());
            adapter.updateThreads(datas);
            adapter.notifyDataSetChanged();
        }

        // release runs after both a successful and a failed load.
        if( badgeHelper != null ){
            badgeHelper.release(getContext());
        }
    }

    @Override
    public void onThreadsLoadFailed(int errorCode, String reason) {
        if( badgeHelper != null ){
            badgeHelper.release(getContext());
        }
    }

    @Override
    public void onConversationsLoaded(List<ChatThread> datas) {
        Log.d(tag,"onFetchRecentChatThreadFromServerSuccess datas.size() : " + datas.size());
        if( datas != null && !datas.isEmpty() ) {
            adapter.updateThreads(datas);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConversationsLoadFailed(int errorCode, String reason) {

    }

    @Override
    public void onThreadSelected(ChatThread thread) {

    }

    @Override
    public void onThreadLongPressed(ChatThread entity) {
        // Remembered for onDelete, which the dialog calls later. Each long-press replaces it.
        selectedThread = entity;
        // Guards against showing the dialog twice when rows are long-pressed repeatedly.
        if( !longClickDialog.isShowing() ){
            longClickDialog.show();
        }
    }

    @Override
    public void onThreadClicked(ChatThread thread) {
        if( thread != null ){
            FriendBuddyCache.BuddyInfo buddy = FriendBuddyCache.getInstance().getBuddy(thread.getUserId());
            // Uses an empty name when the buddy is not in the cache, so the chat still opens.
            String name = buddy != null ? buddy.nickname : "";
            RongIM.getInstance().startPrivateChat(mContext,thread.getUserId(),name);
        }
    }

    @Override
    public void onEntityClick() {
        Intent startChatThreadAct = new Intent(getActivity(), MyBallActivity.class);
        startActivity(startChatThreadAct);
    }

    @Override
    public void onDelete() {
        if( selectedThread != null ) {
            // Clears the stored thread first, then the row, then the conversation. The list is
            // redrawn only when the adapter reports that it actually removed a row.
            threadManager.clearByAccount(getContext(), selectedThread.getUserId());
            if( adapter.removeThread(selectedThread.getUserId())){
                adapter.notifyDataSetChanged();
            }

            if( badgeHelper != null ){
                badgeHelper.removeConversation(getContext(),selectedThread.getUserId());
            }
        }

        // The dialog is closed even when no thread was selected.
        if( longClickDialog.isShowing() ){
            longClickDialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if( longClickDialog.isShowing() ){
            longClickDialog.dismiss();
        }
    }

    /**
     * Runs the same removal sequence as onDelete, keyed by the event's id. MAIN mode keeps the
     * adapter updates on the UI thread. Events with an empty id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatThreadDelete(EventClass.EventChatThreadDelete event) {
        Log.d(tag,"yaoTest onEventChatThreadDelete ");
        if( event != null && !TextUtils.isEmpty(event.userId) ){
            threadManager.clearByAccount(getContext(), event.userId);
            if( adapter.removeThread(event.userId) ){
                adapter.notifyDataSetChanged();
            }

            if( badgeHelper != null ){
                badgeHelper.removeConversation(getContext(),event.userId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearUnreadCount(EventClass.EventClearUnreadCount event) {
        Log.d(tag,"yaoTest onEventClearUnreadCount");
        if( event == null || TextUtils.isEmpty(event.userId) ){
            return;
        }

        // Redraws only when an unread count actually changed.
        if( adapter.markThreadRead(event.userId) )
        {
            adapter.notifyDataSetChanged();
        }

    }
}
