/*
 * Binds a song-question row: the constructor finds the name zone, cover, round avatar and nickname
 * views once, and bind fills them from a bean or hides the name zone when there is none.
 */
package com.tormedor.guesssong.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SongQuestionHolder extends RecyclerView.ViewHolder {
    private View nameZone;
    private ImageView videoImage;
    private CircleImageView avatarImage;
    private TextView username;

    public SongQuestionHolder(View itemView) {
        super(itemView);
        nameZone = itemView.findViewById(R.id.first_avatar_name_zone);
        videoImage = (ImageView) itemView.findViewById(R.id.first_video_img);
        avatarImage = (CircleImageView) itemView.findViewById(R.id.first_avatar_img);
        username = (TextView) itemView.findViewById(R.id.first_username);
    }

    public void bind(SongQuestionBean songQuestionBean) {
        // A null bean only hides the name zone; the cover and avatar images are left untouched.
        if (songQuestionBean == null) {
            nameZone.setVisibility(View.GONE);
        } else {
            // Shown again here because a recycled view may have been hidden by an earlier null
            // bind.
            nameZone.setVisibility(View.VISIBLE);
            // Cover and avatar go through ImageUtils with the application context, so the loads
            // are not tied to an activity.
            ImageUtils.displayImage(CBApp.getAppContext(), songQuestionBean.videoCoverUrl, videoImage);
            ImageUtils.displayImage(CBApp.getAppContext(), songQuestionBean.userAvatar, avatarImage);
            username.setText(songQuestionBean.userNickname);
        }
    }
}
