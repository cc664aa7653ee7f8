/*
 * Adapts a list of FriendBuddyModel to a RecyclerView, with each row's holder receiving the item
 * click listener. updateFriends merges entries by user id, replacing the first match or appending;
 * removeFriend deletes the first match. Order is kept as inserted, nothing is sorted, and no
 * method notifies the RecyclerView.
 */
package com.tormedor.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.friends.viewholder.friendlist.AddNewFriendBuddyViewHolder;
import com.tormedor.friends.viewholder.friendlist.ApplyNewFriendViewHolder;
import com.tormedor.friends.viewholder.friendlist.BaseFriendBuddyListViewHolder;
import com.tormedor.friends.viewholder.friendlist.NormalFriendBuddyViewHolder;
import com.tormedor.friends.viewholder.friendlist.SearchFriendBuddyViewHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * getItemViewType always returns VIEW_TYPE_BUDDY, so only NormalFriendBuddyViewHolder rows are created,
 * one per list entry.
 */
public class FriendsAdapter extends RecyclerView.Adapter {
    private static final String logTag = "FriendsListAdapter";
    private static final int VIEW_TYPE_HEADER = 10;
    private static final int VIEW_TYPE_BUDDY = 11;

    /**
     * A LinkedList by default, so get and set by index in the loops below walk the list;
     * setFriends may swap in the caller's list.
     */
    private List<FriendBuddyModel> friends = new LinkedList<>();
    /**
     * Passed to each holder when it is created, so setItemListener reaches only holders created
     * afterwards; null with the no-argument constructor.
     */
    private BaseFriendBuddyListViewHolder.OnClickListener itemListener;

    public FriendsAdapter() {
    }

    public FriendsAdapter(BaseFriendBuddyListViewHolder.OnClickListener listener) {
        this.itemListener = listener;
    }

    public void setItemListener(BaseFriendBuddyListViewHolder.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_BUDDY;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return friends == null ? 0 : friends.size();
    }

    public void setFriends(List<FriendBuddyModel> list) {
        this.friends = list;
    }

    /**
     * Held [u1, u2] plus incoming [u2', u3] gives [u1, u2', u3] and returns true; a null or empty
     * input returns false without touching the list.
     */
    public boolean updateFriends(List<FriendBuddyModel> friends) {
        boolean updated = false;
        if (null != friends && !friends.isEmpty()) {
            for (FriendBuddyModel model : friends) {
                int i = 0;
                for (; i < this.friends.size(); ++i) {
                    FriendBuddyModel item = this.friends.get(i);

                    if (item != null && item.getUserId().equals(model.getUserId())) {
                        this.friends.set(i, model);
                        updated = true;
                        break;
                    }
                }

                // i equals the size only when no held entry had this user id.
                if (i == this.friends.size()) {
                    this.friends.add(model);
                    updated = true;
                }
            }
        }
        return updated;
    }

    /**
     * The result only reports that userId was non-empty: it is true even when no entry matched and
     * nothing was removed.
     */
    public boolean removeFriend(String userId) {
        boolean updated = false;
        if (!TextUtils.isEmpty(userId)) {
            for (int i = 0; i < this.friends.size(); ++i) {
                FriendBuddyModel item = this.friends.get(i);
                if (item != null && item.getUserId().equals(userId)) {
                    this.friends.remove(i);
                    break;
                }
            }
            updated = true;
        }

        return updated;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return this.createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((BaseFriendBuddyListViewHolder) holder, position);
    }

    /**
     * Only VIEW_TYPE_BUDDY produces a holder; any other type returns null, which bindViewHolder
     * logs and skips.
     */
    public BaseFriendBuddyListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseFriendBuddyListViewHolder viewHolder = null;
        switch (viewType) {

            case VIEW_TYPE_BUDDY: {
                View itemView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_buddy, parent, false);
                viewHolder = new NormalFriendBuddyViewHolder(itemView, itemListener);
                break;
            }
        }
        return viewHolder;
    }

    public void bindViewHolder(BaseFriendBuddyListViewHolder holder, int position) {
        if (null == holder) {
            Log.w(logTag, "onBindViewHolder holder == null");
            return;
        }

        // The search, add and apply holder types receive null data; only the normal buddy holder
        // gets a list entry.
        if (holder instanceof SearchFriendBuddyViewHolder) {
            holder.bind(null);
        } else if (holder instanceof AddNewFriendBuddyViewHolder) {
            holder.bind(null);
        } else if (holder instanceof ApplyNewFriendViewHolder) {
            holder.bind(null);
        } else if (holder instanceof NormalFriendBuddyViewHolder) {
            // With no header row, the adapter position is the list index directly.
            holder.bind(friends.get(position));
        }
    }
}
