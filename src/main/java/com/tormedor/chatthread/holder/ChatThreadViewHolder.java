/*
 * RecyclerView holder that keeps the chat-thread model bean, or its greenDAO entity, for the row
 * it shows, along with a Callback for row actions. Neither setter binds any views.
 */
package com.tormedor.chatthread.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedor.chatthread.model.ChatThread;

public class ChatThreadViewHolder extends RecyclerView.ViewHolder {

  protected ChatThread chatThread;
  protected com.tormedor.greendao.ChatThread entity;

  protected Callback listener;

  public ChatThreadViewHolder(View view, Callback listener) {
    super(view);

    this.listener = listener;
  }

  /**
   * A null argument is ignored, so the holder keeps the bean it had before.
   */
  public void setChatThread(ChatThread chatThread) {
    if (chatThread != null) {
      this.chatThread = chatThread;
    }
  }


  public void setEntity(com.tormedor.greendao.ChatThread entity) {
    if (entity != null) {
      this.entity = entity;
    }
  }

  /**
   * Selection, click and long-press events on a row.
   */
  public static interface Callback {
    void onThreadSelected(ChatThread _ChatThread);

    void onEntityClick();

    void onThreadClicked(ChatThread _ChatThread);

    void onThreadLongPressed(ChatThread chatThread);
  }
}
