/*
 * Base RecyclerView holder for chat-thread rows; it stores the bound ChatThread and a click
 * listener for subclasses to use.
 */
package com.tormedor.chatthread.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedor.greendao.ChatThread;

public class BaseChatThreadViewHolder extends RecyclerView.ViewHolder {

    protected ChatThread mChatThread;
    protected ChatThread  mpushHistoryMessage;
    protected ChatThreadClickListener mListener;

    public BaseChatThreadViewHolder(View itemView, ChatThreadClickListener listener) {
        super(itemView);
        mListener = listener;
    }

    /**
     * A null argument leaves the previously bound thread in place, so a recycled holder keeps its
     * old data.
     */
    public void onBind(ChatThread chatThread) {
        if (null != chatThread) {
            mChatThread = chatThread;
        }
    }
    /**
     * Stores the entry in a separate field with the same null rule. MyQiuQiuChatThreadViewHolder
     * overrides this to fill its views.
     */
    public void onBindmyqiuqiu(ChatThread pushHistoryMessage) {
        if (null != pushHistoryMessage) {
            mpushHistoryMessage = pushHistoryMessage;
        }
    }


    public interface ChatThreadClickListener {
        void onChatThreadItemClicked(ChatThread chatThread);

        void onMyQiuQiuItemClicked();

        void onAvatarClicked(ChatThread chatThread);

        void onChatThreadItemLongClicked(ChatThread chatThread);
    }
}
