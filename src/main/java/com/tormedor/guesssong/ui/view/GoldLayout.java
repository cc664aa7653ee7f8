package com.tormedor.guesssong.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * Overlay where earned coins fly: each addGold() drops one coin at a random spot over the layout
 * and sends it to the target position (the income ring), where it fades out and is removed.
 */
public class GoldLayout extends FrameLayout {
    private static final int COIN_DP = 16;
    private final Random random = new Random();
    private int targetX;
    private int targetY;

    public GoldLayout(Context context) {
        this(context, null);
    }

    public GoldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where the coins end, in this layout's coordinates (px). */
    public void setTargetPosition(int x, int y) {
        targetX = x;
        targetY = y;
    }

    public void addGold() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int size = (int) (COIN_DP * getResources().getDisplayMetrics().density);
        final View coin = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFFFFC107);
        shape.setStroke(size / 8, 0xFFFF9800);
        coin.setBackground(shape);
        addView(coin, new LayoutParams(size, size));
        coin.setX(random.nextInt(Math.max(1, getWidth() - size)));
        coin.setY(getHeight() / 2 + random.nextInt(Math.max(1, getHeight() / 2 - size)));
        coin.animate().x(targetX).y(targetY).alpha(0.3f).setDuration(600 + random.nextInt(400))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(coin);
                    }
                }).start();
    }
}
