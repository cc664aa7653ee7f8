package com.tormedor.chatthread.holder;

import android.view.View;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.greendao.ChatThread;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Row for the greendao entity. Clicks report onEntityClick with no argument.
 */
public class ConversationViewHolder extends ChatThreadViewHolder {

  private CircleImageView avatarView;
  private TextView nameView;
  private TextView unreadView;
  private TextView lastMessageView;
  private TextView timeView;


  public ConversationViewHolder(View view, Callback callback) {
    super(view, callback);

    nameView = view.findViewById(R.id.nickname);
    unreadView = view.findViewById(R.id.unread_number_tip);
    lastMessageView = view.findViewById(R.id.last_message);
    timeView = view.findViewById(R.id.last_time);
    avatarView = (CircleImageView) view.findViewById(R.id.avatar);

    this.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onEntityClick();
        }
      }
    });
  }

  @Override
  public void setEntity(ChatThread entity) {

    // The avatar is loaded even when entity is null.
    ImageUtils.displayImage(itemView.getContext(), "https://image.example/qiuqiu.png", avatarView);

    // When the entity or its last message is null, every text keeps what the recycled row showed
    // before.
    if (entity != null && entity.getLastMsgContent() != null) {

      if (entity.getUnreadCount() > 0) {
        unreadView.setVisibility(View.VISIBLE);
        unreadView.setText("" + entity.getUnreadCount());
      } else {
        unreadView.setVisibility(View.GONE);
      }

      lastMessageView.setText(entity.getLastMsgContent());

      timeView.setText(entity.getExtraInfo());
      nameView.setText(entity.getLastMsgNickName());
    }
  }
}
