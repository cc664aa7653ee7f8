/*
 * Row holder that only stores a SearchFriendViewHolder.SearchActionListener; it binds no data and
 * installs no click handlers.
 */
package com.tormedor.friends.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchActionViewHolder extends RecyclerView.ViewHolder {

    private SearchFriendViewHolder.SearchActionListener listener;

    public SearchActionViewHolder(View view, SearchFriendViewHolder.SearchActionListener listener) {
        super(view);
        this.listener = listener;
    }

}
