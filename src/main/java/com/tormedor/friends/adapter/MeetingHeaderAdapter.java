/*
 * Feeds a row of profile images where the users sit between two padding cells on each side:
 * positions 2 up to users.size()+1 show a user image, and the two leading and two trailing
 * positions show no user. setUsers must supply a list before the RecyclerView asks for the count.
 * The Context captured when a holder is created is reused for image loading while binding. A tap
 * on a user image reports that user's index in the list, not the adapter position.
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

public class MeetingHeaderAdapter extends RecyclerView.Adapter
{

    /**
     * Called from user-image clicks without a null check, so it must be set before a user cell can
     * be tapped.
     */
    public OnHeaderClickListener listener;

    /**
     * These are instance fields, not constants; TYPE_ITEM works out to 11.
     */
    public int TYPE_HEADER = 10;
    public int TYPE_ITEM = TYPE_HEADER + 1;
    private List<MatchRecord.UserListBean> users;
    private Context context;

    public MeetingHeaderAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((HeaderViewHolder)viewHolder,i);
    }

    public void setListener(OnHeaderClickListener listener)
    {
        this.listener = listener;
    }
    public void setUsers(List<MatchRecord.UserListBean> beans) {
        this.users = beans;
    }
    public HeaderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the Glide calls in bindViewHolder, which run only after a holder has been
        // created.
        context =parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.metting_hander_item, parent, false);
        return new HeaderViewHolder(view);
    }
    @Override
    public int getItemViewType(int position)
    {
        // Only the first two positions report TYPE_HEADER, while the two trailing padding cells
        // report TYPE_ITEM. inflateViewHolder builds the same holder for both types anyway.
        switch (position)
        {
            case 0:
            case 1:
                return TYPE_HEADER;
            default:
                return TYPE_ITEM;
        }
    }

    public void bindViewHolder(final HeaderViewHolder holder, final int position)
    {
        // Example with three users: the count is 7, positions 2 to 4 map to users 0 to 2, and
        // positions 0, 1, 5 and 6 take the else branch.
        if (position >=2 && position <users.size()+2) {
            Glide.with(context).load(users.get(position -2).getImages()).into(holder.headerImage);
            holder.headerImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onItemClick(position-2);
                }
            });
        }
        else {
            // Padding cells replace any earlier image load and click listener, since a recycled
            // holder may still carry a user's picture and listener.
            Glide.with(context).load("").into(holder.headerImage);
            holder.headerImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });
        }
    }
    @Override
    public int getItemCount()
    {
        // Adds four padding cells, two before the users and two after them.
        return users.size() + 4;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;
        public ImageView headerImage;
        public ImageView bgImage;
        public HeaderViewHolder(View view)
        {
            super(view);

            headerImage = (ImageView) view.findViewById(R.id.metting_hander_img);
            bgImage = (ImageView) view.findViewById(R.id.cimage_bg);

        }


        public void setBgVisible(boolean isVisible){
            if (isVisible) {
                bgImage.setVisibility(View.VISIBLE);
            }
            else {
                bgImage.setVisibility(View.GONE);
            }
        }
    }

    public interface OnHeaderClickListener
    {
        void onItemClick(int title);
    }
}
