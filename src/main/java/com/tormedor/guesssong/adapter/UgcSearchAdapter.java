/*
 * Lists songs in two modes chosen by the searching flag. While searching, every row is a song
 * result. Otherwise a not-found hint sits at position 0 and a hot-songs divider at position 1,
 * with results from position 2. Setting the flag or the results sends no notification, so callers
 * must refresh the view themselves. The count, the view types and the bind offset all read the
 * flag at call time.
 */
package com.tormedor.guesssong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.guesssong.bean.UgcSongListBean;
import com.tormedor.guesssong.ui.holder.BlankHolder;
import com.tormedor.guesssong.ui.holder.EmptyHolder;
import com.tormedor.guesssong.ui.holder.UgcSongListHolder;

import java.util.ArrayList;
import java.util.List;

public class UgcSearchAdapter extends RecyclerView.Adapter{

    private boolean searching = false;
    /**
     * setResults swaps in the caller's list object; a null list is treated as having no results.
     */
    private List<UgcSongListBean.DatabodyBean> results = new ArrayList<>();

    private static final int TYPE_SONG = 13;

    private static final int TYPE_NOT_FOUND = 14;
    private static final int TYPE_HOT_SPLIT = 15;

    private UgcSongListHolder.SongClickListener listener = null;

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public void setResults(List<UgcSongListBean.DatabodyBean> results) {
        this.results = results;
    }

    public void setListener(UgcSongListHolder.SongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Searching with 3 results gives 3 rows. Not searching gives 5 rows, with results at
        // positions 2 to 4. A null list gives 0 rows when searching and only the 2 fixed rows
        // otherwise.
        if (searching) {
            return results != null ? results.size() : 0;
        }
        return results != null ? results.size() + 2 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (searching) {
            return TYPE_SONG;
        }
        // Outside search mode the first two positions are the fixed hint and divider rows.
        if (position == 0) {
            return TYPE_NOT_FOUND;
        } else if (position ==  1) {
            return TYPE_HOT_SPLIT;
        }
        return TYPE_SONG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // The listener is attached when the holder is created, so it must be set before song
            // rows are first inflated.
            case TYPE_SONG:
                UgcSongListHolder songHolder = new UgcSongListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ugc_select_song_item, parent, false));
                viewHolder = songHolder;
                songHolder.setClickListener(listener);
                break;
            case TYPE_NOT_FOUND:
                // The not-found hint and the divider are static layouts and get no data when
                // bound.
                viewHolder = new BlankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ugc_search_not_finded_hint, parent, false));
                break;
            case TYPE_HOT_SPLIT:
                viewHolder = new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ugc_search_hot_songs_splite, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof UgcSongListHolder) {
            // Outside search mode the two fixed rows shift every result down by two, so position 2
            // binds the first result.
            if (searching) {
                ((UgcSongListHolder)holder).bind(results.get(position));
            } else {
                ((UgcSongListHolder)holder).bind(results.get(position-2));
            }
        } else if (holder instanceof BlankHolder) {

        } else if (holder instanceof EmptyHolder) {
        }
    }
}
