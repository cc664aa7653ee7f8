/*
 * Adapts the SongEntity list passed to the constructor for an AdapterView, one HaHaSingSongView
 * per item. getView builds each row view in code and stores a ViewHolder as the view's tag. A
 * recycled row then reuses its holder and is only refilled through setItem.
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

public class SongListAdapter extends BaseAdapter {

    private List<SongEntity> mSongEntityList;

    private LayoutInflater inflater;

    private Context mContext;

    /**
     * Leaves the list and context null, but getCount and getView use both, so this adapter needs
     * the other constructor's values before use.
     */
    public SongListAdapter() {

    }

    public SongListAdapter(List<SongEntity> songEntityList, Context context) {
        this.mSongEntityList = songEntityList;

        inflater = LayoutInflater.from(context);

        mContext = context;
    }

    @Override
    public int getCount() {
        return mSongEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSongEntityList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        SongEntity songEntity = mSongEntityList.get(i);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = new HaHaSingSongView(mContext);
            viewHolder.haHasongItemView = (HaHaSingSongView) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.haHasongItemView.setItem(songEntity);

        return convertView;
    }

    private class ViewHolder {

        HaHaSingSongView haHasongItemView;

    }
}
