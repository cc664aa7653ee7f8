/*
 * Shows the user's bottles as rows, each with a cover image, song name and viewer count, and
 * passes row clicks, long presses and detail-button taps to a MyBottleItemListener by position.
 * The list and context come from setData and are read in view creation, binding and getItemCount,
 * so setData must run before the adapter is attached.
 */
package com.tormedor.floater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.FloaterMyBottleBean;

import java.util.ArrayList;

public class MyBottleAdapter extends RecyclerView.Adapter{
    /**
     * The caller's list is kept by reference, so rows always reflect its current contents.
     */
    private ArrayList<FloaterMyBottleBean.DatabodyBean> bottles;
    private Context context;
    private MyBottleItemListener listener;
    private Boolean showCounts = true;

    public void setItemListener(MyBottleItemListener listener){
        this.listener = listener;
    }

    public void setData(Context context, ArrayList<FloaterMyBottleBean.DatabodyBean> bottles){
        this.context = context;
        this.bottles = bottles;
    }

    public void setShowCounts(Boolean showCounts){
        this.showCounts = showCounts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the context stored by setData, so creating a view before setData fails.
        View view = LayoutInflater.from(context).inflate(R.layout.floater_my_bottle_adapter_it, null,false);
        MyBottleViewHolder myBottleViewHolder = new MyBottleViewHolder(view);
        return myBottleViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyBottleViewHolder viewHolder = (MyBottleViewHolder)holder;
        Glide.with(context).load(bottles.get(position).getImageUrl()).into(viewHolder.coverImage);
        viewHolder.nameText.setText(bottles.get(position).getSingName());
        // The viewer count is joined to a fixed caption into a single string.
        viewHolder.countText.setText(bottles.get(position).getSingCount()+"个人观看");
        // The tap reports the bind-time position to the listener.
        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailClick(v, position);
            }
        });
        // Row click and long-press handlers are attached only if a listener is already set when
        // the row is bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int mPosition = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so no normal click follows on
                    // release and onItemClick does not also fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to setData.
        return bottles.size();
    }

    class MyBottleViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImage;
        TextView nameText;
        TextView countText;
        Button detailButton;

        public MyBottleViewHolder(View view){
            super(view);
            coverImage = (ImageView)view.findViewById(R.id.my_bottle_it_image);
            nameText = (TextView)view.findViewById(R.id.my_bottle_it_name);
            countText = (TextView)view.findViewById(R.id.my_bottle_it_singCount);
            detailButton = (Button)view.findViewById(R.id.my_bottle_it_but);
        }
    }

    public interface MyBottleItemListener{

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onDetailClick(View view, int position);
    }
}
