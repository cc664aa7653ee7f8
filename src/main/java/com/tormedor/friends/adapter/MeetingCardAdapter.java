/*
 * Binds matched-user records into card views for a RecyclerView: each card shows a Glide-loaded
 * photo, last-meeting time, address, nickname, a sex icon and an add-friend button. setList must
 * supply the data before the RecyclerView asks for the count, because getItemCount reads the list
 * directly. onCreateViewHolder stores the parent's context, and every later bind uses it for Glide
 * and resources. CardSpacingDecoration sizes each card once when it is created and sets its
 * spacing on every bind. Delete, report and add-friend taps go to the OnItemClickListener set
 * through setOnItemClick, carrying the position captured at bind time.
 */
package com.tormedor.friends.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.MatchRecord;
import com.tormedor.friends.view.CardSpacingDecoration;
import com.tormedor.friends.view.XCDanmuView;

import java.util.ArrayList;
import java.util.List;

public class MeetingCardAdapter extends RecyclerView.Adapter<MeetingCardAdapter.ViewHolder>{
    /**
     * fitWidth is used on creation and applyItemSpacing on each bind, so sizing happens once per
     * view while spacing follows the current position.
     */
    private CardSpacingDecoration mCardAdapterHelper = new CardSpacingDecoration();
    private List<MatchRecord.UserListBean> list;
    private  List<String> strList=new ArrayList<>();
    /**
     * Set in onCreateViewHolder; binds rely on a holder having been created first.
     */
    private Context mContext;
    private OnItemClickListener onItemClick;

    public  void setOnItemClick(OnItemClickListener onItemClick){
        this.onItemClick=onItemClick;
    }

    public void setList(List<MatchRecord.UserListBean> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Spacing depends on position and total count, so it is reapplied on every bind because a
        // recycled view can land at a different position.
        mCardAdapterHelper.applyItemSpacing(holder.itemView, position, getItemCount());
        Glide.with(mContext).load(list.get(position).getImages()).into(holder.mImageView);
        holder.time.setText(list.get(position).getLastMeet());
        holder.tvAddress.setText(list.get(position).getAddress());
        holder.tvName.setText(list.get(position).getNickname());
        // 0 selects the male icon and 1 the female icon; any other value leaves the background as
        // it was, which on a recycled view is whatever an earlier bind set.
        switch (list.get(position).getSex()){
            case 0:
                holder.imgSex.setBackgroundResource(R.drawable.male);
                break;
            case 1:
                holder.imgSex.setBackgroundResource(R.drawable.female);
                break;
        }
        // position is the final parameter captured here, so the callback receives the index this
        // holder had when it was bound.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick != null){
                    onItemClick.OnDeleteClick(position);
                }
            }
        });
        holder.imgReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.OnReportClick(position);
            }
        });
        // The flag is compared as the string "1"; a null or any other value takes the
        // not-yet-friend branch.
        if("1".equals(list.get(position).getIsFriend())){
            holder.tvAddFriend.setText(R.string.aleard_friend);
            Drawable drawable = null;
            // Passing null clears the add icon a recycled holder may still carry from the other
            // branch.
            holder.tvAddFriend.setCompoundDrawables(drawable, null, null,null);
            holder.tvAddFriend.setBackgroundResource(R.drawable.grey_round_bg);
            // A do-nothing listener replaces any add-friend listener left on a recycled holder, so
            // taps on an existing friend do nothing.
            holder.tvAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{

            holder.tvAddFriend.setText(R.string.add_friend);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_add_friends);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvAddFriend.setCompoundDrawables(drawable, null, null,null);
            holder.tvAddFriend.setBackgroundResource(R.drawable.black_round_bg);
            holder.tvAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told first, then the button switches to the already-friend
                    // look and its listener is removed so a second tap cannot fire again; the
                    // record's isFriend is not changed here, so a later rebind draws from the data
                    // again.
                    onItemClick.OnAddFriendClick(position);
                    holder .tvAddFriend.setText(R.string.aleard_friend);
                    Drawable drawable = null;
                    holder.tvAddFriend.setCompoundDrawables(drawable, null, null,null);
                    holder.tvAddFriend.setBackgroundResource(R.drawable.grey_round_bg);
                    holder.tvAddFriend.setOnClickListener(null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which has no parent to take a context from.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_meeting_item, parent, false);
        mCardAdapterHelper.fitWidth(parent, itemView);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public XCDanmuView xcdanmuView;
        public TextView tvName;
        public TextView tvStatus;
        public TextView time;
        public TextView tvAddress;
        public RelativeLayout rlMeetingItem;
        public ImageView imgSex;
        public ImageView imgDelete;
        public ImageView imgReport;
        public TextView tvAddFriend;


        public ViewHolder(View itemView) {
            super(itemView);
            rlMeetingItem = (RelativeLayout) itemView.findViewById(R.id.rl_meeting_item);
            mImageView = (ImageView) itemView. findViewById(R.id.metting_hander_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            time = (TextView) itemView.findViewById(R.id.tv_login_time);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            xcdanmuView = (XCDanmuView) itemView.findViewById(R.id.xcdanmu_view);
            imgDelete= (ImageView) itemView.findViewById(R.id.img_delete);
            imgReport= (ImageView) itemView.findViewById(R.id.img_report);
            imgSex= (ImageView) itemView.findViewById(R.id.img_sex);
            tvAddFriend= (TextView) itemView.findViewById(R.id.tv_add_friend);

        }
    }


    /**
     * Each callback receives the adapter position, which is also the index into the list passed to
     * setList.
     */
    public interface OnItemClickListener {
        void OnAddFriendClick(int position);
        void OnDeleteClick(int position);
        void OnReportClick(int position);
    }


}
