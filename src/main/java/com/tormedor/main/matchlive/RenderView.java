/*
 * Matching screen view that inflates renderview_item into itself. It switches its children between
 * a searching state (loading animation and matching name) and a matched state (the other user's
 * avatar, link text and name). startAnimation begins a looping background color animation and the
 * loading frame animation. stopAnimation and resumeAnimation act on that same color animator,
 * which exists only after startAnimation has run.
 */
package com.tormedor.main.matchlive;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RenderView extends RelativeLayout {
    private Context context;
    private int duration = 1500;
    private ObjectAnimator animator;
    /**
     * Six ARGB colors the background passes through, in order, during one 1500 ms pass; duration
     * is in milliseconds.
     */
    private int[] colors = {
            0xffd73f23, 0xffd05301, 0xffe29d08, 0xffe29d08, 0xff79aa07, 0xff3195ec
    };
    private ImageView loadingView;
    private CircleImageView otherAvatar;
    private TextView matchingNameText, matchingLinkText, otherNameText, informText;

    public RenderView(Context context) {
        this(context, null, 0);
    }

    public RenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        inflate(this.context, R.layout.renderview_item, this);

        loadingView = (ImageView) this.findViewById(R.id.loading_progressbar);
        otherAvatar = (CircleImageView) this.findViewById(R.id.other_avatar);
        matchingNameText = (TextView) this.findViewById(R.id.matching_name);
        matchingLinkText = (TextView) this.findViewById(R.id.matching_link);
        otherNameText = (TextView) this.findViewById(R.id.other_name);
        informText = (TextView) this.findViewById(R.id.inform_text);
    }

    /**
     * Works only while the background is a ColorDrawable, because the background is cast to one.
     */
    public int getBackgroundColor() {
        return ((ColorDrawable) getBackground()).getColor();
    }

    public void startAnimation() {
        int oldColor = colors[0];
        int newColor = colors[1];
        int oldColor1 = colors[2];
        int newColor1 = colors[3];
        int oldColor2 = colors[4];
        int newColor2 = colors[5];

        // The animator drives setBackgroundColor(int) through the "backgroundColor" property name,
        // with the six colors as keyframes.
        animator = ObjectAnimator.ofObject(
                this,
                "backgroundColor",
                new ColorTransitionEvaluator(),
                oldColor, newColor, oldColor1, newColor1, oldColor2, newColor2
        );
        animator.setDuration(duration);
        // This replaces the evaluator given to ofObject, so the int ARGB keyframes are blended by
        // ArgbEvaluator.
        animator.setEvaluator(new ArgbEvaluator());
        // Repeats forever and plays back and forth, so the colors run forward and then backward at
        // even speed under the linear interpolator.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        //启动loadingView动画
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getBackground();
        animationDrawable.start();
    }


    /**
     * Restarts the color animator from its beginning. It needs startAnimation to have run first,
     * because the animator is only created there.
     */
    public void resumeAnimation() {
        animator.start();
    }

    public void stopAnimation() {

        if (animator != null) {
            animator.cancel();
        }

    }


    /**
     * The passed context, not the stored one, scopes the Glide avatar load.
     */
    public void showMatchedUser(Context context, String avatar) {
        showMatchedView();

        Glide.with(context)
                .load(avatar)
                .into(otherAvatar);
    }

    public void showMatchedView() {
        loadingView.setVisibility(GONE);
        matchingNameText.setVisibility(GONE);
        otherAvatar.setVisibility(VISIBLE);
        matchingLinkText.setVisibility(VISIBLE);
        otherNameText.setVisibility(VISIBLE);
    }

    public void showMatchingView() {
        loadingView.setVisibility(VISIBLE);
        matchingNameText.setVisibility(VISIBLE);
        otherAvatar.setVisibility(GONE);
        matchingLinkText.setVisibility(GONE);
        otherNameText.setVisibility(GONE);
    }


    //全部隐藏
    public void hideAllViews() {
        loadingView.setVisibility(GONE);
        matchingNameText.setVisibility(GONE);
        otherAvatar.setVisibility(GONE);
        matchingLinkText.setVisibility(GONE);
        otherNameText.setVisibility(GONE);
    }

    //显示通知消息
    public void showInformText() {
        informText.setVisibility(VISIBLE);
    }

    //隐藏通知消息
    public void hideInformText() {
        informText.setVisibility(GONE);
    }


    /**
     * Sets otherNameText, which is visible only in the matched state.
     */
    public void setmMatchingName(String name) {
        otherNameText.setText(name);
    }
}
