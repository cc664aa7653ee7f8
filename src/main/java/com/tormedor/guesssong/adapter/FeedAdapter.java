/*
 * Shows one full-screen page per item of a mixed list. Feed items get a cover image and a video
 * path; any other item gets an invisible page. Every video view created is kept in videoViews so
 * release can stop all of them at once. Playback itself, and the cover and play-icon alpha changes
 * it needs, are left to the caller through the holder's views.
 */
package com.tormedor.guesssong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.FeedV2Bean;
import com.tormedor.guide.view.FixedVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-screen page per feed item: the video with its cover over it until it plays. Items that
 * are not feed videos (ads) get an empty page. The host fragment drives playback, likes and
 * shares through the page's views.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.PageHolder> {
    private final Context context;
    private List<Object> data = new ArrayList<>();
    /**
     * Grows by one per holder created, not per item bound, because RecyclerView reuses holders.
     */
    private final List<FixedVideoView> videoViews = new ArrayList<>();

    public FeedAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> data) {
        // Keeps the caller's list itself, so later changes to it show only after another notify.
        this.data = data;
        notifyDataSetChanged();
    }

    /** Stops every video the pages hold. */
    public void release() {
        for (FixedVideoView videoView : videoViews) {
            videoView.stopPlayback();
        }
        // Cleared so stopped views are not stopped again on a second release.
        videoViews.clear();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PageHolder holder = new PageHolder(LayoutInflater.from(context).inflate(R.layout.item_feed_video, parent, false));
        videoViews.add(holder.videoView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        Object item = data.get(position);
        boolean isFeed = item instanceof FeedV2Bean.DatabodyBean;
        // INVISIBLE rather than GONE keeps the page at full size, so paging onto an ad lands on an
        // empty page.
        holder.itemView.setVisibility(isFeed ? View.VISIBLE : View.INVISIBLE);
        if (!isFeed) {
            return;
        }
        FeedV2Bean.DatabodyBean feed = (FeedV2Bean.DatabodyBean) item;
        // Reset because a recycled holder may keep the alpha values set while its previous item
        // played: the cover is shown again and the play icon hidden.
        holder.thumb.setAlpha(1f);
        holder.play.setAlpha(0f);
        Glide.with(context).load(feed.getCover()).into(holder.thumb);
        // Only sets the source; nothing here starts playback.
        holder.videoView.setVideoPath(feed.getEndPoint());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final FixedVideoView videoView;
        final ImageView thumb;
        final ImageView play;

        PageHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_view);
            thumb = itemView.findViewById(R.id.img_thumb);
            play = itemView.findViewById(R.id.img_play);
        }
    }
}
