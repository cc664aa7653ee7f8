/*
 * Lists SongQuestionBean items in a RecyclerView, one row each, all inflated from the review
 * history item layout. Row taps go to the listener given at construction, together with the row's
 * position and view. setItems keeps the caller's list and does not notify the view, so the caller
 * refreshes after changing it.
 */
package com.tormedor.guesssong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.guesssong.callback.ItemClickListener;
import com.tormedor.guesssong.ui.holder.SongQuestionHolder;

import java.util.ArrayList;
import java.util.List;

public class SongQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REVIEW = 111;
    private static final int TYPE_UNUSED = 112;

    /**
     * Replaced by setItems with the caller's list object, so the caller's later edits show up
     * here.
     */
    private List<SongQuestionBean> items = new ArrayList<>();
    private ItemClickListener listener = null;

    public SongQuestionAdapter(ItemClickListener listener){
        this.listener = listener;
    }


    public void setItems(List<SongQuestionBean> mItems) {
        this.items = mItems;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets this type, so every row uses the one layout below; other type values
        // yield a null holder.
        return TYPE_UNUSED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_UNUSED:
                View toolbar = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_review_history_item, parent, false);
                viewHolder = new SongQuestionHolder(toolbar);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        // Nothing is bound when creation returned null or a foreign holder type.
        if (holder == null || !(holder instanceof SongQuestionHolder)) {
            return;
        }
        ((SongQuestionHolder)holder).bind(items.get(i));
        ((SongQuestionHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position i from the bind that created this listener, plus the tapped
                // view. Each bind installs a fresh listener on the row, replacing the previous
                // one.
                listener.onItemClick(i,v);
            }
        });
    }


}
