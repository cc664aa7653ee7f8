/*
 * Displays one fixed entry row: a set avatar, plus a nickname, unread badge, last message and time
 * text taken from the ChatThread passed to onBindmyqiuqiu. A click on the row calls
 * onMyQiuQiuItemClicked with no thread. The inherited onBind only stores its argument and does not
 * touch the views.
 */
package com.tormedor.chatthread.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.greendao.ChatThread;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyQiuQiuChatThreadViewHolder extends BaseChatThreadViewHolder {

    private TextView mName;
    private CircleImageView avatar;
    private TextView mNumbertip;
    private TextView mLastmessage;
    private TextView mLasttime;

    public MyQiuQiuChatThreadViewHolder(View itemView, ChatThreadClickListener listener) {
        super(itemView, listener);
        mName = (TextView) itemView.findViewById(R.id.nickname);
        mNumbertip = (TextView) itemView.findViewById(R.id.unread_number_tip);
        mLastmessage = (TextView) itemView.findViewById(R.id.last_message);
        mLasttime = (TextView) itemView.findViewById(R.id.last_time);
        avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onMyQiuQiuItemClicked();
                }
            }
        });
    }

    @Override
    public void onBindmyqiuqiu(ChatThread history) {
        // The avatar loads before the null check, so it shows even when nothing else can be bound.
        // The early return keeps whatever text the recycled views already held.
        ImageUtils.displayImage(itemView.getContext(), "https://cdn.example/qiuqiu.png", avatar);
        if (history == null || history.getLastMsgContent() == null) {
            return;
        }

        // Example: 3 unread shows the badge with "3", while 0 hides it with GONE so it takes no
        // space.
        if (history.getUnreadCount() > 0) {
            mNumbertip.setVisibility(View.VISIBLE);
            mNumbertip.setText(history.getUnreadCount() + "");
        } else {
            mNumbertip.setVisibility(View.GONE);
        }
        mLastmessage.setText(history.getLastMsgContent());
        mLasttime.setText(history.getExtraInfo());
        mName.setText(history.getLastMsgNickName());


    }
}
