package com.tormedor.guesssong.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.l;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.guesssong.ui.activity.VideoPlayerActivity;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ViewUtils;

import razerdp.basepopup.c;

/**
 * 视频播放popup
 *
 */

public class VideoRulePopup extends c implements View.OnClickListener {

    public Activity activity;

    private View knowButton;

    private View startButton;

    private View shareImage;

    private RelativeLayout parentLayout;

    private RelativeLayout videoContainer;

    /**
     * Starts at 0, so the first tap on start always passes the one-second check.
     */
    long lastClickTime=0;
    boolean hasClicked;
    public VideoRulePopup(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
        knowButton = d(R.id.tv_iknow);
        videoContainer = (RelativeLayout) d(R.id.rl_video);
        shareImage = (ImageView)d(R.id.share_image_view);

        // The image here and the VIDEO_FIRST_URI extra below are read from the same stored key.
        l.c(t()).a((String) SpUtils.get(t(),"guesssongRuleImageUrl","")).a((ImageView)shareImage);

        startButton = d(R.id.img_start);

        parentLayout = (RelativeLayout) d(R.id.layout_parent);
        a(VideoRulePopup.this, knowButton, startButton, videoContainer);

    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    public View b() {
        return u();
    }

    @Override
    public View c() {
        return c(R.layout.my_video_pop);
    }

    @Override
    public View d() {
        return videoContainer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_iknow:
                // The key is spelled as shown. Any reader must use the same spelling.
                SpUtils.put(t(),"is_show_gudie", true);
                E();
                break;

            case R.id.img_start:
                long s = System.currentTimeMillis();
                // 1秒内的重复点击忽略
                if (s - lastClickTime >= 1000 ) {
                    // The time is updated only on accepted taps. For example, taps at 0, 600 and
                    // 1100 ms: the first and third open the player, and the second is ignored.
                    lastClickTime = s;
                    Intent intent = new Intent(t(), VideoPlayerActivity.class);
                    intent.putExtra("orig_x", ViewUtils.getViewLocation(shareImage)[0]);
                    intent.putExtra("orig_y", ViewUtils.getViewLocation(shareImage)[1]);
                    intent.putExtra("orig_width", shareImage.getWidth());
                    intent.putExtra("orig_height", shareImage.getHeight());
                    intent.putExtra("CHANNEL_IN", "MyVideoPop");
                    intent.putExtra("VIDEO_FIRST_URI", (String)SpUtils.get(t(),"guesssongRuleImageUrl",""));
                    intent.putExtra("VIDEOURL", (String)SpUtils.get(CBApp.getAppContext(),"guesssongRuleVideoUrl",""));
                    t().startActivity(intent);
                    // Passing 0 and 0 turns off the default activity transition animation.
                    activity.overridePendingTransition(0, 0);
                }
                break;
        }
    }
}
