/*
 * Feeds a RecyclerView with uploaded videos, one row per list element, all of a single view type.
 * The click listener is handed to each holder when the holder is created. A listener set after
 * rows are inflated therefore reaches only holders created later. setVideos does not notify the
 * view, so the caller must trigger a refresh after changing the list.
 */
package com.tormedor.guesssong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.guesssong.bean.MyUploadedVideoBean;
import com.tormedor.guesssong.ui.holder.UploadedVideoHolder;

import java.util.ArrayList;
import java.util.List;

public class MyUploadedVideoAdapter extends RecyclerView.Adapter {

    /**
     * setVideos replaces this with the caller's own list object, so later changes the caller makes
     * to that list show up here.
     */
    private List<MyUploadedVideoBean.DatabodyBean> videos = new ArrayList<>();
    private static final int TYPE_VIDEO = 13;

    private UploadedVideoHolder.UploadedVideoClickListener listener = null;

    public void setListener(UploadedVideoHolder.UploadedVideoClickListener listener) {
        this.listener = listener;
    }

    public void setVideos(List<MyUploadedVideoBean.DatabodyBean> videos) {
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        if (videos == null || videos.isEmpty()) {
            return 0;
        } else {
            return videos.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // Only this type gets a holder; any other view type returns null.
            case TYPE_VIDEO:
                UploadedVideoHolder videoHolder = new UploadedVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_uploaded_video_item, parent, false));
                viewHolder = videoHolder;
                videoHolder.setClickListener(listener);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns early when no holder was created for this row.
        if (holder == null) {
            return;
        }
        if (holder instanceof UploadedVideoHolder) {
            ((UploadedVideoHolder) holder).bind(videos.get(position));
        }
    }


}
