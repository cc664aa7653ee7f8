/*
 * Feeds a RecyclerView with a list of SongQuestionBean items, one row each, inflating
 * layout_review_history_item into a ReviewHistoryItemViewHolder and binding the item at that
 * position. setDatas swaps the list the adapter reads from, and a tap on a row hands that row's
 * position to the OnItemClickCallBack given at construction.
 */
package com.tormedor.guesssong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.guesssong.ui.viewholder.ReviewHistoryItemViewHolder;
import com.tormedor.guesssong.viewlistener.OnItemClickCallBack;

import java.util.ArrayList;
import java.util.List;

public class ReviewHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list so counting and binding work before setDatas is called; setDatas may
     * replace it with null, which getItemCount treats as zero rows.
     */
    private List<SongQuestionBean> mDatas;
    private static final int VIEW_TYPE_REVIEW_HISTORY_ONE_LINE = 111;
    private static final int VIEW_TYPE_REVIEW_HISTORY_ITEM = 112;
    private OnItemClickCallBack callBack;
    public ReviewHistoryAdapter(OnItemClickCallBack callBack){
        mDatas = new ArrayList<>();
        this.callBack = callBack;
    }
    public void setDatas(List<SongQuestionBean> datas) {
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null || mDatas.isEmpty() ? 0 : mDatas.size();
    }

    /**
     * Every row reports the same type, so onCreateViewHolder always takes the item case of its
     * switch.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_REVIEW_HISTORY_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_REVIEW_HISTORY_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_review_history_item, parent, false);
                holder = new ReviewHistoryItemViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder yields null for any view type other than the item type, and this
        // guard keeps binding from dereferencing such a holder.
        if (null == holder) {
            return;
        }
        if (holder instanceof ReviewHistoryItemViewHolder) {
            ((ReviewHistoryItemViewHolder) holder).onBind(mDatas.get(position));
            ((ReviewHistoryItemViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.callBack(position);
                }
            });
        }
    }
}
