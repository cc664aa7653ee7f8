package com.tormedor.friends.viewholder.friendlist;

import android.view.View;

import com.tormedor.friends.model.FriendBuddyModel;

public class AddNewFriendBuddyViewHolder extends BaseFriendBuddyListViewHolder {

    /**
     * The whole row is the add-friend entry. mListener is read at click time, so a later
     * setOnClickListener takes effect here too.
     */
    public AddNewFriendBuddyViewHolder(View view, OnClickListener onClickListener) {
        super(view, onClickListener);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddNewItemClicked();
                }
            }
        });
    }

    @Override
    public void bind(FriendBuddyModel bean) {
        super.bind(bean);
    }
}
