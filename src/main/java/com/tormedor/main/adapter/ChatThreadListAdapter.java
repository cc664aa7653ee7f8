/*
 * Feeds a RecyclerView with one fixed header row and one row per chat thread. The header is bound
 * to a greendao ChatThread entity, and the other rows to model ChatThread objects. setThreads and
 * updateThreads keep the list sorted by update time, newest first. updateThreads matches threads
 * by user id plus chat type, while markThreadRead and removeThread match by user id only. None of
 * the mutators notify the RecyclerView; their boolean results tell whether the list changed.
 */
package com.tormedor.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.chatthread.holder.ChatThreadViewHolder;
import com.tormedor.chatthread.holder.ConversationViewHolder;
import com.tormedor.chatthread.holder.NormalChatThreadViewHolder;
import com.tormedor.chatthread.model.ChatThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Row 0 is always the header (ball messages row, see setThreadBeans), and thread i shows at position i + 1. That is why
 * getItemCount is size + 1, and the header still appears with no threads.
 */
public class ChatThreadListAdapter extends RecyclerView.Adapter {
    private static final String logTag = "ChatThreadListAdapter";
    private static final int VIEW_TYPE_NORMAL = 13;
    private static final int VIEW_TYPE_HEADER = 14;
    private static final int VIEW_TYPE_FOOTER = 15;

    /**
     * May be the caller's own list after setThreads, which sorts it in place; an empty or null
     * input is replaced by a fresh ArrayList.
     */
    private List<ChatThread> threads = new ArrayList<>();
    private ChatThreadViewHolder.Callback listener = null;
    /**
     * Entity shown in the header row; null when no entities were supplied, and it is passed to the
     * holder as is.
     */
    private com.tormedor.greendao.ChatThread headerEntity;

    public ChatThreadListAdapter(ChatThreadViewHolder.Callback listener) {
        this.listener = listener;
    }

    public void setListener(ChatThreadViewHolder.Callback listener) {
        this.listener = listener;
    }

    /**
     * Zeroes the unread count of every thread with this user id, whatever its chat type, and
     * returns true if at least one matched.
     */
    public boolean markThreadRead(String threadId) {
        boolean changed = false;

        if (null != this.threads) {
            for (ChatThread thread : threads) {
                if (null != thread && thread.getUserId().equals(threadId)) {
                    thread.setUnreadCount(0);
                    changed = true;
                }
            }

        }

        return changed;
    }

    /**
     * Sums only positive unread counts, so zero or negative values add nothing; threads {3, 0, 2}
     * give 5.
     */
    public int getTotalUnreadCount() {
        int unreadCount = 0;
        if (null != this.threads) {
            for (ChatThread thread : threads) {
                if (null != thread && thread.getUnreadCount() > 0) {
                    unreadCount += thread.getUnreadCount();
                }
            }
        }
        return unreadCount;
    }

    public void setThreads(List<ChatThread> threads) {
        this.threads = threads;
        this.threads = this.sortThreads(this.threads);
    }

    /**
     * The header row shows the first of these entities (the ball messages row).
     */
    public void setThreadBeans(List<com.tormedor.greendao.ChatThread> entities) {
        headerEntity = entities == null || entities.isEmpty() ? null : entities.get(0);
    }

    /**
     * Removes only the first thread with this user id; returns false for an empty id, an empty
     * list or no match.
     */
    public boolean removeThread(String userId) {
        if (TextUtils.isEmpty(userId) || null == this.threads || this.threads.isEmpty()) {
            return false;
        }

        for (int i = 0; i < this.threads.size(); ++i) {
            ChatThread thread = this.threads.get(i);
            if (null != thread && thread.getUserId().equals(userId)) {
                this.threads.remove(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Each non-null incoming thread replaces the first held thread with the same user id and chat
     * type, or is appended if none matches. Held [A] plus incoming [A', B] yields [A', B],
     * re-sorted, and returns true. With no held list the incoming one is adopted unsorted.
     */
    public boolean updateThreads(List<ChatThread> threads) {
        boolean updated = false;

        if (null == this.threads) {
            this.threads = threads;
            updated = true;
        } else {

            for (int i = 0; i < threads.size(); ++i) {
                ChatThread newThread = threads.get(i);
                if (null == newThread) {
                    continue;
                }

                int j = 0;
                for (; j < this.threads.size(); ++j) {
                    ChatThread thread = this.threads.get(j);
                    if (null != thread && thread.getUserId().equals(newThread.getUserId())
                            && thread.getChatType() == newThread.getChatType()) {
                        this.threads.set(j, newThread);
                        updated = true;
                        break;
                    }
                }

                // j reaches the size only when the inner loop found no match.
                if (j == this.threads.size()) {
                    this.threads.add(newThread);
                    updated = true;
                }
            }

            if (updated) {
                this.threads = this.sortThreads(this.threads);
            }

        }

        return updated;
    }

    /**
     * Sorts this.threads in place rather than the argument; both callers pass that same list, so
     * the result is the list they hold.
     */
    private List<ChatThread> sortThreads(List<ChatThread> threads) {
        if (null == threads || threads.isEmpty()) {
            return new ArrayList<>();
        }

        // newest update first
        Collections.sort(this.threads, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareThreads((ChatThread) o1, (ChatThread) o2);
            }

            // Orders by update time descending: times 5 and 9 put the thread with 9 first. Equal
            // times return 0, and Collections.sort is stable, so those keep their current order.
            public int compareThreads(ChatThread a, ChatThread b) {
                int result = 0;

                if (a == b) {
                    return result;
                }

                if (a.getUpdateTime() < b.getUpdateTime()) {
                    result = 1;
                } else if (a.getUpdateTime() > b.getUpdateTime()) {
                    result = -1;
                }

                return result;
            }
        });
        return this.threads;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        int size = this.threads == null ? 0 : this.threads.size();
        // The extra 1 is the header row, so the count is 1 even with no threads.
        return 1 + size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return this.createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((ChatThreadViewHolder) holder, position);
    }

    /**
     * Both row types inflate the same layout and differ only in holder class; any other view type
     * yields a null holder, which bindViewHolder skips.
     */
    public ChatThreadViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ChatThreadViewHolder viewHolder = null;

        switch (viewType) {

            case VIEW_TYPE_NORMAL: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_thread_normal_item, parent, false);
                viewHolder = new NormalChatThreadViewHolder(itemView, listener);
                break;
            }

            case VIEW_TYPE_HEADER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_thread_normal_item, parent, false);
                viewHolder = new ConversationViewHolder(itemView,listener);
                break;
            }
            default: {
                break;
            }
        }

        return viewHolder;
    }

    public void bindViewHolder(ChatThreadViewHolder holder, int position) {
        if (null == holder) {
            return;
        }

        if (holder instanceof ConversationViewHolder) {
            // The header holder gets headerEntity, which may be null.
            holder.setEntity(headerEntity);
        } else {
            // position 0 is the header row
            holder.setChatThread(threads.get(position - 1));
        }
    }
}
