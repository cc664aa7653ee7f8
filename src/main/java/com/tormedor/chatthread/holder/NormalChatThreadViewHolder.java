package com.tormedor.chatthread.holder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.chatthread.model.ChatThread;
import com.tormedor.friends.data.FriendBuddyCache;
import com.tormedor.utils.TimeUtils;
import com.tormedor.utils.image.ImageUtils;

/**
 * Row for a model ChatThread. Name and avatar come from FriendBuddyCache when the contact is
 * cached.
 */
public class NormalChatThreadViewHolder extends ChatThreadViewHolder {

  private static final String TAG = "NormalChatThread";
  private ImageView avatarView;
  private TextView nameView;
  private TextView unreadView;
  private TextView lastMessageView;
  private TextView timeView;

  public NormalChatThreadViewHolder(View view, Callback callback) {
    super(view, callback);

    this.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          // chatThread stays null until setChatThread receives a non-null value.
          listener.onThreadClicked(chatThread);
        }
      }
    });

    this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        boolean result = false;
        if (listener != null) {
          listener.onThreadLongPressed(chatThread);
          // The long press is consumed only when a listener exists. Otherwise the view handles it
          // normally.
          result = true;
        }

        return result;
      }
    });

    avatarView = view.findViewById(R.id.avatar);
    nameView = view.findViewById(R.id.nickname);
    lastMessageView = view.findViewById(R.id.last_message);
    unreadView = view.findViewById(R.id.unread_number_tip);
    timeView = view.findViewById(R.id.last_time);
  }

  @Override
  public void setChatThread(ChatThread chatThread) {
    // A null chatThread leaves every view as the recycled row last showed it.
    super.setChatThread(chatThread);

    if (chatThread != null) {
      FriendBuddyCache.BuddyInfo cacheEntry = FriendBuddyCache.getInstance().getBuddy(chatThread.getUserId());
      if (cacheEntry != null) {
        nameView.setText(cacheEntry.nickname);
      } else {
        Log.d(TAG, "devTest onBind cacheEntry == null");
        nameView.setText(chatThread.getExtraText());
      }

      lastMessageView.setText(chatThread.getMessage());

      // Without a cache entry the previous avatar stays in the view.
      if (cacheEntry != null) {
        ImageUtils.displayImage(itemView.getContext(), cacheEntry.avatarUrl, avatarView);
      }

      long updateTime = chatThread.getUpdateTime();
      // When updateTime is not positive, timeView keeps its earlier text.
      if (updateTime > 0) {
        timeView.setText(TimeUtils.getChatThreadReceivedTime(updateTime));
      }

      if (chatThread.getUnreadCount() > 0) {
        unreadView.setVisibility(View.VISIBLE);
        unreadView.setText(String.valueOf(chatThread.getUnreadCount()));
      } else {
        unreadView.setVisibility(View.GONE);
      }
    }
  }
}
