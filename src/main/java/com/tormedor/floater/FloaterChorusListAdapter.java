/*
 * Binds chorus entries from a BottleChorusBean to rows showing a Glide-loaded avatar, nickname,
 * city, sex icon, introduction, age, distance and creation time. setDate must run before the
 * adapter is attached, because onCreateViewHolder inflates with the stored context and
 * getItemCount reads the bean's databody. Row taps, long presses and the row's look button are
 * passed to the OnItemClickLitener with the position the row was bound at.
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
import com.tormedor.bean.BottleChorusBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class FloaterChorusListAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private BottleChorusBean mBottleChorusBean;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setDate(Context context, BottleChorusBean bottleChorusBean) {
        this.mContext = context;
        this.mBottleChorusBean = bottleChorusBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_ attributes are not applied during inflation.
        View mFloaterMyBottleAdapterIt = LayoutInflater.from(mContext).inflate(R.layout.floater_my_bottle_adapter_chorus_it, null, false);
        FloaterChorusListAdapter.ViewHolder mViewHolder = new FloaterChorusListAdapter.ViewHolder(mFloaterMyBottleAdapterIt);
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.mChorusName.setText(mBottleChorusBean.getDatabody().get(position).getNickname());
        Glide.with(mContext).load(mBottleChorusBean.getDatabody().get(position).getAvatarUrl()).into(mHolder.mChorusAvatar);
        mHolder.mChorusCity.setText(mBottleChorusBean.getDatabody().get(position).getCity());

        // equals(1) compares against the boxed Integer 1; that value selects the male icon and
        // every other value selects the female icon.
        if (mBottleChorusBean.getDatabody().get(position).getSex().equals(1)) {
            mHolder.mChorusSexImage.setImageResource(R.mipmap.male_selected);
        }else {
            mHolder.mChorusSexImage.setImageResource(R.mipmap.female_selected);
        }

        mHolder.mChorusSignature.setText(mBottleChorusBean.getDatabody().get(position).getIntroduce());
        mHolder.mChorusAgeText.setText(mBottleChorusBean.getDatabody().get(position).getAge());
        // The distance string is parsed as a double and truncated to whole metres before
        // formatting, e.g. "1534.7" gives 1534, then "1km".
        mHolder.mChorusDistance.setText(Conversion ((int)Double.parseDouble(mBottleChorusBean.getDatabody().get(position).getDistance())));
        mHolder.mChorusTime.setText(mBottleChorusBean.getDatabody().get(position).getCreateTime());
        mHolder.mChorusLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked when the button is tapped, so one set after binding
                // still receives look-button clicks.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemButtonClick(view, position);
                }
            }
        });

        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed, so lifting the finger can
                    // also deliver onItemClick.
                    return false;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mBottleChorusBean.getDatabody().size();
    }

    /**
     * Formats a whole metre count: values below 1000 keep metres, larger ones are truncated to
     * whole kilometres, e.g. 999 gives "999m" and 2500 gives (int)2.5 = 2, "2km". Negative values
     * take the metre branch.
     */
    public String Conversion(int m){
        String m1 = "";
        if (m < 1000){
            m1 = m + "m";
        }else {
            m1 = (int)(m*0.001) + "km";
        }
        return m1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mChorusAvatar;
        private TextView mChorusName;
        private TextView mChorusAgeText;
        private TextView mChorusDistance;
        private TextView mChorusCity;
        private ImageView mChorusSexImage;
        private TextView mChorusSignature;
        private TextView mChorusTime;
        private Button mChorusLook;

        public ViewHolder(View itemView) {
            super(itemView);
            mChorusAvatar = itemView.findViewById(R.id.chorus_avatar);
            mChorusName = itemView.findViewById(R.id.chorus_name);
            mChorusAgeText = itemView.findViewById(R.id.chorus_age_text);
            mChorusDistance = itemView.findViewById(R.id.chorus_distance);
            mChorusCity = itemView.findViewById(R.id.chorus_city);
            mChorusSexImage = itemView.findViewById(R.id.chorus_sex_image);
            mChorusSignature = itemView.findViewById(R.id.chorus_signature);
            mChorusTime = itemView.findViewById(R.id.chorus_time);
            mChorusLook = itemView.findViewById(R.id.chorus_look);
        }
    }


    /**
     * 设置事件，需要设置回调
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemButtonClick(View view, int position);
    }
}
