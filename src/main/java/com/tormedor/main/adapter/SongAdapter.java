/*
 * Backs a list widget with one HaHaSingSongView per song. Recycled views are reused through a
 * holder stored as the view's tag. getView looks up the song at the position and hands it to the
 * view's setItem. The two-argument constructor must be used before the adapter is attached, since
 * getCount and getView read the songs list that the no-argument one leaves unset.
 */
package com.tormedor.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormedor.bean.SongEntity;
import com.tormedor.main.view.HaHaSingSongView;

import java.util.List;

public class SongAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SongEntity> songs;
    private Context context;

    public SongAdapter() {
    }

    public SongAdapter(List<SongEntity> songs, Context context) {
        this.songs = songs;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and are not stable when songs
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongEntity item = songs.get(position);
        SongViewHolder viewHolder = null;
        // A new view is built only when there is no recycled one; its tag carries the holder so
        // that a later reuse skips creating it again.
        if (convertView == null) {
                viewHolder = new SongViewHolder();
                HaHaSingSongView songView = new HaHaSingSongView(context);
                viewHolder.songView = songView;
                songView.setTag(viewHolder);
                convertView = songView;
        }else{
            viewHolder = (SongViewHolder) convertView.getTag();
        }
        viewHolder.songView.setItem(item);
        return convertView;
    }

    private class SongViewHolder {
        HaHaSingSongView songView;
    }
}
