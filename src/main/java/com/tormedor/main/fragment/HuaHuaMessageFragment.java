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
import com.tormedor.greendao.ChatThread;
import com.tormedor.chatthread.event.EventClass;
import com.tormedor.chatthread.presenter.ChatThreadDBPresenter;
import com.tormedor.chatthread.presenter.ChatThreadServicePresenter;
import com.tormedor.chatthread.view.ChatThreadLongClickDialog;
import com.tormedor.chatthread.viewholder.BaseChatThreadViewHolder;
import com.tormedor.friends.data.FriendBuddyCache;
import com.tormedor.main.adapter.HuaHuaMessageListAdapter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 */
public class HuaHuaMessageFragment extends BaseFragments
        implements ChatThreadDBPresenter.Callback
        , ChatThreadServicePresenter.Callback
        , BaseChatThreadViewHolder.ChatThreadClickListener
        , ChatThreadLongClickDialog.OnClickedListener
{
    private final String TAG = "HuaHuaMessageFragment";
    private RecyclerView mRecyclerView ;
    private RecyclerView.LayoutManager mLayoutManager ;
    private ChatThreadDBPresenter mChatThreadDBPrestener;//把messagefragment中的getdatafromdb()等操作交给chatthreaddbprestener处理
    private ChatThreadServicePresenter mChatThreadServicePresenter;//把messagefragment中HTTP请求之类的操作交给chatthreadserviceprestener书写
    private HuaHuaMessageListAdapter mAdapter;
    private ChatThread mLastClickChatThread;
    private ChatThreadLongClickDialog mLongClickDialog;
    private ArrayList<ChatThread> mList;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_huahuamessage, container, false);
    }

    @Override
    protected void findViews() {
        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mLongClickDialog = new ChatThreadLongClickDialog(getActivity());
        mLongClickDialog.setOnClickedListener(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    /**
     * The adapter and presenters are created here, and the DB load starts before the server
     * presenter is assigned. The DB callbacks null-check that presenter, so a callback arriving
     * before the assignment skips the server fetch.
     */
    @Override
    protected void initListener() {
        mAdapter = new HuaHuaMessageListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mChatThreadDBPrestener = new ChatThreadDBPresenter(this);
        mChatThreadDBPrestener.loadAllDatasFromDBAsync(getContext());
        mChatThreadServicePresenter = new ChatThreadServicePresenter(this);
    }

    /**
     * Pairs with the register call in initData.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "yaoTest onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "yaoTest onResume");
    }

    /**
     * The server fetch is requested whether the DB read succeeds or fails. An empty DB result
     * leaves the adapter unchanged.
     */
    @Override
    public void onLoadAllDatasFromDBSuccess(List<ChatThread> datas) {
        // 无论从本地读取成功或失败，都需要去服务器获取会话列表数据
        if (datas != null && !datas.isEmpty()) {
            Log.d(TAG, "yaoTest onLoadAllDatasFromDBSuccess " + datas.size());
            mAdapter.setDatas(datas);
            mAdapter.notifyDataSetChanged();
        }
        if (mChatThreadServicePresenter != null) {
            mChatThreadServicePresenter.fetchRecentChatThreadFromServerAsync(getContext());
        }
    }

    @Override
    public void onLoadAllDatasFromDBFailed(int errCode, String errMsg) {
        if (mChatThreadServicePresenter != null) {
            mChatThreadServicePresenter.fetchRecentChatThreadFromServerAsync(getContext());
        }
    }

    @Override
    public void onFetchRecentChatThreadFromServerSuccess(List<ChatThread> datas) {
        Log.d(TAG, "onFetchRecentChatThreadFromServerSuccess datas.size() : " + datas.size());
        // An empty server list keeps whatever rows the DB load already showed.
        if (datas != null && !datas.isEmpty()) {
            mAdapter.setDatas(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFetchRecentChatThreadFromServerFailed(int errCode, String errMsg) {
    }

    @Override
    public void onAvatarClicked(ChatThread chatThread) {

    }

    @Override
    public void onChatThreadItemLongClicked(ChatThread chatThread) {
        // 长按会话列表中的某个条目弹出删除dialog
        mLastClickChatThread = chatThread;
        if (!mLongClickDialog.isShowing()) {
            mLongClickDialog.show();
        }
    }

    @Override
    public void onChatThreadItemClicked(ChatThread chatThread) {
        //好友item
        if (chatThread != null) {
            // The nickname falls back to an empty string when the contact is not in
            // FriendBuddyCache.
            FriendBuddyCache.BuddyInfo entry = FriendBuddyCache.getInstance().getBuddy(chatThread.getContactId());
            String nickname = "";
            if (entry != null) {
                nickname = entry.nickname;
            }
            RongIM.getInstance().startPrivateChat(mContext, chatThread.getContactId(), nickname);
        }
    }

    @Override
    public void onMyQiuQiuItemClicked() {
        // 我的qiuqiu
        Intent it = new Intent(getActivity(), MyBallActivity.class);
        startActivity(it);
    }

    /**
     * The removal runs in this order: local DB, then the adapter, then the server. The dialog is
     * dismissed even when no conversation was selected.
     */
    @Override
    public void onDialogDeleteClicked() {
        //删除
        if (mLastClickChatThread != null) {
            // 从数据库删除
            mChatThreadDBPrestener.deleteChatThreadFromDBAsync(getContext(), mLastClickChatThread.getContactId());
            // 删除本地ui
            boolean changed = mAdapter.deleteDatas(mLastClickChatThread.getContactId());
            if (changed) {
                mAdapter.notifyDataSetChanged();
            }
            // 从服务器删除
            if (mChatThreadServicePresenter != null) {
                mChatThreadServicePresenter.deleteRecentChatThreadFromServerAsync(getContext(), mLastClickChatThread.getContactId());
            }
        }
        if (mLongClickDialog.isShowing()) {
            mLongClickDialog.dismiss();
        }
    }

    @Override
    public void onDialogCancelClicked() {
        // 取消
        if (mLongClickDialog.isShowing()) {
            mLongClickDialog.dismiss();
        }
    }

    /**
     * Posted by HuaHuaFriendsFragment when a friend is deleted. This runs the same DB, list and
     * server removal as a manual delete, keyed by user id. Null events and empty ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatThreadDelete(EventClass.EventChatThreadDelete eventDeleteFriend) {
        Log.d(TAG, "yaoTest onEventChatThreadDelete ");
        // 确保EventDeleteFriend不为空
        if (eventDeleteFriend != null) {
            // 确保EventDeleteFriend的userId不为空 (数据库和服务器)
            if (!TextUtils.isEmpty(eventDeleteFriend.userId)) {
                // 删除本地数据库
                mChatThreadDBPrestener.deleteChatThreadFromDBAsync(getContext(), eventDeleteFriend.userId);
                // 删除本地ui
                boolean changed = mAdapter.deleteDatas(eventDeleteFriend.userId);
                if (changed) {
                    mAdapter.notifyDataSetChanged();
                }
                // 从服务器删除
                if (mChatThreadServicePresenter != null) {
                    mChatThreadServicePresenter.deleteRecentChatThreadFromServerAsync(getContext(), eventDeleteFriend.userId);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearUnreadCount(EventClass.EventClearUnreadCount event) {
        Log.d(TAG, "yaoTest onEventClearUnreadCount");
        if (event != null) {
            if (!TextUtils.isEmpty(event.userId)) {
                // The list is redrawn only when the adapter reports that a count was actually
                // cleared.
                boolean changed = mAdapter.clearUnreadCount(event.userId);
                if (changed) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
