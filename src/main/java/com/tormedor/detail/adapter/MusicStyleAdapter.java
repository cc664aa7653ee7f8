/*
 * Feeds a grid with one cell per MusicBean, each showing an image loaded from the bean's
 * name_attributes with rounded corners, plus the bean's name. setData must be called before the
 * grid is attached, because getCount reads musicList directly.
 */
package com.tormedor.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.MusicBean;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * GridView数据适配器
 */
public class MusicStyleAdapter extends BaseAdapter {
    /**
     * Set only through setData, which keeps the caller's list as given.
     */
    private ArrayList<MusicBean> musicList;

    private Context context;

    @Override
    public int getCount() {

        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;  // 返回position位置对应的id
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when no recycled view is offered. The holder stored in its
        // tag saves the findViewById lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_style_griv,
                    null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.style_grid_image);
            holder.textView = (TextView) convertView.findViewById(R.id.style_grid_text);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind starts a new load into the holder's image, so a recycled cell gets the image
        // for its new position. Corners use radius 30 with no margin on all four sides.
        Glide.with(context).load(musicList.get(position).getName_attributes()).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(holder.imageView);
        holder.textView.setText(musicList.get(position).getName());

        return convertView;
    }

    public void setData(ArrayList<MusicBean> musicList,Context context){
        this.musicList = musicList;
        this.context = context;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;

    }
}
