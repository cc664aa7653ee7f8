/*
 * Fills a friend-apply row with the applicant's nickname, avatar, a sex icon, a number, an
 * agree-button label and a remark, and adds long-click, avatar and agree handlers on top of the
 * base row click. Views are looked up and listeners installed once in the constructor, and each
 * handler passes the model stored at tap time. bind stores the model through the superclass and,
 * for a non-null model, rewrites every shown field so a recycled row keeps nothing stale.
 */
package com.tormedor.friends.apply;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.friends.model.NewFriendApplyModel;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class NormalFriendApplyViewHolder extends FriendApplyViewHolder {

    private final static String TAG = "NormalNewFriendApplyViewHolder";



    private TextView nicknameView;
    private CircleImageView avatarView;

    private TextView agreeButton;

    private ImageView sexImage;
    private TextView ageView;
    private TextView messageView;


    public NormalFriendApplyViewHolder(View view, ApplyActionListener listener) {
        super(view, listener);
        this.nicknameView = (TextView) view.findViewById(R.id.nickname);
        avatarView = view.findViewById(R.id.avatar);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (NormalFriendApplyViewHolder.this.listener != null)
                    NormalFriendApplyViewHolder.this.listener.onItemLongClick(model);
                // Returning true consumes the long press, so the row click does not also fire
                // after it.
                return true;
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar and agree taps are dropped while ClickUtils.isFastDoubleClick() is true. Item
                // clicks and long clicks have no such guard.
                if (ClickUtils.isFastDoubleClick())
                    return;
                if (NormalFriendApplyViewHolder.this.listener != null)
                    NormalFriendApplyViewHolder.this.listener.onAvatarClick(model);
            }
        });

        agreeButton = itemView.findViewById(R.id.agree_btn);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick())
                    return;
                if (NormalFriendApplyViewHolder.this.listener != null)
                    NormalFriendApplyViewHolder.this.listener.onAgreeClick(model);
            }
        });

        sexImage = itemView.findViewById(R.id.sex_img);
        ageView = itemView.findViewById(R.id.age);
        messageView = itemView.findViewById(R.id.message);

    }

    @Override
    public void bind(NewFriendApplyModel msgModel) {
        // Runs before the null check, so even a null model replaces the one the handlers report;
        // the views then keep their old contents.
        super.bind(msgModel);
        if (msgModel != null) {
            nicknameView.setText(msgModel.getApplicantName());

            ImageUtils.displayImage(itemView.getContext(), msgModel.getApplicantId(), avatarView);

            // Source type 1 selects the male drawable; every other value, 0 included, selects the
            // female one.
            if (msgModel.getSourceType() == 1) {
                sexImage.setBackground(itemView.getResources().getDrawable(R.drawable.male));
            } else {
                sexImage.setBackground(itemView.getResources().getDrawable(R.drawable.female));
            }

            // The age view shows the apply status as decimal text, e.g. status 2 shows "2".
            ageView.setText(String.valueOf(msgModel.getApplyStatus()));

            // Handle status 0 or 3 labels the button agree; 1, 2 and any unlisted value label it
            // already_add.
            switch (msgModel.getHandleStatus()) {
                case 0:
                case 3:
                    agreeButton.setText(R.string.agree);
                    break;
                case 1:
                case 2:
                default:
                    agreeButton.setText(R.string.already_add);
                    break;
            }

            // An empty or null remark clears the view explicitly, so a recycled row does not show
            // the previous entry's remark.
            if (!TextUtils.isEmpty(msgModel.getRemark())) {
                messageView.setText(msgModel.getRemark());
            } else {
                messageView.setText("");
            }

        }
    }

}
