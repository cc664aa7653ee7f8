/*
 * Pages a song list into a RecyclerView with a trailing footer row. While hasMore is true, one
 * extra row after the songs is the footer. setFooterState sets its text and a loading flag for the
 * loading, load-more and no-more states. Only one footer holder is ever created and it is kept, so
 * state changes reach it directly without rebinding. setSongs and addSongs change the data without
 * notifying the view; setHasMore notifies only when the flag actually changes.
 */
package com.tormedor.guesssong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.guesssong.bean.UgcSongListBean;
import com.tormedor.guesssong.ui.holder.LoadingHolder;
import com.tormedor.guesssong.ui.holder.UgcSongListHolder;

import java.util.ArrayList;
import java.util.List;

public class UgcSongListAdapter extends RecyclerView.Adapter {
    private static final int TYPE_FOOTER = 11;
    private static final int TYPE_ITEM = 12;

    /**
     * States accepted by setFooterState; any other value is ignored.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOAD_MORE = 2;
    public static final int STATE_NO_MORE = 3;

    private List<UgcSongListBean.DatabodyBean> songs = new ArrayList<>();
    /**
     * Starts true, so the footer row appears as soon as there is at least one song.
     */
    private boolean hasMore = true;

    /**
     * Null until the first footer row is created; after that this same holder serves every footer
     * row.
     */
    private LoadingHolder footer = null;

    private UgcSongListHolder.SongClickListener listener = null;

    public void setListener(UgcSongListHolder.SongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows, not even the footer. Five songs with hasMore give 6
        // rows, the last being the footer.
        if (songs != null) {
            if (songs.isEmpty()) {
                return 0;
            } else {
                return hasMore ? songs.size() + 1 : songs.size();
            }
        }
        return 0;
    }

    /**
     * Does nothing while the footer holder does not yet exist, so a state set before the footer
     * first appears is not applied to it.
     */
    public void setFooterState(int state) {
        switch (state) {
            case STATE_LOADING:
                if (footer != null) {
                    footer.setLoadText("正在加载...");
                    footer.setLoading(true);
                }
                break;
            case STATE_LOAD_MORE:
                if (footer != null) {
                    footer.setLoadText("上拉加载更多");
                    footer.setLoading(false);
                }
                break;
            case STATE_NO_MORE:
                if (footer != null) {
                    footer.setLoadText("没有更多了～");
                    footer.setLoading(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the caller's list object itself and does not notify the view.
     */
    public void setSongs(List<UgcSongListBean.DatabodyBean> songs) {
        this.songs = songs;
    }

    /**
     * Appends to the current list, creating one if it is null; a null argument is ignored. The
     * appended items go straight into whatever list setSongs stored, so that list must accept
     * additions.
     */
    public void addSongs(List<UgcSongListBean.DatabodyBean> songs) {
        if (songs != null) {
            if (this.songs == null) {
                this.songs = new ArrayList<>();
            }
            this.songs.addAll(songs);
        }
    }

    /**
     * Notifies only on an actual change, because that changes the row count by one footer row.
     */
    public void setHasMore(boolean hasMore) {
        if (this.hasMore != hasMore) {
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position only while hasMore is true. With 5 songs and hasMore the
        // count is 6, and position 5 is the footer.
        return hasMore && position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
                //item
                UgcSongListHolder itemHolder = new UgcSongListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ugc_select_song_item, parent, false));
                viewHolder = itemHolder;
                itemHolder.setClickListener(listener);
                break;
            case TYPE_FOOTER:
                //footer
                if (footer == null) {
                    footer = new LoadingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ugc_select_song_load_more,parent,false));
                }
                viewHolder =  footer;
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
        // Song rows bind by position directly, because the footer only ever comes after the last
        // song.
        if (holder instanceof UgcSongListHolder) {
            ((UgcSongListHolder)holder).bind(songs.get(position));
        }
    }



}
