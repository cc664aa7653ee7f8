/*
 * Shows the results of a friend search, one row per entry in results. An entry with a user id gets
 * a full result row, while a null entry or one without a user id gets a not-found row; a not-found
 * state is therefore a placeholder entry inside the list. Both holder types share the one
 * SearchActionListener given at construction. updateResult swaps in a newer copy of a matching
 * user.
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
import com.tormedor.friends.search.SearchActionViewHolder;
import com.tormedor.friends.search.SearchFriendViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchNewFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SearchNewFriendAdapter";

    private static final int TYPE_NOT_FOUND = 12;

    private static final int TYPE_SEARCHED = TYPE_NOT_FOUND + 1;

    /**
     * setResults stores the caller's list as it is, so the caller's later changes to it appear
     * here once the RecyclerView is notified.
     */
    private List<FriendBuddyModel> results = new ArrayList<>();

    private SearchFriendViewHolder.SearchActionListener listener;

    public SearchNewFriendAdapter(SearchFriendViewHolder.SearchActionListener listener) {
        super();
        this.listener = listener;
    }

    public void setResults(List<FriendBuddyModel> results) {
        this.results = results;
    }

    private boolean isEmpty() {
        return results == null || results.isEmpty();
    }

    public boolean updateResult(FriendBuddyModel model) {

        boolean changed = false;

        if (results != null && !results.isEmpty()) {
            // Replaces only the first entry whose user id equals the model's, skipping null slots
            // and entries with a null id. The list keeps its order.
            for (int i = 0; i <results.size(); i ++) {
                FriendBuddyModel buddyModel = results.get(i);
                if (buddyModel == null) {
                    continue;
                }
                Log.d(TAG,"debugTest update "+buddyModel);
                if (buddyModel.getUserId() != null && buddyModel.getUserId().equals(model.getUserId())) {
                    results.set(i, model);
                    changed = true;
                    break;
                }
            }
        }

        // This second pass only logs each entry after the update and changes nothing.
        if (results != null && !results.isEmpty()) {
            for (int i = 0; i <results.size(); i ++) {
                FriendBuddyModel buddyModel  = results.get(i);
                if (buddyModel == null) {
                    continue;
                }
                Log.d(TAG,"debugTest update 2 " + buddyModel);
            }
        }

        return changed;
    }

    @Override
    public int getItemCount() {

        // Null results and empty results both give zero rows.
        if (isEmpty()) {
            return 0;
        }

       return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        FriendBuddyModel model = results.get(position);
        // Example: a single entry with an empty user id gives one not-found row.
        return model != null && !TextUtils.isEmpty(model.getUserId()) ? TYPE_SEARCHED : TYPE_NOT_FOUND;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Unknown types are logged and yield a null holder, which onBindViewHolder logs and skips.
        switch (i) {
            case TYPE_NOT_FOUND:
                 view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_search_new_friend_not_found, viewGroup, false);
                holder = new SearchActionViewHolder(view,listener);
                break;
            case TYPE_SEARCHED:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_search_new_friend_searched_item, viewGroup, false);
                holder = new SearchFriendViewHolder(view,listener);
                break;
            default:
                Log.w(TAG,"onCreateViewHolder unknown viewType"+i);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder == null) {
            Log.w(TAG,"onBindViewHolder holder == null");
            return;
        }

        // Not-found rows get no model; only result rows bind results.get(i).
        if (viewHolder instanceof SearchFriendViewHolder) {
            SearchFriendViewHolder holder = (SearchFriendViewHolder) viewHolder;
            holder.bind(results.get(i));
        }
    }
}
