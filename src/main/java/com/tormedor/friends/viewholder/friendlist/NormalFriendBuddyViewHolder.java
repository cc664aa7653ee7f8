package com.tormedor.friends.viewholder.friendlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class NormalFriendBuddyViewHolder extends BaseFriendBuddyListViewHolder {
    private TextView mName;
    private CircleImageView mAvatarImageView;
    private ImageView mSexImageView;
    private TextView mAgeTv;
    private TextView mOnlineStatuc;
    private LinearLayout mSingButton;

    /**
     * Every handler passes mDataBean as it is at click time, which is the last non-null bean
     * bound.
     */
    public NormalFriendBuddyViewHolder(View view, OnClickListener onClickListener) {
        super(view, onClickListener);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClicked(mDataBean);
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClicked(mDataBean);
                }
                // Returning true consumes the long press, so the plain click listener
                // does not also fire when the finger lifts.
                return true;
            }
        });
        mName = (TextView) view.findViewById(R.id.nickname);
        mAvatarImageView = (CircleImageView) view.findViewById(R.id.avatar);
        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAvatarClicked(mDataBean);
                }

            }
        });
        mSexImageView = (ImageView) view.findViewById(R.id.sex_img);
        mAgeTv = (TextView) view.findViewById(R.id.age);
        mOnlineStatuc = (TextView) view.findViewById(R.id.online_status);
        mSingButton = (LinearLayout) view.findViewById(R.id.huadong_img_container);
        mSingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSingClicked(mDataBean);
                }
            }
        });
    }

    @Override
    public void bind(FriendBuddyModel bean) {
        super.bind(bean);
        // super.bind returns early on null only from itself. This check is what skips the view
        // updates, and it leaves the previous row's content on screen.
        if (bean != null) {
            mName.setText(bean.getName());
            ImageUtils.displayImage(itemView.getContext(), bean.getAvatarUrl(), mAvatarImageView);
            // Sex (kept in remarkName) "1" shows the male icon. Any other value shows the female icon.
            if ("1".equals(bean.getRemarkName())) {
                mSexImageView.setBackground(itemView.getResources().getDrawable(R.drawable.male));
            } else {
                mSexImageView.setBackground(itemView.getResources().getDrawable(R.drawable.female));
            }
            mAgeTv.setText(bean.getAge());
            String onlineStatus = bean.getOnlineStatus();
            // 15 shows Singing, 3 and 17 show online, and 23, 25 and any unlisted code show
            // offline.
            switch (onlineStatus) {  //3=主播直播，17=歌手直播，15=演唱中，23=主播下线，25=歌手下线
                case "15":
                    mOnlineStatuc.setText(itemView.getResources().getString(R.string.Singing));
                    break;
                case "23":
                    mOnlineStatuc.setText(itemView.getResources().getString(R.string.OffLine));
                    break;
                case "25":
                    mOnlineStatuc.setText(itemView.getResources().getString(R.string.OffLine));
                    break;
                case "17":
                    mOnlineStatuc.setText(itemView.getResources().getString(R.string.onLine));
                    break;
                case "3":
                    mOnlineStatuc.setText(itemView.getResources().getString(R.string.onLine));
                    break;
                default:
                    mOnlineStatuc.setText(itemView.getResources().getString(R.string.OffLine));
                    break;
            }
        }
    }
}
