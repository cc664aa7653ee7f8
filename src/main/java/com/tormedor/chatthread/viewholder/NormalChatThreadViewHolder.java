package com.tormedor.chatthread.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.greendao.ChatThread;
import com.tormedor.friends.data.FriendBuddyCache;
import com.tormedor.utils.TimeUtils;
import com.tormedor.utils.image.ImageUtils;

public class NormalChatThreadViewHolder extends BaseChatThreadViewHolder {
    private static final String TAG = "NormalChatThread";

    private ImageView mAvatarImg;
    private TextView mName;
    private TextView mLastMsgContent;
    private TextView mUnreadMsgCount;
    private TextView mLastMsgTime;

    public NormalChatThreadViewHolder(View itemView, ChatThreadClickListener listener) {
        super(itemView, listener);
        // Passes mChatThread as it is at tap time, so it is null until the first non-null bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onChatThreadItemClicked(mChatThread);
                }
            }
        });

        // Returns true only when a listener exists. That consumes the long press, so the plain
        // click does not also fire.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean result = false;
                if(mListener != null) {
                    mListener.onChatThreadItemLongClicked(mChatThread);
                    result = true;
                }
                return result;
            }
        });

        mAvatarImg = (ImageView) itemView.findViewById(R.id.avatar);
        mName = (TextView) itemView.findViewById(R.id.nickname);
        mLastMsgContent = (TextView) itemView.findViewById(R.id.last_message);
        mUnreadMsgCount = (TextView) itemView.findViewById(R.id.unread_number_tip);
        mLastMsgTime = (TextView) itemView.findViewById(R.id.last_time);
    }

    @Override
    public void onBind(ChatThread chatThread) {
        super.onBind(chatThread);
        if (chatThread != null) {
            //从好友缓存表中查询
            FriendBuddyCache.BuddyInfo buddy = FriendBuddyCache.getInstance().getBuddy(chatThread.getContactId());

            if (buddy != null) {
                mName.setText(buddy.nickname);
            } else {
                Log.d(TAG,"yaoTest onBind cacheEntry == null");
                mName.setText(chatThread.getLastMsgNickName());
            }

            mLastMsgContent.setText(chatThread.getLastMsgContent());

            // The avatar is set only when the contact is in the buddy cache.
            if(buddy != null) {
                ImageUtils.displayImage(itemView.getContext(), buddy.avatarUrl, mAvatarImg);
            }

            long lastMsgTime = chatThread.getLastMsgTime();
            // A time of zero or less leaves the time view's text unchanged.
            if(lastMsgTime > 0) {
                mLastMsgTime.setText(TimeUtils.getChatThreadReceivedTime(lastMsgTime));
            }

            // The badge appears only for a positive count, e.g. 3 shows "3". Zero hides it.
            if (chatThread.getUnreadCount() > 0) {
                mUnreadMsgCount.setVisibility(View.VISIBLE);
                mUnreadMsgCount.setText(String.valueOf(chatThread.getUnreadCount()));
            } else {
                mUnreadMsgCount.setVisibility(View.GONE);
            }
        }
    }

}
