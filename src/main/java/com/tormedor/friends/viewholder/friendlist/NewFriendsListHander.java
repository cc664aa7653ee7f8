package com.tormedor.friends.viewholder.friendlist;

import android.view.View;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.tormedor.R;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.friends.data.UnreadFriendApplyManager;

/**
 * Header row with three icons: add friend, new-friend applies and meeting friends.
 */
public class NewFriendsListHander  extends BaseFriendBuddyListViewHolder {
    private ImageView receiveNewApply;
    public NewFriendsListHander(View view, OnClickListener onClickListener) {
        super(view, onClickListener);
        itemView.findViewById(R.id.img_add_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAddNewItemClicked();
            }
        });
        itemView.findViewById(R.id.img_new_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onApplyNewFriendItemClicked();
            }
        });

        itemView.findViewById(R.id.img_meeting_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMeetingFriendsItemClicked();
            }
        });

        // A tap on the row outside the three icons also opens add-friend.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddNewItemClicked();
                }
            }
        });

        receiveNewApply = (ImageView)itemView.findViewById(R.id.receive_new_apply);
    }


    /**
     * The unread dot follows the static apply counter, which is read only on bind. It is set to
     * GONE otherwise, so a recycled header never keeps a stale dot.
     */
    @Override
    public void bind(FriendBuddyModel bean) {
        super.bind(bean);
        Logger.e("NewFriendApplyUnreadManager.sUnreadNewFriendApplyCount"+ UnreadFriendApplyManager.sUnreadNewFriendApplyCount);
        if(UnreadFriendApplyManager.sUnreadNewFriendApplyCount>0) {
            receiveNewApply.setVisibility(View.VISIBLE);
        }else{
            receiveNewApply.setVisibility(View.GONE);
        }

    }
}
