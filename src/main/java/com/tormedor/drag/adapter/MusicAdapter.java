/*
 * Fills a list widget with MusicBean rows. setData supplies the list and the Context used for
 * inflating, and getView puts each bean's name and name attributes into two text views. Recycled
 * rows are reused through a holder stored in the view's tag. setData must run before the widget
 * asks for the count or a row, since both fields start null.
 */
package com.tormedor.drag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.bean.MusicBean;

import java.util.ArrayList;

public class MusicAdapter extends BaseAdapter {
    private ArrayList<MusicBean> musics;
    private Context context;

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Object getItem(int position) {
        return musics.get(position);
    }

    @Override
    public long getItemId(int positon) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MusicViewHolder musicViewHolder;
        if (view == null) {
            // With no parent passed, the row root's layout size attributes are not turned into
            // layout params here.
            view = LayoutInflater.from(context).inflate(R.layout.it_music, null, false);
            musicViewHolder = new MusicViewHolder();
            musicViewHolder.titleText = (TextView) view.findViewById(R.id.music_text1);
            musicViewHolder.subtitleText = (TextView) view.findViewById(R.id.music_text2);
            // Keeping the holder in the tag lets a recycled row skip both findViewById lookups.
            view.setTag(musicViewHolder);
        } else {
            musicViewHolder = (MusicViewHolder) view.getTag();
        }
        musicViewHolder.titleText.setText(musics.get(position).getName());
        musicViewHolder.subtitleText.setText(musics.get(position).getName_attributes());
        return view;
    }

    /**
     * Swaps the list reference without notifying, so the caller must refresh the widget itself.
     */
    public void setData(ArrayList<MusicBean> musics, Context context) {
        this.musics = musics;
        this.context = context;
    }

    static class MusicViewHolder {
        TextView titleText;
        TextView subtitleText;
    }
}
