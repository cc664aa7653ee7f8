/*
 * Shows a horizontal strip of frame images in a popup and reports the one picked. setCovers copies
 * the given list into the dialog's own list and refreshes the adapter. The adapter loads each
 * item's file path with Glide into a square ImageView. A tap on an item hands that path to the
 * listener and dismisses the dialog. The same Dialog is created on the first show() and reused
 * afterwards.
 */
package com.tormedor.guesssong.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.guesssong.bean.VideoEditInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of frames cut from the video; tapping one makes it the cover.
 */
public class CoverPickerDialog {
    private final Activity activity;
    private final View contentView;
    private final CoverPickerListener listener;
    /**
     * The adapter reads only this list, and setCovers replaces its contents rather than the
     * reference, so the adapter always sees the same list object.
     */
    private final List<VideoEditInfo> covers = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Dialog dialog;

    public interface CoverPickerListener {
        void onCoverChanged(String uri);
    }

    public CoverPickerDialog(Activity activity, CoverPickerListener listener) {
        this.activity = activity;
        this.listener = listener;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_cover_picker, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_covers);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Every cell is a square sized from the gsfeed_cover_size dimension, and
                // CENTER_CROP fills it without stretching the frame.
                int size = parent.getResources().getDimensionPixelSize(R.dimen.gsfeed_cover_size);
                image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // ImageView.
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The path is final so the click listener below can capture it. The listener is
                // set again on every bind, so a recycled cell reports the path of its current
                // item.
                final String path = covers.get(position).path;
                // Glide is tied to the activity given to the constructor, not to the cell's own
                // context.
                Glide.with(CoverPickerDialog.this.activity).load(new File(path)).into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCoverChanged(path);
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return covers.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void show(Activity activity, float width, int gravity, boolean outsideCancel, boolean cancelable) {
        if (dialog == null) {
            // The size, gravity and cancel flags only take effect on the first call, since the
            // dialog is reused afterwards.
            dialog = PopupDialog.build(activity, contentView, width, 0, gravity, outsideCancel, cancelable);
        }
        dialog.show();
    }

    public void setCovers(List<VideoEditInfo> list) {
        covers.clear();
        covers.addAll(list);
        // notifyDataSetChanged redraws every cell, because the new list may differ from the old
        // one in size and order.
        adapter.notifyDataSetChanged();
    }
}
