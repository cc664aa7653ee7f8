/*
 * Fills a list widget with video entries. setData supplies the list and the Context, and getView
 * shows each entry's cover through Glide, center-cropped, with its time formatted by the "MM-dd"
 * pattern. Rows are recycled through a holder kept in the view's tag, and a Glide load into a
 * reused ImageView replaces the earlier request for that view. setData must run before the widget
 * asks for the count or a row, since both fields start null.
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

public class VideoListAdapter extends BaseAdapter{
    private ArrayList<VideoListBean.DatabodyBean> videos;
    private Context context;
    private int position;

    public void setData(Context context, ArrayList<VideoListBean.DatabodyBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder videoViewHolder;
        if(convertView == null) {
            // With no parent given, the row root's layout size attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_video_it, null);
            videoViewHolder = new VideoViewHolder();
            videoViewHolder.cover = (ImageView) convertView.findViewById(R.id.video_avatar);
            videoViewHolder.dateText = (TextView) convertView.findViewById(R.id.video_data);
            convertView.setTag(videoViewHolder);
        }else{
            videoViewHolder = (VideoViewHolder)convertView.getTag();
        }
        // Logs the list size, video URL and formatted date each time a row is bound.
        Log.d("tag", "getView:------"+videos.size()+"---------"+videos.get(position).getVideoUrl()+ TimeUtils.getDateToString(videos.get(position).getTime(), "MM-dd"));
        videoViewHolder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(videos.get(position).getPicUrl()).into(videoViewHolder.cover);
        videoViewHolder.dateText.setText(TimeUtils.getDateToString(videos.get(position).getTime(), "MM-dd"));
        return convertView;
    }
    static class VideoViewHolder {
        ImageView cover;
        TextView dateText;
    }
}
