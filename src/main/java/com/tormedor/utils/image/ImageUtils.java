/*
 * Static facade that forwards each display call to one shared strategy, which is the Glide one
 * until replaced.
 */
package com.tormedor.utils.image;

import android.content.Context;
import android.widget.ImageView;

public class ImageUtils {
    public static ImageStrategy mStrategy = new GlideImageStrategy();

    /**
     * Replaces the strategy for all later calls, app-wide; passing null makes every later display
     * call throw NullPointerException.
     */
    public static void setStrategy(ImageStrategy strategy) {
        mStrategy = strategy;
    }

    public static void displayImage(Context context, String url, ImageView imageview) {
        mStrategy.displayImage(context, url, imageview);
    }

    public static void displayImage(Context context, int res, ImageView imageview) {
        mStrategy.displayImage(context, res, imageview);
    }

    public static void displayImage(Context context, String url, ImageView imageView, int defaultID) {
        mStrategy.displayImage(context, url, imageView, defaultID);
    }


}
