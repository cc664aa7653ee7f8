package com.tormedor.friends.viewholder.newfriendapply;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.friends.model.NewFriendApplyModel;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class NormalNewFriendApplyViewHolder extends BaseNewFriendApplyViewHolder {
    private static final String TAG = "NormalNewFriendApplyViewHolder";

    private TextView mName;
    private CircleImageView mAvatarImageView;
    private TextView mAgreeButton;
    private ImageView mSexImageView;
    private TextView mAgeTv;
    private TextView mMessageTv;

    public NormalNewFriendApplyViewHolder(View view, OnClickListener clickListener) {
        super(view, clickListener);
        mName = (TextView) view.findViewById(R.id.nickname);
        mAvatarImageView = (CircleImageView) view.findViewById(R.id.avatar);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemLongClicked(mApplyModel);
                }
                // Returning true consumes the long press, so the row click listener set in the
                // base does not also fire.
                return true;
            }
        });
        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar and agree taps are debounced through ClickUtils. Row click and long click
                // are not.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mClickListener != null) {
                    mClickListener.onAvatarClicked(mApplyModel);
                }

            }
        });
        mAgreeButton = (TextView) itemView.findViewById(R.id.agree_btn);
        mAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mClickListener != null) {
                    mClickListener.onAgreeBtnClicked(mApplyModel);
                }
            }
        });

        mSexImageView = (ImageView) itemView.findViewById(R.id.sex_img);
        mAgeTv = (TextView) itemView.findViewById(R.id.age);
        mMessageTv = (TextView) itemView.findViewById(R.id.message);
    }

    @Override
    public void bind(NewFriendApplyModel model) {
        super.bind(model);
        if (model != null) {
            // mApplyModel is the same model that super.bind just stored.
            mName.setText(mApplyModel.getApplicantName());
            ImageUtils.displayImage(itemView.getContext(), mApplyModel.getApplicantId(), mAvatarImageView);
            // Sex 1 gets the male icon, and any other value gets the female icon.
            if (mApplyModel.getSourceType()==1) {
                mSexImageView.setBackground(itemView.getResources().getDrawable(R.drawable.male));
            } else {
                mSexImageView.setBackground(itemView.getResources().getDrawable(R.drawable.female));
            }
            // Age is an int, so it is converted to text; otherwise setText would treat it as a
            // resource id.
            mAgeTv.setText(String.valueOf(mApplyModel.getApplyStatus()));
                     //0为未读，4已被删除，1 不是好友；2是好友，3，已请求对方忽略
            int status =mApplyModel.getHandleStatus();
            // Statuses 0 and 3 still offer Agree. Every other status, including unknown ones,
            // shows the already-added label.
            switch (status) {
                case  0:
                case  3:
                    mAgreeButton.setText(R.string.agree);
                    break;
                default:
                    mAgreeButton.setText(R.string.already_add);
                    break;
            }
            if(!TextUtils.isEmpty(mApplyModel.getRemark())){
                mMessageTv.setText(mApplyModel.getRemark());
            }else{
                // Cleared explicitly so a recycled row does not keep the previous applicant's
                // message.
                mMessageTv.setText("");
            }

        }
    }
}
