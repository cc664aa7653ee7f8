/*
 * Shows the user's uploaded videos in a two-column grid and opens VideoPlayerActivity when a tile
 * is tapped, while an add button opens the song picker. The host hands in the list through
 * setUploadedSongs and later calls refreshDelayed to push it into MyUploadedVideoAdapter on the
 * main thread. The adapter is built in findViews with this fragment as its click listener, so
 * refreshDelayed relies on findViews having run first.
 */
package com.tormedor.guesssong.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.guesssong.adapter.MyUploadedVideoAdapter;
import com.tormedor.guesssong.bean.MyUploadedVideoBean;
import com.tormedor.guesssong.ui.activity.UgcSelectAndSearchSongActivity;
import com.tormedor.guesssong.ui.activity.VideoPlayerActivity;
import com.tormedor.guesssong.ui.holder.UploadedVideoHolder;
import com.tormedor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyUploadAllSongsFragment extends BaseFragments implements View.OnClickListener, UploadedVideoHolder.UploadedVideoClickListener {
    private ImageView addButton;

    private RecyclerView songGrid;
    /**
     * Starts empty so findViews can hand the adapter a non-null list even if the host never calls
     * setUploadedSongs.
     */
    private List<MyUploadedVideoBean.DatabodyBean> uploadedSongs =  new ArrayList<>();
    private MyUploadedVideoAdapter songAdapter;
    /**
     * Bound to the main looper so posted refreshes touch the adapter on the UI thread, whatever
     * thread calls refreshDelayed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_upload_all_songs,container,false);
        return view;
    }

    /**
     * Swaps the field's reference without touching the adapter; the grid shows the new list only
     * after refreshDelayed runs.
     */
    public void setUploadedSongs(List<MyUploadedVideoBean.DatabodyBean> songs) {
        uploadedSongs = songs;
    }

    public void refreshDelayed(long delayMillis) {
        if(mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the runnable runs, not when it is posted:
                    // setUploadedSongs(a), refreshDelayed(500), then setUploadedSongs(b) within
                    // 500 ms shows b.
                    songAdapter.setVideos(uploadedSongs);
                    songAdapter.notifyDataSetChanged();
                }
            }, delayMillis);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void findViews() {
        addButton = (ImageView) mRootView.findViewById(R.id.add_one_btn);
        addButton.setOnClickListener(this);
        songGrid = (RecyclerView)mRootView.findViewById(R.id.all_songs_grid);
        songGrid.setLayoutManager(new GridLayoutManager(getContext(), 2));
        songAdapter = new MyUploadedVideoAdapter();
        songAdapter.setListener(this);
        songAdapter.setVideos(uploadedSongs);
        songGrid.setAdapter(songAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_one_btn :
                openSongPicker();
                break;
            default:
                break;
        }
    }

    private void openSongPicker() {
        startActivity(new Intent(getActivity(), UgcSelectAndSearchSongActivity.class));
    }

    @Override
    public void onItemClick(MyUploadedVideoBean.DatabodyBean data, View view) {
        // A null item is ignored; otherwise the intent carries the tapped tile's on-screen
        // location (first and second entries from ViewUtils.getViewLocation) and size, the cover
        // and video urls, the id, the platform status as a string and this fragment's name as the
        // channel.
        if(data != null) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("orig_x", ViewUtils.getViewLocation(view)[0]);
            intent.putExtra("orig_y", ViewUtils.getViewLocation(view)[1]);
            intent.putExtra("orig_width", view.getWidth());
            intent.putExtra("orig_height", view.getHeight());
            intent.putExtra("VIDEO_FIRST_URI", data.getVideoCoverUrl());
            intent.putExtra("VIDEOURL", data.getVideoUrl());
            intent.putExtra("SING_ID", data.getId());
            intent.putExtra("STATUS", String.valueOf(data.getPlatformStatus()));
            Logger.d("MyUploadAllSongsFragment",data.getVideoCoverUrl()+" data.getVideoUrl()"+data.getVideoUrl());
            intent.putExtra("CHANNEL_IN", "MyUploadAllSongsFragment");
            getActivity().startActivity(intent);
            // Passing 0 for both animations turns off the default activity transition.
            getActivity().overridePendingTransition(0,0);
        }
    }
}
