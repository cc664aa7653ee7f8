/*
 * Shows one card per matched user, with each position mapping straight to an entry in users and no
 * header rows. Binding fills the card's image, last-meet time, address, nickname and sex icon. It
 * also wires the delete, report and add-friend buttons to an OnMeetingActionListener, passing the
 * bound position. itemHelper gets each new card together with its parent, and gets each bound card
 * with its position and the item count. The Context used for images and drawables is captured when
 * a holder is created, and setUsers must be called before the RecyclerView first asks for the
 * count.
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
import com.tormedor.friends.view.SongPlayer;
import com.tormedor.friends.view.XCDanmuView;

import java.util.ArrayList;
import java.util.List;

public class MeetingListAdapter extends RecyclerView.Adapter {

    private OnMeetingActionListener listener;
    private List<MatchRecord.UserListBean> users;
    /**
     * A single helper shared by all cards. It receives the position and total count on every bind,
     * so a card's spacing can change when the card is rebound at another position.
     */
    private CardSpacingDecoration  itemHelper = new CardSpacingDecoration();
    private List<String> friendIds = new ArrayList<>();
    private Context context;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((MeetingViewHolder)viewHolder, i);
    }

    public void setListener(OnMeetingActionListener listener) {
        this.listener = listener;
    }

    public void setUsers(List<MatchRecord.UserListBean> beans) {
        this.users = beans;
    }

    public MeetingViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        // Saved for Glide and for loading the add-friend drawable in bindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_meeting_item, parent, false);
        itemHelper.fitWidth(parent,view);
        return  new MeetingViewHolder(view);
    }
    public void bindViewHolder(final MeetingViewHolder holder, final int position)
    {

        // Runs on every bind, not only at creation, because a recycled card may now sit at a
        // different position.
        itemHelper.applyItemSpacing(holder.itemView,position,getItemCount());
        Glide.with(context).load(users.get(position).getImages()).into(holder.headerImage);
        holder.loginTimeText.setText(users.get(position).getLastMeet());
        holder.addressText.setText(users.get(position).getAddress());
        holder.nameText.setText(users.get(position).getNickname());
        // 0 selects the male icon and 1 the female icon. Any other value leaves sexImage's
        // background as it was, which on a recycled card is the previous user's icon.
        switch (users.get(position).getSex())
        {
            case 0:
                holder.sexImage.setBackgroundResource(R.drawable.male);
                break;
            case 1:
                holder.sexImage.setBackgroundResource(R.drawable.female);
                break;
        }
        // The listeners capture the position at bind time. onDelete is called only when a listener
        // is set, while onReport and onAddFriend call it directly.
        holder.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onDelete(position);
                }
            }
        });

        holder.reportButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) {
                listener.onReport(position);
            }
        });
        // Comparing from the literal "1" means a null getIsFriend simply takes the add-friend
        // branch.
        if ("1".equals(users.get(position).getIsFriend())) {

            holder.addFriendButton.setText(R.string.aleard_friend);
            holder.addFriendButton.setCompoundDrawables(null,null,null,null);
            holder.addFriendButton.setBackgroundResource(R.drawable.grey_round_bg);
            // An empty listener replaces one that a recycled card may still hold from an
            // add-friend row.
            holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                }
            });
        }
        else {
            holder.addFriendButton.setText(R.string.add_friend);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set from its
            // minimum size first; without this the icon would have no size.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_add_friends);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.addFriendButton.setCompoundDrawables(drawable,null,null,null);
            holder.addFriendButton.setBackgroundResource(R.drawable.red_round_bg);
            holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The card switches to the already-friend look at once, but users is not
                    // changed. Rebinding this row shows the add-friend state again unless its
                    // getIsFriend value becomes "1".
                    listener.onAddFriend(position);
                    holder.addFriendButton.setText(R.string.aleard_friend);
                    holder.addFriendButton.setCompoundDrawables(null,null,null,null);
                    holder.addFriendButton.setBackgroundResource(R.drawable.grey_round_bg);
                    // The request is sent once; further taps on this row do nothing until rebound.
                    holder.addFriendButton.setOnClickListener(null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There are no extra rows: the count equals the size of the user list.
        return users.size();
    }

    public class MeetingViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout rootLayout;
        public XCDanmuView danmuView;
        public final SongPlayer songPlayer = new SongPlayer();
        public TextView addressText, loginTimeText,nameText,statusText;
        public ImageView deleteButton,reportButton;
        public ImageView headerImage;
        public ImageView sexImage;
        public TextView addFriendButton;
        public MeetingViewHolder(View view)
        {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_meeting_item);
            headerImage = (ImageView) view.findViewById(R.id.metting_hander_img);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            loginTimeText = (TextView) view.findViewById(R.id.tv_login_time);
            addressText = (TextView) view.findViewById(R.id.tv_address);
            danmuView = (XCDanmuView) view.findViewById(R.id.xcdanmu_view);
            deleteButton = (ImageView) view.findViewById(R.id.img_delete);
            reportButton = (ImageView) view.findViewById(R.id.img_report);
            sexImage = (ImageView) view.findViewById(R.id.img_sex);
            addFriendButton = (TextView) view.findViewById(R.id.tv_add_friend);
        }
    }

    public interface OnMeetingActionListener
    {

        void onAddFriend(int title);

        void onDelete(int position);

        void onReport(int position);

    }
}
