/*
 * Shows matched users' photos as a row of icons padded with two empty slots at the start and two
 * at the end, so the count is the list size plus 4. Adapter position p from 2 to size+1 maps to
 * list index p-2; every other position gets an empty image and a do-nothing tap. For example, with
 * 3 users the count is 7: positions 2, 3 and 4 show users 0, 1 and 2, while 0, 1, 5 and 6 are
 * blanks. Taps on a user icon send the list index to the OnItemClick callback.
 */
package com.tormedor.friends.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.MatchRecord;

import java.util.List;

public class MeetingIconAdapter extends RecyclerView.Adapter<MeetingIconAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder inflates the same layout for
     * both.
     */
    public int EMPTYVIEVHOLDER = 10;
    public int VIEWHOLDER = 11;
    private List<MatchRecord.UserListBean> list;
    private Context mContext;
    public  OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setList(List<MatchRecord.UserListBean> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The first two slots are empty placeholders
        if (position >= 2 && position < (list.size() + 2)) {

            Glide.with(mContext).load(list.get(position-2).getImages()).into(holder.mImageView);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The 2-slot offset is removed, so the listener gets a list index rather than
                    // an adapter position.
                    onItemClick.OnClickHander(position - 2);
                }
            });

        } else {
            Glide.with(mContext).load("").into(holder.mImageView);
            // The do-nothing listener replaces a user-slot listener that a recycled holder may
            // still carry.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return list.size() + 4;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.metting_hander_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        switch (position){
            case 0:
            case 1:
                return EMPTYVIEVHOLDER;
            default:
                return VIEWHOLDER;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public ImageView cimageBg;
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView. findViewById(R.id.metting_hander_img);
            cimageBg = (ImageView) itemView.findViewById(R.id.cimage_bg);
        }

        /**
         * GONE removes the background image from layout, not just from view.
         */
        public void ShowBg(boolean show) {
            if (show) {
                cimageBg.setVisibility(View.VISIBLE);
            } else {
                cimageBg.setVisibility(View.GONE);
            }
        }
    }

    public interface  OnItemClick{
        void OnClickHander(int position);
    }

 


}
