/*
 * A FrameLayout that inflates the song item layout into itself and shows one SongEntity: its
 * cover, name, author and a sing count. Callers pass a song to setItem, which stores it and
 * redraws at once through refreshView. getItem returns whatever was last stored, which is the
 * empty entity made with the view until setItem runs. A null song hides the view but keeps its
 * space.
 */
package com.tormedor.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tormedor.R;
import com.tormedor.bean.SongEntity;

/**
 * 哈哈界面的歌曲条目视图
 */

public class HaHaSingSongView extends FrameLayout {

    private SongEntity song = new SongEntity();  //当前显示的歌曲对象
    private ImageView avatarView;   //歌曲封面
    private TextView countText;     //正在演唱该首歌曲的数量
    private TextView nameText;      //歌曲名称
    private TextView authorText;    //歌曲作者
    private View bindSong;
    private Context context;

    public HaHaSingSongView(Context context) {
        this(context, null);
    }

    public HaHaSingSongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Because this view is passed as the root, the layout is attached to it and inflate
        // returns this view, so bindSong is this view and the lookups below search its new
        // children.
        bindSong = inflate(context, R.layout.haha_song_item, this);
        countText = (TextView) bindSong.findViewById(R.id.haha_song_count);
        nameText = (TextView) bindSong.findViewById(R.id.haha_song_name);
        authorText = (TextView) bindSong.findViewById(R.id.haha_song_author);
        avatarView = (ImageView) bindSong.findViewById(R.id.haha_song_avatar);
    }

    public void setItem(SongEntity song) {
        this.song = song;
        refreshView();
    }

    public SongEntity getItem() {
        return song;
    }

    private void refreshView() {

        if (song == null) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            // The cover is fetched asynchronously as a bitmap, resized to 120 by 120 and
            // center-cropped; the text fields below are set right away without waiting for it.
            Glide.with(context).load(song.getImageUrl()).asBitmap().override(120, 120).placeholder(0).centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    // Wrapping the bitmap in a RoundedBitmapDrawable with a corner radius of 25
                    // rounds the cover's corners without changing the bitmap itself.
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    roundedBitmapDrawable.setCornerRadius(25);
                    avatarView.setImageDrawable(roundedBitmapDrawable);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Whatever error drawable Glide hands over is shown; this request sets no
                    // error image of its own.
                    avatarView.setImageDrawable((errorDrawable));
                }
            });
            authorText.setText(song.getAuthor());
            nameText.setText(song.getName());
            // The count is joined directly to the suffix, so a count of 12 shows as "12在唱".
            countText.setText(song.getSingCount() + "在唱");
        }

    }
}
