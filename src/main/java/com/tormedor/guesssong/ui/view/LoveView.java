/*
 * Spawns a heart image at each touch-down and animates it. It pops in from double size with a
 * random tilt, then floats up while fading and growing, and is removed when the animation set
 * ends. onTouchEvent builds the ImageView and the AnimatorSet, and each static create*Animator
 * helper returns one ObjectAnimator with the given duration and start delay.
 */
package com.tormedor.guesssong.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormedor.R;

import java.util.Random;

public class LoveView extends RelativeLayout {
    private Context context;
    /**
     * One Drawable, loaded once in initView and set on every heart ImageView.
     */
    private Drawable heartDrawable;
    // 随机选取的旋转角度
    private float[] offsets = {-30, -20, 0, 20, 30};
    public LoveView(Context context) {
        super(context);
        initView(context);
    }
    public LoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        heartDrawable = getResources().getDrawable(R.drawable.ic_feed_heart);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN spawns a heart; the super result decides whether the rest of the
        // gesture is delivered here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final ImageView imageView = new ImageView(context);
            // Each heart is 300 by 300 pixels. With the margins below, a touch at (400, 500) gives
            // margins 250 and 200, so the heart spans 250 to 550 across and its bottom edge sits
            // on the touch point.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
            // 前面参数用于控制宽高
            // 让图片水平居中于触摸点，并位于触摸点上方
            params.leftMargin = (int) event.getX() - 150;
            params.topMargin = (int) event.getY() - 300;
            imageView.setImageDrawable(heartDrawable);
            imageView.setLayoutParams(params);
            this.addView(imageView);
            AnimatorSet set = new AnimatorSet();
            // Timeline in ms: from 0 to 100 the heart scales from 2 to 0.9 and fades in. The
            // rotation has duration 0 and one value, so it jumps to the chosen angle. From 150 to
            // 200 it scales from 0.9 to 1. From 400 it fades out by 700, grows to 3 times by 1100
            // and rises 600 px by 1200, when the set ends.
            set.play(createPropertyAnimator(imageView, "scaleX", 2, 0.9f, 100, 0)).with(createPropertyAnimator(imageView, "scaleY", 2, 0.9f, 100, 0))
                    .with(createRotationAnimator(imageView, 0, 0, offsets[new Random().nextInt(offsets.length)]))
                    .with(createAlphaAnimator(imageView, 0f, 1f, 100, 0))
                    .with(createPropertyAnimator(imageView, "scaleX", 0.9f, 1f, 50, 150))
                    .with(createPropertyAnimator(imageView, "scaleY", 0.9f, 1f, 50, 150))
                    .with(createTranslationYAnimator(imageView, 0F, -600F, 800, 400))
                    .with(createAlphaAnimator(imageView, 1f, 0f, 300, 400))
                    .with(createPropertyAnimator(imageView, "scaleX", 1f, 3f, 700, 400))
                    .with(createPropertyAnimator(imageView, "scaleY", 1f, 3f, 700, 400));
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束后移除视图，避免红心过多
                    super.onAnimationEnd(animation);
                    LoveView.this.removeViewInLayout(imageView);
                }
            });
        }
        return super.onTouchEvent(event);
    }
    /**
     * Animates any float property by name with linear timing; the delay counts from when the set
     * starts.
     */
    public static ObjectAnimator createPropertyAnimator(final View view, String propertyName, float start, float end, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, start, end);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }
    public static ObjectAnimator createTranslationXAnimator(final View view, float start, float end, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", start, end);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }
    public static ObjectAnimator createTranslationYAnimator(final View view, float start, float end, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", start, end);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }
    public static ObjectAnimator createAlphaAnimator(final View view, float start, float end, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }
    /**
     * Values go straight to ofFloat, so a single value is taken as the end value; the custom
     * interpolator returns its input, which is linear timing.
     */
    public static ObjectAnimator createRotationAnimator(final View view, long duration, long delay, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", values);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return animator;
    }


}
