/*
 * Holds the row shown when a search finds no match, and keeps the listener type that the result
 * row uses.
 */
package com.tormedor.friends.viewholder.searchnewfriend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 未搜索到结果  处理类
 */

public class SearchNoFriendViewHolder extends RecyclerView.ViewHolder {
    private SearchNewFriendViewHolder.OnClickListener mClickListener;

    public SearchNoFriendViewHolder(View view, SearchNewFriendViewHolder.OnClickListener clickListener) {
        super(view);
        mClickListener = clickListener;
    }

}
