/*
 * Shows each entry of a chorus response's databody list as a row with avatar, nickname, city, sex
 * icon, introduction, age, distance and creation time, and passes row clicks, long presses and
 * look-button taps to a ChorusItemListener by position. The adapter holds the caller's bean and
 * context from setData and reads them in view creation, binding and getItemCount, so setData has
 * to run before the RecyclerView first lays out. Every bind looks the row up again by index in
 * chorusData.getDatabody().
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

public class ChorusAdapter extends RecyclerView.Adapter {
    /**
     * Response bean whose getDatabody() list supplies both the row count and the content of every
     * row.
     */
    private BottleChorusBean chorusData;
    private Context context;
    private ChorusItemListener listener;

    public void setItemListener(ChorusItemListener listener){
        this.listener = listener;
    }

    /**
     * Takes no copy and sends no change notification; the next bind or layout simply reads the new
     * bean.
     */
    public void setData(Context context, BottleChorusBean chorusData){
        this.context = context;
        this.chorusData = chorusData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the context stored by setData, not parent's, so this fails if setData has not run
        // yet.
        View view = LayoutInflater.from(context).inflate(R.layout.floater_my_bottle_adapter_chorus_it, null,false);
        ChorusViewHolder chorusViewHolder = new ChorusViewHolder(view);
        return chorusViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChorusViewHolder chorusHolder = (ChorusViewHolder)holder;
        chorusHolder.nameText.setText(chorusData.getDatabody().get(position).getNickname());
        Glide.with(context).load(chorusData.getDatabody().get(position).getAvatarUrl()).into(chorusHolder.avatarImage);
        chorusHolder.cityText.setText(chorusData.getDatabody().get(position).getCity());
        // The male icon is chosen only when the sex value equals the boxed integer 1; any other
        // value, including 0, shows the female icon.
        if (chorusData.getDatabody().get(position).getSex().equals(1)) {
            chorusHolder.sexImage.setImageResource(R.mipmap.male_selected);
        } else {
            chorusHolder.sexImage.setImageResource(R.mipmap.female_selected);
        }
        chorusHolder.signatureText.setText(chorusData.getDatabody().get(position).getIntroduce());
        chorusHolder.ageText.setText(chorusData.getDatabody().get(position).getAge());
        // The distance arrives as a decimal string, is parsed as a double and cut to whole metres
        // before formatting, e.g. "1234.7" becomes 1234 and then "1km".
        chorusHolder.distanceText.setText(formatDistance((int)Double.parseDouble(chorusData.getDatabody().get(position).getDistance())));
        chorusHolder.timeText.setText(chorusData.getDatabody().get(position).getCreateTime());
        // The click reports the position captured at bind time, not the holder's current position.
        chorusHolder.lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLookClick(v, position);
            }
        });
        // Row click and long-press handlers are attached only if a listener was set before this
        // bind; rows bound earlier keep their old handlers.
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
                    // Returning true consumes the long press, so the view does not also perform
                    // its normal click on release.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the databody list, so the bean and its list must both be
        // set.
        return chorusData.getDatabody().size();
    }

    /**
     * Looks up the row's child views once, so binding does no further findViewById calls.
     */
    class ChorusViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView avatarImage;
        private TextView nameText;
        private TextView ageText;
        private TextView distanceText;
        private TextView cityText;
        private ImageView sexImage;
        private TextView signatureText;
        private TextView timeText;
        private Button lookButton;

        public ChorusViewHolder(View view){
            super(view);
            avatarImage = (CircleImageView) view.findViewById(R.id.chorus_avatar);
            nameText = (TextView)view.findViewById(R.id.chorus_name);
            ageText = (TextView)view.findViewById(R.id.chorus_age_text);
            distanceText = (TextView)view.findViewById(R.id.chorus_distance);
            cityText = (TextView)view.findViewById(R.id.chorus_city);
            sexImage = (ImageView)view.findViewById(R.id.chorus_sex_image);
            signatureText = (TextView)view.findViewById(R.id.chorus_signature);
            timeText = (TextView)view.findViewById(R.id.chorus_time);
            lookButton = (Button)view.findViewById(R.id.chorus_look);
        }
    }

    /**
     * Callbacks from a row; each receives the clicked view and the row position.
     */
    public interface ChorusItemListener{

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onLookClick(View view, int position);
    }

    /**
     * Values under 1000 print as metres and larger ones as whole kilometres, rounded down: 999
     * gives "999m", 1000 gives "1km", 2999 gives "2km".
     */
    public String formatDistance(int distance){
        if(distance < 1000){
            return distance+"m";
        } else {
            return (int)(distance*0.001)+"km";
        }
    }
}
