package com.tormedor.friends.viewholder.friendlist;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.tormedor.friends.model.FriendBuddyModel;

/**
 * Shared holder for friend-list rows. Each subclass wires its own click targets, and all of them
 * report to one OnClickListener.
 */
public class BaseFriendBuddyListViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "BaseFriendBuddyListViewHolder";

    protected FriendBuddyModel mDataBean;
    protected OnClickListener mListener;

    public BaseFriendBuddyListViewHolder(View view, OnClickListener onClickListener) {
        super(view);
        mListener = onClickListener;
    }

    /**
     * Handlers read mListener when clicked, so replacing it redirects handlers that are already
     * attached.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * A null bean is logged and ignored, so mDataBean keeps the previous row's model. Subclass
     * bind code still runs after this returns.
     */
    public void bind(FriendBuddyModel bean) {
        if (bean == null) {
            Log.w(TAG, "bind bean == null");
            return;
        }
        mDataBean = bean;
    }

    public interface OnClickListener {

        void onItemClicked(FriendBuddyModel bean);

        void onItemLongClicked(FriendBuddyModel bean);

        void onAvatarClicked(FriendBuddyModel bean);

        void onSingClicked(FriendBuddyModel bean);

        void onAddNewItemClicked();

        void onApplyNewFriendItemClicked();

        void onMeetingFriendsItemClicked();

        void onSearchText(String s);
    }
}
