/*
 * Binds a list of bottle entries to rows with a Glide-loaded image, song name and viewer count.
 * Taps, long presses and the row button are forwarded to an OnItemClickLitener with the position
 * the row was bound at. setDate supplies both the context used for inflation and the list read by
 * getItemCount, so it must run before the adapter is attached. The list reference is stored as
 * passed, so the caller and this adapter share the same ArrayList.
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

public class FloaterMyBottleAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private ArrayList<FloaterMyBottleBean.DatabodyBean> list;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setDate(Context context, ArrayList<FloaterMyBottleBean.DatabodyBean> list) {
        this.mContext = context;
        // Replacing the list here does not notify the RecyclerView; rows redraw from it only when
        // they are next bound.
        this.list = list;
    }

    private Boolean ismMyBottleItBut = true;

    public void setIsmMyBottleItBut(Boolean ismMyBottleItBut) {
        this.ismMyBottleItBut = ismMyBottleItBut;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_ attributes are not applied during inflation.
        View mFloaterMyBottleAdapterIt = LayoutInflater.from(mContext).inflate(R.layout.floater_my_bottle_adapter_it, null, false);
        FloaterMyBottleAdapter.ViewHolder mViewHolder = new FloaterMyBottleAdapter.ViewHolder(mFloaterMyBottleAdapterIt);
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        Glide.with(mContext).load(list.get(position).getImageUrl()).into(mHolder.mMyBottleItImage);
        mHolder.mMyBottleItName.setText(list.get(position).getSingName());
        // The count is shown with the suffix 个人观看 appended directly, e.g. 12 becomes "12个人观看".
        mHolder.mMyBottleItSingCount.setText( list.get(position).getSingCount() + "个人观看");
        // This handler is set on every bind and checks for a listener only when tapped, so a
        // listener set later still receives button clicks.
        mHolder.mMyBottleItBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onButtonItemClick(view, position);
                }
            }
        });
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // Unlike the button, these handlers exist only if a listener was already set when the
            // row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported is the one captured at bind time; the value computed
                    // on this line is not used.
                    holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so releasing the finger does not
                    // also deliver onItemClick.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // setDate must be called first, because the list is null until then.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mMyBottleItImage;
        TextView mMyBottleItName;
        TextView mMyBottleItSingCount;
        Button mMyBottleItBut;

        public ViewHolder(View itemView) {
            super(itemView);
            mMyBottleItImage = itemView.findViewById(R.id.my_bottle_it_image);
            mMyBottleItName = itemView.findViewById(R.id.my_bottle_it_name);
            mMyBottleItSingCount = itemView.findViewById(R.id.my_bottle_it_singCount);
            mMyBottleItBut = itemView.findViewById(R.id.my_bottle_it_but);
        }
    }


    /**
     * 设置事件，需要设置回调
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onButtonItemClick(View view, int position);
    }
}
