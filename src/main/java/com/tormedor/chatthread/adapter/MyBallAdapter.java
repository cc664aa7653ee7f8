/*
 * Shows one row per entry of data.getDatabody(). Each row is labelled only by its number through a
 * string resource, not by the message content. Taps and long presses go to the listener with the
 * row's current adapter position.
 */
package com.tormedor.chatthread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.bean.UserBottleMessageBean;

/**
 * Rows of the user's ball (bottle) messages; clicks report the row position.
 */
public class MyBallAdapter extends RecyclerView.Adapter<MyBallAdapter.BallHolder> {
    private Context context;
    private UserBottleMessageBean data;
    private ItemActionListener listener;

    /**
     * The stored context is used by onBindViewHolder for getString, so setData must run before any
     * row binds. The call redraws the whole list.
     */
    public void setData(Context context, UserBottleMessageBean data) {
        this.context = context;
        this.data = data;
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public BallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BallHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_ball, parent, false));
    }

    @Override
    public void onBindViewHolder(final BallHolder holder, int position) {
        // Rows are numbered from 1. For example, position 0 formats the string with 1.
        holder.name.setText(context.getString(R.string.my_ball_item, position + 1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than at bind time, so it stays right
                // after rows move. During a removal it can be RecyclerView.NO_POSITION.
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(v, holder.getAdapterPosition());
                // Consumes the long press only when a listener exists, which stops a normal click
                // from also firing.
                return listener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null bean or a null databody list gives an empty list instead of throwing.
        return data == null || data.getDatabody() == null ? 0 : data.getDatabody().size();
    }

    static class BallHolder extends RecyclerView.ViewHolder {
        TextView name;

        BallHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.my_ball_item_name);
        }
    }

    public interface ItemActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
