/*
 * Recycler row holder for one song question. It caches four views from the row layout. On bind, a
 * null question hides the avatar-and-name zone; otherwise it shows the zone, loads the cover and
 * avatar images through the image helper and sets the nickname.
 */
package com.tormedor.guesssong.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReviewHistoryItemViewHolder extends RecyclerView.ViewHolder {

    private View mFirstZone;
    private ImageView mFirstVideoImg;
    private CircleImageView mFirstUserAvatar;
    private TextView mFirstUserName;

    public ReviewHistoryItemViewHolder(View view) {
        super(view);
        mFirstZone = view.findViewById(R.id.first_avatar_name_zone);
        mFirstVideoImg = view.findViewById(R.id.first_video_img);
        mFirstUserAvatar = view.findViewById(R.id.first_avatar_img);
        mFirstUserName = view.findViewById(R.id.first_username);
    }

    public void onBind(SongQuestionBean firstSong) {
        // GONE makes the zone take no layout space. The images and name inside keep whatever an
        // earlier bind put there.
        if (firstSong == null) {
            mFirstZone.setVisibility(View.GONE);
        } else {
            // This is set on every non-null bind because a recycled holder may have been hidden by
            // an earlier null bind.
            mFirstZone.setVisibility(View.VISIBLE);
            ImageUtils.displayImage(CBApp.getInstances(),firstSong.videoCoverUrl,mFirstVideoImg);
            ImageUtils.displayImage(CBApp.getInstances(),firstSong.userAvatar,mFirstUserAvatar);
            mFirstUserName.setText(firstSong.userNickname);
        }

    }
}
