/*
 * Base holder for friend-apply rows: the constructor installs a whole-row click that hands the
 * model stored by the latest bind to the listener, so a tap before any bind reports null.
 */
package com.tormedor.friends.apply;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedor.friends.model.NewFriendApplyModel;

public class FriendApplyViewHolder extends RecyclerView.ViewHolder {

    protected ApplyActionListener listener;

    protected NewFriendApplyModel model;


    public FriendApplyViewHolder(View view, ApplyActionListener listener) {
        super(view);
        this.listener = listener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FriendApplyViewHolder.this.listener != null)
                    FriendApplyViewHolder.this.listener.onItemClick(model);
            }
        });
    }

    /**
     * Only records the model; the click handler reads this field at tap time, so rebinding a
     * recycled holder redirects its later taps.
     */
    public void bind(NewFriendApplyModel model) {
        this.model = model;
    }

    /**
     * Callbacks for row gestures; this base class raises only onItemClick.
     */
    public interface ApplyActionListener {
        /**
         * message item click.
         */
        void onItemClick(NewFriendApplyModel model);
        /**
         * message item long click.
         * */
        void onItemLongClick(NewFriendApplyModel model);
        /**
         * avatar click.
         * */
        void onAvatarClick(NewFriendApplyModel model);
        /**
         * agree button click.
         * */
        void onAgreeClick(NewFriendApplyModel model);
    }

}
