/*
 * Lists a user's videos in an AdapterView, with each row showing the video's picture loaded by
 * Glide and its time formatted by TimeUtils with the MM-dd pattern. setDate supplies the context
 * and the list, and it must be called before the adapter is attached, because every other method
 * reads the list directly.
 */
package com.tormedor.drag.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.VideoListBean;
import com.tormedor.utils.TimeUtils;

import java.util.ArrayList;

/**
 * @Description: 视频个人资料适配器
 */
public class VideoAdapter extends BaseAdapter {
    private ArrayList<VideoListBean.DatabodyBean> list;
    private Context mContext;
    private int colnum;

    public void setDate(Context mContext, ArrayList<VideoListBean.DatabodyBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered, and its child views are cached
        // in a ViewHolder tag; recycled rows reuse the holder and only get new content.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_video_it, null);
            holder = new ViewHolder();
            holder.video_avatar = (ImageView) convertView.findViewById(R.id.video_avatar);
            holder.video_data = (TextView) convertView.findViewById(R.id.video_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d("tag", "getView:------" + list.size() + "---------" + list.get(position).getVideoUrl() + TimeUtils.getDateToString(list.get(position).getTime(), "MM-dd"));
        holder.video_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is center-cropped into the cell because the scale type is set before Glide
        // loads the picture URL.
        Glide.with(mContext).load(list.get(position).getPicUrl()).into(holder.video_avatar);
        holder.video_data.setText(TimeUtils.getDateToString(list.get(position).getTime(), "MM-dd"));
        return convertView;
    }

    static class ViewHolder {
        ImageView video_avatar;
        TextView video_data;
    }
}
