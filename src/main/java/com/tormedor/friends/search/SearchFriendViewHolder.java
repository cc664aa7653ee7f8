/*
 * Shows one search result with nickname, avatar, sex icon, age and an add-friend button whose
 * label and visibility follow the relation type. The constructor caches the views and sends
 * add-button taps to the listener, together with the model from the latest bind. bind stores that
 * model first and refreshes the views only when it is non-null.
 */
package com.tormedor.friends.search;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 新的朋友RecyclerView的ViewHolder: 展示带头像(圆形)的item
 */
public class SearchFriendViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "SearchNewFriendViewHolder";

    private FriendBuddyModel model;

    private TextView nicknameView;

    private CircleImageView avatarView;

    private TextView addButton;

    private ImageView sexImage;
    private TextView ageView;

    private SearchActionListener listener;


    public SearchFriendViewHolder(View view, SearchActionListener listener) {
        super(view);
        this.listener = listener;
        this.nicknameView = (TextView) view.findViewById(R.id.nickname);
        avatarView = view.findViewById(R.id.avatar);

        addButton = itemView.findViewById(R.id.add_friend_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchFriendViewHolder.this.listener != null){
                    SearchFriendViewHolder.this.listener.onAddFriendClick(model);
                }
            }
        });

        sexImage = itemView.findViewById(R.id.sex_img);
        ageView = itemView.findViewById(R.id.age);
    }

    public void bind(FriendBuddyModel msgModel) {
        this.model = msgModel;
        if (msgModel != null) {
            nicknameView.setText(msgModel.getName());
            ImageUtils.displayImage(itemView.getContext(), msgModel.getAvatarUrl(), avatarView);

            // Only the exact string "1" selects the male drawable; any other remark name selects
            // the female one.
            if (msgModel.getRemarkName().equals("1")) {
                sexImage.setBackground(itemView.getResources().getDrawable(R.drawable.male));
            } else {
                sexImage.setBackground(itemView.getResources().getDrawable(R.drawable.female));
            }

            ageView.setText(msgModel.getAge());

            int relationType = msgModel.getRelationType();
            // TAG labels this debug log of the relation type on each bind.
            Log.d(TAG, "bind " +relationType);

            // Type 5 hides the button and returns before labeling; every other type resets it to
            // VISIBLE because a recycled row may still carry a hidden button.
            if (relationType == 5) {
                addButton.setVisibility(View.GONE);
                return;
            }
            addButton.setVisibility(View.VISIBLE);
            // Type 1 shows requesting_add_friend, 2 or 3 show already_add, and 0 or any unlisted
            // value shows add_new_friend.
            switch (relationType) {
                case 1:
                    addButton.setText(R.string.requesting_add_friend);
                    break;
                case 2:
                case 3:
                    addButton.setText(R.string.already_add);
                    break;
                default:
                    addButton.setText(R.string.add_new_friend);
                    break;
            }
        }
    }

    /**
     * This holder raises only onAddFriendClick.
     */
    public interface SearchActionListener {
        void onRefresh();
        void onAddFriendClick(FriendBuddyModel model);
    }

}
