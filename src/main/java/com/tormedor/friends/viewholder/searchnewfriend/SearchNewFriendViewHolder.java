/*
 * Shows one friend-search result row in a RecyclerView. bind fills the name, avatar, sex icon and
 * age, then sets the add-friend button's visibility and label from the relation type. The model
 * from the last bind call is kept so that the button's click handler can hand it to the
 * OnClickListener given at construction. Until bind runs, a click passes null.
 */
package com.tormedor.friends.viewholder.searchnewfriend;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchNewFriendViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "SearchNewFriendViewHolder";
    private TextView  mName;
    private CircleImageView mAvatarImageView;
    private ImageView mSexImageView;
    private TextView mAgeTv;
    private OnClickListener mClickListener;
    private TextView mAddFriendBtn;

    /**
     * Set by each bind call and null before the first one. The click handler reads it when the
     * click happens, so a recycled holder reports the model bound most recently.
     */
    private FriendBuddyModel mFriendBuddyModel;

    public SearchNewFriendViewHolder(View view, OnClickListener clickListener) {
        super(view);
        mClickListener = clickListener;
        mName = (TextView) view.findViewById(R.id.nickname);
        mAvatarImageView = (CircleImageView) view.findViewById(R.id.avatar);
        mAddFriendBtn = (TextView) itemView.findViewById(R.id.add_friend_btn);
        mAddFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button do nothing without raising an error.
                if(mClickListener != null){
                    mClickListener.onAddFriendBtnClicked(mFriendBuddyModel);
                }
            }
        });
        mSexImageView = (ImageView) itemView.findViewById(R.id.sex_img);
        mAgeTv = (TextView) itemView.findViewById(R.id.age);
    }

    public void bind(FriendBuddyModel friendBuddyModel){
        mFriendBuddyModel = friendBuddyModel;
        // With a null model, the views keep whatever the previous bind showed, but clicks now
        // report null.
        if(friendBuddyModel != null){
            mName.setText(friendBuddyModel.getName());
            ImageUtils.displayImage(itemView.getContext(), friendBuddyModel.getAvatarUrl(), mAvatarImageView);

            // Only the exact string "1" picks the male drawable. A null or any other value falls
            // to the female one.
            if("1".equals(friendBuddyModel.getRemarkName())){
                mSexImageView.setBackground(itemView.getResources().getDrawable(R.drawable.male));
            }else {
                mSexImageView.setBackground(itemView.getResources().getDrawable(R.drawable.female));
            }

            mAgeTv.setText(friendBuddyModel.getAge());
            int relationTyle = friendBuddyModel.getRelationType();
            Log.d(TAG, "bind "+relationTyle);
            // Type 5 hides the button completely. Every other value shows it with a label: 1 means
            // requested, 2 or 3 means already added, and anything else, for example 0 or 4, gets
            // the add prompt.
            if(relationTyle  == 5){
                mAddFriendBtn.setVisibility(View.GONE);
            }else {
                mAddFriendBtn.setVisibility(View.VISIBLE);
                switch (relationTyle){
                    case 1:
                        //已申请
                        mAddFriendBtn.setText(R.string.requesting_add_friend);
                        break;
                    case 2:
                    case 3:
                        //已经是好友
                        mAddFriendBtn.setText(R.string.already_add);
                    break;
                    default:
                        mAddFriendBtn.setText(R.string.add_new_friend);
                        break;

                }
            }


        }

    }


    public interface OnClickListener{

        void onItemClicked();
        /**
         * Receives the model bound when the click happened, which is null if nothing has been
         * bound yet.
         */
        void onAddFriendBtnClicked(FriendBuddyModel buddyModel);
    }

}
