/*
 * Popup that shows a rule image loaded from a URL kept in SpUtils. Tapping the start view opens
 * VideoPlayerActivity with that image's screen position and size plus the stored image and video
 * URLs, with the activity transition turned off. Tapping the know view stores a flag and dismisses
 * the popup. Views are looked up in the constructor, and the popup itself is the click listener
 * for the know button, start button and video container.
 */
package com.tormedor.guesssong.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.guesssong.ui.activity.VideoPlayerActivity;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ViewUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 视频播放popup
 *
 */

public class VideoRulePopup extends BasePopupWindow implements View.OnClickListener {

    public Activity activity;

    private View knowButton;

    private View startButton;

    private View shareImage;

    private RelativeLayout parentLayout;

    private RelativeLayout videoContainer;

    long lastClickTime=0;
    boolean hasClicked;
    public VideoRulePopup(Context context) {
        super(context);
        // The context must be an Activity or this cast fails; the reference is needed later for
        // overridePendingTransition.
        activity = (Activity) context;
        knowButton = findViewById(R.id.tv_iknow);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_video);
        shareImage = (ImageView)findViewById(R.id.share_image_view);

        // Loads the image from the URL stored under guesssongRuleImageUrl, falling back to an
        // empty string when nothing was stored.
        Glide.with(getContext()).load((String) SpUtils.get(getContext(),"guesssongRuleImageUrl","")).into((ImageView)shareImage);

        startButton = findViewById(R.id.img_start);

        parentLayout = (RelativeLayout) findViewById(R.id.layout_parent);
        setViewClickListener(VideoRulePopup.this, knowButton, startButton, videoContainer);

    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // The whole popup view is the area whose click dismisses the popup.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.my_video_pop);
    }

    @Override
    public View initAnimaView() {
        // The video container is the view handed back as the popup's animated view.
        return videoContainer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_iknow:
                // The flag is saved before closing so the acknowledgement is recorded even though
                // the popup goes away.
                SpUtils.put(getContext(),"is_show_gudie", true);
                dismiss();
                break;

            case R.id.img_start:
                long s = System.currentTimeMillis();
                // 1秒内的重复点击忽略
                if (s - lastClickTime >= 1000 ) {
                    // The time is recorded before starting the activity, so of taps at 1500 ms and
                    // 2200 ms the second is dropped, since 700 is below 1000.
                    lastClickTime = s;
                    Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                    // The image's on-screen x and y, width and height are passed so the player
                    // receives where the image sits.
                    intent.putExtra("orig_x", ViewUtils.getViewLocation(shareImage)[0]);
                    intent.putExtra("orig_y", ViewUtils.getViewLocation(shareImage)[1]);
                    intent.putExtra("orig_width", shareImage.getWidth());
                    intent.putExtra("orig_height", shareImage.getHeight());
                    intent.putExtra("CHANNEL_IN", "MyVideoPop");
                    intent.putExtra("VIDEO_FIRST_URI", (String)SpUtils.get(getContext(),"guesssongRuleImageUrl",""));
                    intent.putExtra("VIDEOURL", (String)SpUtils.get(CBApp.getAppContext(),"guesssongRuleVideoUrl",""));
                    getContext().startActivity(intent);
                    // Zero for both animations turns off the default activity transition.
                    activity.overridePendingTransition(0, 0);
                }
                break;
        }
    }
}
