/*
 * Shows a list of DatabodyBean entries as item_who_sings rows with avatar, name, age and an online
 * or offline label. The adapter itself is the click listener for every row. onBindViewHolder
 * stores the row's position as the view tag, and onClick reads that tag back and passes it to the
 * registered OnItemClickListener. replaceData swaps in a new list and redraws all rows.
 */
package com.tormedor.main.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;
import com.tormedor.bean.WhoSingsBean;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WhoSingsRVAdapter extends RecyclerView.Adapter<WhoSingsRVAdapter.HailFollowRequestHolder>
        implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<WhoSingsBean.DatabodyBean> beans;
    private OnItemClickListener onItemClickListener = null;

    public WhoSingsRVAdapter(Context context, List<WhoSingsBean.DatabodyBean> beans) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    @Override
    public HailFollowRequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_who_sings, parent, false);
        HailFollowRequestHolder holder = new HailFollowRequestHolder(view);
        // The one adapter instance handles clicks for all rows, so it cannot tell which row was
        // clicked from the listener alone; it relies on the tag written during binding.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HailFollowRequestHolder holder, final int position) {
        WhoSingsBean.DatabodyBean bean = beans.get(position);
        ImageUtils.displayImage(context, bean.getAvatarUrl(), holder.mCivIcon);
        holder.mTvAge.setText(String.valueOf(bean.getAge()));
        holder.mTvTitle.setText(bean.getName());

        // Only status 0 gives the online text; any other value, such as 1 or -1, shows the offline
        // text.
        if(bean.getOnlineStatus() == 0){
            holder.mTvStatus.setText(R.string.onLine);
        }else {
            holder.mTvStatus.setText(R.string.OffLine);
        }
        //在这里将位置信息传递进去
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException in size().
        return beans != null ? beans.size() : 0;
    }


    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setOnItemClickListener is called are ignored. The cast unboxes
        // the Integer tag that onBindViewHolder stored.
        if (onItemClickListener != null) {
            //注意这里使用getTag方法获取position
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void replaceData(List<WhoSingsBean.DatabodyBean> beans) {
        // The old list is cleared only when a different list is passed in; if the same list were
        // passed, clear() would empty the new data too. Clearing also empties whatever list the
        // caller originally handed to the constructor.
        if (this.beans != null && this.beans != beans) {
            this.beans.clear();
        }
        this.beans = beans;
        // This redraws every row, because no per-item change ranges are known.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class HailFollowRequestHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_icon)
        CircleImageView mCivIcon;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.iv_sex)
        ImageView mIvSex;
        @BindView(R.id.tv_age)
        TextView mTvAge;
        @BindView(R.id.tv_status)
        TextView mTvStatus;

        public HailFollowRequestHolder(View view) {
            super(view);
            // ButterKnife.bind fills the five @BindView fields from the inflated row view, which
            // is what the generated binding class does.
            ButterKnife.bind(this, view);
        }
    }
}
