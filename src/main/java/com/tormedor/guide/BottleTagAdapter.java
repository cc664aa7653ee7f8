/*
 * Feeds a list of bottles to a tag cloud view, giving each one a round tag view that shows the
 * bottle's song name and a background chosen by its type. Taps on a tag pass the view and its
 * position to an OnTagClickListener set from outside, and each position gets a weight from 0 to 4.
 */
package com.tormedor.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.bean.BottleListBean;
import com.tormedor.tagcloudview.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 瓶子列表Adapter
 */
public class BottleTagAdapter extends TagAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to its list show up in getCount
     * and getItem.
     */
    private List<BottleListBean.DatabodyBean> bottles;
    private List<String> tagNames = new ArrayList<>();
    private OnTagClickListener itemClickListener;

    public BottleTagAdapter(List<BottleListBean.DatabodyBean> bottles) {
        this.bottles = bottles;
    }

    public void setOnItemClickListener(OnTagClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return bottles.size();
    }

    @Override
    public View createView(Context context, final int position, ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.tag_item_view, parent, false);
        View ball_type = convertView.findViewById(R.id.ball_type);
        TextView bottle_name = (TextView) convertView.findViewById(R.id.bottle_name);
        bottle_name.setText(bottles.get(position).getSingName());
        // Type "1" gets the music ball background and any other value gets the heart ball; a null
        // type throws here.
        if (bottles.get(position).getType().equals("1")) {
            ball_type.setBackgroundResource(R.drawable.music_ball_back);
        } else {
            ball_type.setBackgroundResource(R.drawable.heart_ball_back);
        }
        //标签点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnItemClickListener must be called before any tag is tapped, because a null
                // listener throws here.
                itemClickListener.onItemClick(view, position);
            }
        });
        return convertView;
    }

    @Override
    public void bindView(View view, int position) {
    }

    @Override
    public Object getItem(int position) {
        return bottles.get(position);
    }

    @Override
    public int getItemWeight(int position) {
        // Weights cycle 0 to 4 by position, for example position 7 gets weight 2, so neighbouring
        // tags get different sizes regardless of content.
        return position % 5;
    }

    public interface OnTagClickListener {
        void onItemClick(View view, int position);
    }
}
