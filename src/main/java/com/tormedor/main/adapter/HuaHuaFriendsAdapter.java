/*
 * Feeds a RecyclerView with friend models, one row per model and a single row type. The list in
 * mDatas is either replaced whole by setDatas or merged by userId through updateDatas and
 * deleteDatas. None of these calls notifies the RecyclerView, so the caller must refresh after a
 * change. onCreateViewHolder inflates item_friend_buddy for each row and gives each holder the
 * shared click listener, and onBindViewHolder binds the model at the same position.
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

public class HuaHuaFriendsAdapter extends RecyclerView.Adapter<BaseFriendBuddyListViewHolder> {

    private static final String TAG = "FriendsListAdapter";

    private static final int VIEW_TYPE_NULL = 10; // 占位View
    private static final int VIEW_TYPE_FRIEND_BUDDY = 11; // 朋友

    /**
     * Passed to each holder when it is created, so a listener set later reaches only holders
     * created after that.
     */
    private BaseFriendBuddyListViewHolder.OnClickListener mViewHolderClickListener = null;
    /**
     * setDatas stores the caller's list itself rather than a copy, so later edits to that list
     * change what this adapter shows.
     */
    private List<FriendBuddyModel> mDatas = new LinkedList<>();

    public HuaHuaFriendsAdapter() {
    }

    public HuaHuaFriendsAdapter(BaseFriendBuddyListViewHolder.OnClickListener clickListener) {
        mViewHolderClickListener = clickListener;
    }

    public void setViewHolderClickListener(BaseFriendBuddyListViewHolder.OnClickListener clickListener) {
        mViewHolderClickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_FRIEND_BUDDY;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setDatas(List<FriendBuddyModel> datas) {
        mDatas = datas;
    }

    /**
     * Merges by userId: each incoming model replaces the first stored model with the same id, or
     * is appended when none matches, and the result is true if anything changed. Example: stored
     * [A, B] with input [B', C] gives [A, B', C].
     */
    public boolean updateDatas(List<FriendBuddyModel> datas) {
        boolean update = false;
        if (datas == null || datas.isEmpty()) {
            return update;
        }
        if (mDatas == null) {
            mDatas = new LinkedList<>();
        }
        // Declared outside the inner loop so that after the search i equals the list size exactly
        // when no match ended it early, which includes an empty list.
        int i = 0;
        for (FriendBuddyModel friendBuddyModel : datas) {
            for (i = 0; i < mDatas.size(); i++) {
                FriendBuddyModel tmp = mDatas.get(i);
                if (tmp == null) {
                    continue;
                }
                if (tmp.getUserId().equals(friendBuddyModel.getUserId())) {
                    mDatas.set(i, friendBuddyModel);
                    update = true;
                    break;
                }
            }
            if (i == mDatas.size()) {
                mDatas.add(friendBuddyModel);
                update = true;
            }
        }
        return update;
    }

    /**
     * Removes only the first model with a matching userId. It returns true for any non-empty id,
     * whether or not a match was found, and false for a null or empty id.
     */
    public boolean deleteDatas(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            for (int i = 0; mDatas != null && i < mDatas.size(); i++) {
                FriendBuddyModel tmp = mDatas.get(i);
                if (tmp == null) {
                    continue;
                }
                if (tmp.getUserId().equals(userId)) {
                    mDatas.remove(i);
                    break;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public BaseFriendBuddyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseFriendBuddyListViewHolder viewHolder = null;
        // Only VIEW_TYPE_FRIEND_BUDDY is handled, so any other type leaves the holder null.
        switch (viewType) {
            case VIEW_TYPE_FRIEND_BUDDY:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_buddy, parent, false);
                viewHolder = new NormalFriendBuddyViewHolder(view, mViewHolderClickListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseFriendBuddyListViewHolder holder, int position) {
        if (holder == null) {
            Log.w(TAG, "onBindViewHolder holder == null");
            return;
        }
        // The other holder types bind no model. Only NormalFriendBuddyViewHolder reads mDatas, at
        // the same position, because this adapter adds no extra rows.
        if (holder instanceof SearchFriendBuddyViewHolder) {
            holder.bind(null);
        } else if (holder instanceof AddNewFriendBuddyViewHolder) {
            holder.bind(null);
        } else if (holder instanceof ApplyNewFriendViewHolder) {
            holder.bind(null);
        } else if (holder instanceof NormalFriendBuddyViewHolder) {
            holder.bind(mDatas.get(position));
        }
    }

}
