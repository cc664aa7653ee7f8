package com.tormedor.friends.viewholder.newfriendapply;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedor.friends.model.NewFriendApplyModel;

/**
 * Unlike the friend-list base, bind here stores null too, so a click after a null bind passes null
 * to the listener.
 */
public class BaseNewFriendApplyViewHolder extends RecyclerView.ViewHolder {
    protected NewFriendApplyModel mApplyModel;
    protected OnClickListener mClickListener;

    public BaseNewFriendApplyViewHolder(View view, OnClickListener clickListener) {
        super(view);
        mClickListener = clickListener;
        // Row click reads mApplyModel at click time, so it always reports the latest bound model.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClicked(mApplyModel);
                }
            }
        });
    }

    public void bind(NewFriendApplyModel model) {
        mApplyModel = model;
    }

    public interface OnClickListener {
        void onItemClicked(NewFriendApplyModel model);

        void onItemLongClicked(NewFriendApplyModel model);

        void onAvatarClicked(NewFriendApplyModel model);

        void onAgreeBtnClicked(NewFriendApplyModel model);
    }
}
