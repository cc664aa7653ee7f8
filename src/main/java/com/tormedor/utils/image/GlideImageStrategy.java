/*
 * Loads images with Glide into a given view, from a URL or a resource ID, and the third overload
 * shows a placeholder drawable while loading.
 */
package com.tormedor.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageStrategy implements ImageStrategy {
    @Override
    public void displayImage(Context context, String url, ImageView imageview) {
        // Requests are bound to the application context rather than the caller's, so Glide ties
        // them to the app's lifetime, not to one screen's lifecycle.
        Glide.with(context.getApplicationContext())
                .load(url)
                .into(imageview);
    }

    @Override
    public void displayImage(Context context, int res, ImageView imageview) {
        Glide.with(context.getApplicationContext())
                .load(res)
                .into(imageview);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageview, int defaultID) {
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(defaultID)
                .into(imageview);
    }
}
