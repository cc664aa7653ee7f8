/*
 * Binds a list of other users' floater entries into rows that show an avatar, a nickname and a
 * sing count. The caller passes in the list and reads positions from it, so getItemCount and
 * binding always reflect that shared list. Taps on a row's "together" view go to an
 * OnItemButtonClickLitener with the row position. Taps and long presses on the rest of the row are
 * handled but do nothing.
 */
package com.tormedor.floater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.OtherFloaterBean;

import java.util.List;

public class OthersFloaterAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Must be set before any "together" view is tapped, because the click handler calls it without
     * a null check.
     */
    private OnItemButtonClickLitener mOnItemClickLitener;
    /**
     * Held by reference, not copied, so changes the caller makes show up after a notify call.
     */
    private List<OtherFloaterBean.DatabodyBean> beanList;


    public OthersFloaterAdapter(Context context, List<OtherFloaterBean.DatabodyBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root view gets no layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_other_floater, null, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;

    }

    public void setOnItemClickLitener(OnItemButtonClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // Loading through the application context means the image request is not tied to an
        // activity's lifecycle, and override(120, 120) caps the decoded size at 120 by 120 pixels.
        Glide.with(context.getApplicationContext()).load(beanList.get(position).getAvatarUrl()).override(120, 120).into(mHolder.mMyBottleItImage);
        mHolder.mMyBottleItName.setText(beanList.get(position).getNickname());
        mHolder.authorName.setText(beanList.get(position).getSingCount() + "");
        mHolder.mMyBottleItSingCount.setText(beanList.get(position).getSingCount() + "在唱");

        mHolder.mSongTogeThTer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. It stays correct only while rows
                // are not inserted or removed without a full rebind.
                mOnItemClickLitener.onButtonItemClick(v, position);
            }
        });
        mHolder.viewitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mHolder.viewitem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so it does not also fire a click.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Caches the row's child views once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mMyBottleItImage;
        TextView mMyBottleItName;
        TextView authorName;
        TextView mMyBottleItSingCount;
        TextView mSongTogeThTer;
        View viewitem;

        public ViewHolder(View itemView) {
            super(itemView);
            viewitem = itemView;
            mMyBottleItImage = (ImageView) itemView.findViewById(R.id.my_bottle_it_image);
            mMyBottleItName = (TextView) itemView.findViewById(R.id.my_bottle_it_name);
            mMyBottleItSingCount = (TextView) itemView.findViewById(R.id.my_bottle_it_singCount);
            authorName = (TextView) itemView.findViewById(R.id.song_author);
            mSongTogeThTer = (TextView) itemView.findViewById(R.id.song_togethter);
        }
    }

    /**
     * Implemented by the screen that owns the list and called with the tapped view and its adapter
     * position.
     */
    public interface OnItemButtonClickLitener {
        void onButtonItemClick(View view, int position);

    }
}
