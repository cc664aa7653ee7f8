/*
 * Binds a user-made song row and reports taps: the constructor attaches a click handler to the
 * whole row, bind stores the bean and fills cover, title and singer, and the handler passes that
 * stored bean to the listener set through setClickListener.
 */
package com.tormedor.guesssong.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.guesssong.bean.UgcSongListBean;
import com.tormedor.utils.image.ImageUtils;

public class UgcSongListHolder extends RecyclerView.ViewHolder {
    private SongClickListener clickListener;
    private UgcSongListBean.DatabodyBean video;
    private ImageView songImage;
    private TextView songName;
    private TextView songSinger;

    public UgcSongListHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is read when the tap happens, so the listener gets the one from the
                // latest bind, or null before any bind.
                if(clickListener != null){
                    clickListener.onSongClick(video);
                }
            }
        });

        songImage = itemView.findViewById(R.id.song_image);
        songName = itemView.findViewById(R.id.song_name);
        songSinger = itemView.findViewById(R.id.song_singer);
    }

    public void setClickListener(SongClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bind(UgcSongListBean.DatabodyBean videoBean) {
        // videoBean must not be null, as its getters are called right away.
        video = videoBean;
        ImageUtils.displayImage(CBApp.getAppContext(), videoBean.getImageUrl(), songImage);
        songName.setText(videoBean.getSingName());
        songSinger.setText(videoBean.getAuthor());
    }

    public interface SongClickListener{
        void onSongClick(UgcSongListBean.DatabodyBean video);
    }
}
