/*
 * Supplies a RecyclerView with six filter entries. Each is a FilterItemView showing the icon from
 * FILTER_ITEM_RES_ARRAY and the uppercased Chinese label at the same index. One selected position
 * is tracked: binding highlights the row that matches lastClickPosition. A click clears the
 * previous highlight, records the new row and reports its position to the registered
 * OnItemSelectedListener. The type given to the constructor is passed to every item view it
 * creates.
 */
package com.tormedor.floater;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.floater.ui.FilterItemView;

public class FilterSelectAdapter extends RecyclerView.Adapter<FilterSelectAdapter.ItemViewHolder>{
    /**
     * The three arrays line up by index, and getItemCount reads only this one's length, so the
     * other two need at least as many entries.
     */
    public static final int[] FILTER_ITEM_RES_ARRAY = {
            R.mipmap.nature,
            R.mipmap.delta,
            R.mipmap.electric,
            R.mipmap.slowlived,
            R.mipmap.tokyo,
            R.mipmap.warm
    };

    public static final String[] FILTERS_NAME = {
            "nature","delta","electric","slowlived","tokyo","warm"
    };

    public static final String[] FILTERS_CHINESE_NAME = {
            "纯净","朝气","蓝冰","柔美","日系","复古"
    };

    public  static final int RECYCLEVIEW_TYPE_FILTER = 1;//滤镜
    private final int EFFECT_DEFAULT_CLICK_POSITION = 1;

    private FilterItemView lastClickItemView = null;
    /**
     * Starting at 1 makes the second entry, delta, show as selected before any click.
     */
    private int lastClickPosition = 1;
    private int mOwnerRecyclerViewType;

    public FilterSelectAdapter(int type) {
        mOwnerRecyclerViewType = type;
    }

    @Override
    public int getItemCount() {
        return FILTER_ITEM_RES_ARRAY.length;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The click handler below captures this value, so a tap reports the position the row had
        // when it was bound.
        final int adapterPosition = holder.getAdapterPosition();
        if(adapterPosition == lastClickPosition) {
            holder.mItemView.showSelected();
            lastClickItemView = holder.mItemView;
        } else {
            holder.mItemView.hideSelected();
        }

        // The modulo keeps the index inside the array; because the item count equals the array
        // length it changes nothing, e.g. 5 % 6 = 5.
        holder.mItemView.setItemIcon(FILTER_ITEM_RES_ARRAY[adapterPosition%FILTER_ITEM_RES_ARRAY.length]);
        // The labels are Chinese characters, which have no case, so toUpperCase returns them
        // unchanged.
        holder.mItemView.setItemText(FILTERS_CHINESE_NAME[adapterPosition%FILTER_ITEM_RES_ARRAY.length].toUpperCase());

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one view reference is kept, so hiding it is how the earlier highlight is
                // cleared without rebinding every row.
                if(lastClickItemView != null) {
                    lastClickItemView.hideSelected();
                }
                lastClickItemView = holder.mItemView;
                lastClickPosition = adapterPosition;
                holder.mItemView.showSelected();
                setClickPosition(adapterPosition);
            }
        });
    }

    @Override
    public FilterSelectAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterSelectAdapter.ItemViewHolder( new FilterItemView(parent.getContext(), mOwnerRecyclerViewType));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            mItemView = (FilterItemView)itemView;
        }

        FilterItemView mItemView;
    }

    private void setClickPosition(int position) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are not reported to the
        // listener.
        if(position >= 0) {
            if(mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(position);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Stays null until setOnItemSelectedListener is called; clicks then still move the highlight
     * but notify nobody.
     */
    private OnItemSelectedListener mOnItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        mOnItemSelectedListener = l;
    }
}
