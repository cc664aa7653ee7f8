/*
 * Converts between screen coordinates and parent-relative margins. getViewLocation reads a view's
 * screen position and parentLocation reads its parent's; setLeft and setTop subtract the two to
 * get a margin.
 */
package com.tormedor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * View position helpers. Positions are screen coordinates; setLeft/setTop turn them into margins
 * inside the view's parent.
 */
public class ViewUtils {

    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * The layout params must be MarginLayoutParams, and no layout is requested here. Example:
     * screenX 300 with the parent at x 100 gives leftMargin 200.
     */
    public static void setLeft(View view, int screenX) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = screenX - parentLocation(view)[0];
    }

    public static void setTop(View view, int screenY) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = screenY - parentLocation(view)[1];
    }

    static int[] parentLocation(View view) {
        // A parent that is not a View is taken to sit at the screen origin.
        return view.getParent() instanceof View ? getViewLocation((View) view.getParent()) : new int[2];
    }

    public static Animation createAlphaAnimation(int duration, float fromAlpha, float toAlpha) {
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }
}
