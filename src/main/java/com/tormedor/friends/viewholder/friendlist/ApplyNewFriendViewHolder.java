package com.tormedor.friends.viewholder.friendlist;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tormedor.R;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.friends.data.UnreadFriendApplyManager;

public class ApplyNewFriendViewHolder extends BaseFriendBuddyListViewHolder {

    private static final String TAG = "ApplyNewFriendViewHolder";
    private ImageView mNewApplyUnread;

    public ApplyNewFriendViewHolder(View view, OnClickListener onClickListener) {
        super(view, onClickListener);
        // A tap anywhere on the row opens the friend-apply list.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onApplyNewFriendItemClicked();
                }
            }
        });
        mNewApplyUnread =(ImageView)itemView.findViewById(R.id.receive_new_apply);
    }


    /**
     * The unread dot reads the static counter only here, so it changes only when the adapter
     * rebinds this row.
     */
    @Override
    public void bind(FriendBuddyModel bean) {
        super.bind(bean);
        Log.d(TAG,"yaoTest bind NewFriendApplyUnreadManager.sUnreadNewFriendApplyCount "+ UnreadFriendApplyManager.sUnreadNewFriendApplyCount);
        if(UnreadFriendApplyManager.sUnreadNewFriendApplyCount>0) {
            mNewApplyUnread.setVisibility(View.VISIBLE);
        }else{
            // Hidden explicitly so a recycled holder does not keep a dot shown for an earlier
            // count.
            mNewApplyUnread.setVisibility(View.GONE);
        }

    }
}
