/*
 * Feeds a RecyclerView with a friends list that has two fixed rows in front: position 0 is a
 * search row, position 1 is a handler row, and every later position shows one friend from the
 * friends list, shifted past those two rows. setFriends replaces and sorts the list, and
 * addOrUpdateFriends and removeFriend then edit it in place. Those two return whether the caller
 * should refresh, and none of these methods notifies the RecyclerView itself. inflateViewHolder
 * picks a layout and holder from the view type, and bindViewHolder chooses what to bind from the
 * holder's class.
 */
package com.tormedor.friends.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.friends.viewholder.friendlist.ApplyNewFriendViewHolder;
import com.tormedor.friends.viewholder.friendlist.BaseFriendBuddyListViewHolder;
import com.tormedor.friends.viewholder.friendlist.NormalFriendBuddyViewHolder;
import com.tormedor.friends.viewholder.friendlist.NewFriendsListHander;
import com.tormedor.friends.viewholder.friendlist.SearchFriendBuddyViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class FriendsListAdapter extends RecyclerView.Adapter{

    private static final String TAG="FriendsListAdapter";

    /**
     * View-type ids run consecutively from 10, so they stay distinct; getItemViewType only
     * produces TYPE_SEARCH, TYPE_HANDLER and TYPE_BUDDY.
     */
    private static final int TYPE_UNKNOWN = 10;
    private static final int TYPE_BUDDY = TYPE_UNKNOWN +1;
    private static final int TYPE_SEARCH = TYPE_UNKNOWN + 2;
    private static final int TYPE_HANDLER= TYPE_UNKNOWN + 3;
    private static final int TYPE_APPLY = TYPE_UNKNOWN + 4;
    /**
     * Handed to every holder type when it is created; it stays null if the no-argument constructor
     * is used and setListener is never called.
     */
    private BaseFriendBuddyListViewHolder.OnClickListener listener;
    /**
     * Holds only real friends, because the two header rows are not stored here; that is why
     * binding subtracts 2 from the adapter position.
     */
    private List<FriendBuddyModel> friends = new LinkedList();
    public FriendsListAdapter(){
    }

    public FriendsListAdapter(BaseFriendBuddyListViewHolder.OnClickListener listener) {
        this.listener = listener;
    }

    public void setListener(BaseFriendBuddyListViewHolder.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
       // Example with three friends: positions 0 and 1 are the headers, and positions 2 to 4 are
       // TYPE_BUDDY rows.
       return position ==0 ? TYPE_SEARCH : (position == 1 ? TYPE_HANDLER : TYPE_BUDDY);
    }

    @Override
    public int getItemCount() {
        // The two headers are always counted, so a null or empty list still yields 2 rows.
        return (friends == null ? 0 : friends.size()) + /*add header count*/2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
       bindViewHolder((BaseFriendBuddyListViewHolder)viewHolder,i);
    }

    /**
     * Keeps a reference to the caller's list and sorts that same list in place, so the caller sees
     * the new order too.
     */
    public void setFriends(List<FriendBuddyModel> friends) {
        this.friends = friends;
        Collections.sort(this.friends, new Comparator<FriendBuddyModel>()
        {
            public int compare(FriendBuddyModel o1, FriendBuddyModel o2)
            {
                return compareFriends(o1, o2);
            }
        });
    }

    public boolean addOrUpdateFriends(List<FriendBuddyModel> friends) {

        // Returns false for null or empty input. Otherwise each new buddy either replaces an entry
        // or is appended, so the result is then always true.
        if (friends != null && !friends.isEmpty()) {

            boolean dataChanged = false;

            for (FriendBuddyModel newBuddy : friends) {

                boolean matched = false;

                // Null slots are skipped. Only the first entry with an equal user id is replaced,
                // at its current position, and the list is not sorted again afterwards.
                for (int i = 0; i < this.friends.size();i ++) {
                    FriendBuddyModel buddy  = this.friends.get(i);
                    if (buddy == null) {
                        continue;
                    }
                    else if (buddy.getUserId().equals(newBuddy.getUserId())) {
                        this.friends.set(i, newBuddy);
                        matched = true;
                        dataChanged = true;
                        break;
                    }
                }

                // Unmatched buddies go to the end of the list. If the input holds the same id
                // twice, the second copy replaces the first one that was just appended.
                if (!matched) {
                    this.friends.add(newBuddy);
                    dataChanged = true;
                }
            }

            return dataChanged;
        }

        return false;
    }

    // Reports a change for any non-empty id, whether or not a friend was removed.
    public boolean removeFriend(String friendId) {
        if (!TextUtils.isEmpty(friendId)) {
            // Only the first entry with a matching user id is removed; null slots are skipped.
            for (int i = 0 ;i < friends.size();i ++){
                FriendBuddyModel friend = friends.get(i);
                if (friend == null) {
                    continue;
                }
                else if (friend.getUserId().equals(friendId)) {
                    friends.remove(i);
                    break;
                }
            }
            return true;
        }
        return false;
    }

    private int compareFriends(FriendBuddyModel buddy1, FriendBuddyModel buddy2) {
        // Orders ascending by the value from getOnlineStatusLong, so lower values come first in
        // the list.
        return buddy1.getOnlineStatusLong().compareTo(buddy2.getOnlineStatusLong());
    }

    public BaseFriendBuddyListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Each case returns its holder directly. A view type outside these four falls through to
        // null, which bindViewHolder logs and skips.
        switch (viewType) {
            case TYPE_APPLY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_apply_new_friend, parent, false);
               return  new ApplyNewFriendViewHolder(view,listener);
            case TYPE_SEARCH:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_friend_search, parent, false);
               return  new SearchFriendBuddyViewHolder(view,listener);
            case TYPE_BUDDY:
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_buddy, parent, false);
               return  new NormalFriendBuddyViewHolder(view,listener);
            case TYPE_HANDLER:
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_hander, parent, false);
                return  new NewFriendsListHander(view, listener);
        }
        return null;
    }

    public void bindViewHolder(BaseFriendBuddyListViewHolder holder, int i) {
        if (holder == null ) {
            Log.w(TAG,"onBindViewHolder holder == null");
            return ;
        }
        // The three header kinds take no model and are bound with null.
        if (holder instanceof SearchFriendBuddyViewHolder) {
            holder.bind(null);
        }
        else if (holder instanceof NewFriendsListHander){
            holder.bind(null);
        }
        else if (holder instanceof ApplyNewFriendViewHolder) {
            holder.bind(null);
        }
        else if (holder instanceof NormalFriendBuddyViewHolder) {
            // Shifts the adapter position past the two header rows; for example, position 4 binds
            // friends.get(2).
            holder.bind(friends.get(i - /*header count*/2));
        }
    }
}
