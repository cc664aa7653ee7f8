/*
 * Backs a chat thread list in which position 0 is a fixed header row bound to no data, and each
 * later row shows the ChatThread at index position minus 1. The threads stay sorted newest first
 * by last message time, because setDatas and any updateDatas call that changes something both pass
 * through reOrganizeDatas. Threads are matched by contact id for deletion and unread clearing, and
 * by contact id plus session type for merging. No method notifies the RecyclerView, so callers
 * refresh the view after a change.
 */
package com.tormedor.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.greendao.ChatThread;
import com.tormedor.chatthread.viewholder.BaseChatThreadViewHolder;
import com.tormedor.chatthread.viewholder.MyQiuQiuChatThreadViewHolder;
import com.tormedor.chatthread.viewholder.NormalChatThreadViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HuaHuaMessageListAdapter extends RecyclerView.Adapter<BaseChatThreadViewHolder> {

    private static final String TAG = "ChatThreadListAdapter";

    private static final int VIEW_TYPE_MY_QIUQIU = 14;
    private static final int VIEW_TYPE_NORMAL_CHAT = 13;
    private static final int VIEW_TYPE_HELPER = 15;

    private BaseChatThreadViewHolder.ChatThreadClickListener mClickListener = null;
    private List<ChatThread> mDatas = new ArrayList<>();

    public HuaHuaMessageListAdapter(BaseChatThreadViewHolder.ChatThreadClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setChatThreadClickListener(BaseChatThreadViewHolder.ChatThreadClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Sets the unread count to zero on every thread whose contact id equals userId, across all
     * session types. Returns true if at least one thread matched.
     */
    public boolean clearUnreadCount(String userId) {
        boolean clear = false;
        if (mDatas != null) {
            for (ChatThread chatThreadBean : mDatas) {
                if (chatThreadBean == null) {
                    continue;
                }
                if (chatThreadBean.getContactId().equals(userId)) {
                    chatThreadBean.setUnreadCount(0);
                    clear = true;
                }
            }
        }
        return clear;
    }

    /**
     * Adds only positive counts, so zero or negative counts contribute nothing. For counts 3, 0
     * and 5 the total is 8.
     */
    public int getUnreadCountTotal() {
        int unreadCount = 0;
        if (mDatas != null) {
            for (ChatThread chatThreadBean : mDatas) {
                if (chatThreadBean == null) {
                    continue;
                }
                if (chatThreadBean.getUnreadCount() > 0) {
                    unreadCount += chatThreadBean.getUnreadCount();
                }
            }
        }
        return unreadCount;
    }

    /**
     * The field is assigned before sorting because reOrganizeDatas sorts mDatas, not its argument.
     * A null or empty list becomes a new empty ArrayList.
     */
    public void setDatas(List<ChatThread> datas) {
        mDatas = datas;
        mDatas = reOrganizeDatas(mDatas);
    }

    /**
     * Removes the first thread with this contact id, whatever its session type. Returns true only
     * when a thread was removed.
     */
    public boolean deleteDatas(String contactId) {
        boolean delete = false;
        if (!TextUtils.isEmpty(contactId)) {
            if (mDatas != null && !mDatas.isEmpty()) {
                for (int i = 0; i < mDatas.size(); i++) {
                    ChatThread tmp = mDatas.get(i);
                    if (tmp == null) {
                        continue;
                    }
                    if (tmp.getContactId().equals(contactId)) {
                        mDatas.remove(i);
                        delete = true;
                        break;
                    }
                }
            }
        }
        return delete;
    }

    /**
     * A thread with the same contact id and session type is replaced in place, otherwise the
     * incoming thread is appended. The list is re-sorted only when something changed. Null input
     * entries are skipped. When mDatas is null, the incoming list is adopted as is, without
     * sorting.
     */
    public boolean updateDatas(List<ChatThread> datas) {
        boolean update = false;
        if (mDatas == null) {
            mDatas = datas;
            update = true;
        } else {
            int i = 0;
            for (i = 0; i < datas.size(); i++) {
                ChatThread chatThread = datas.get(i);
                if (chatThread == null) {
                    continue;
                }
                int j;
                for (j = 0; j < mDatas.size(); j++) {
                    ChatThread tmp = mDatas.get(j);
                    if (tmp == null) {
                        continue;
                    }
                    if (tmp.getContactId().equals(chatThread.getContactId())
                            && tmp.getSessionType() == chatThread.getSessionType()) {
                        mDatas.set(j, chatThread);
                        update = true;
                        break;
                    }
                }
                // j reaches the size only when the search found no match, including when the list
                // is empty.
                if (j == mDatas.size()) {
                    mDatas.add(chatThread);
                    update = true;
                }
            }
            if (update) {
                mDatas = reOrganizeDatas(mDatas);
            }
        }
        return update;
    }


    /**
     * Returns a fresh empty list for null or empty input. Otherwise it sorts mDatas in place and
     * returns that same list.
     */
    private List<ChatThread> reOrganizeDatas(List<ChatThread> datas) {
        if (datas == null || datas.isEmpty()) {
            return new ArrayList<>();
        } else {
            Collections.sort(mDatas, new Comparator<ChatThread>() {
                @Override
                public int compare(ChatThread o1, ChatThread o2) {
                    // Orders by last message time, newest first: times 100, 300 and 200 sort to
                    // 300, 200, 100. Equal times compare as zero, and Collections.sort is stable,
                    // so such threads keep their previous order.
                    int compare = 0;
                    if (o1 == o2) {
                        return compare;
                    }
                    if (o1.getLastMsgTime() < o2.getLastMsgTime()) {
                        compare = 1;
                    } else if (o1.getLastMsgTime() > o2.getLastMsgTime()) {
                        compare = -1;
                    }
                    return compare;
                }
            });
        }
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row is always the header, even when there are no threads.
        if (position == 0) {
            return VIEW_TYPE_MY_QIUQIU;
        } else {
            return VIEW_TYPE_NORMAL_CHAT;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the thread count, to leave room for the header row. With a null list only
        // the header shows.
        return (mDatas == null) ? 1 : mDatas.size() + 1;
    }

    @Override
    public BaseChatThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseChatThreadViewHolder myViewHolder = null;

        switch (viewType) {
            // Both view types inflate the same layout and differ only in the holder class.
            case VIEW_TYPE_MY_QIUQIU: {

                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View view = layoutInflater.inflate(R.layout.layout_chat_thread_normal_item, parent, false);
                myViewHolder = new MyQiuQiuChatThreadViewHolder(view, mClickListener);
                break;
            }
            case VIEW_TYPE_NORMAL_CHAT: {

                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View view = layoutInflater.inflate(R.layout.layout_chat_thread_normal_item, parent, false);
                myViewHolder = new NormalChatThreadViewHolder(view, mClickListener);

                break;

            }
        }

        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(BaseChatThreadViewHolder holder, int position) {

        if (holder != null) {

            // The header holder binds null. Other rows shift back by one to skip the header, so
            // position 1 shows index 0.
            if (holder instanceof MyQiuQiuChatThreadViewHolder) {
                holder.onBind(null);
            } else {
                holder.onBind(mDatas.get(position - 1));

            }

        }
    }

}
