/*
 * Contract for loading an image into a view from a URL or resource ID, optionally with a
 * placeholder.
 */
package com.tormedor.utils.image;

import android.content.Context;
import android.widget.ImageView;

public interface ImageStrategy {
    void displayImage(Context context, String url, ImageView imageView);

    void displayImage(Context context, int res, ImageView imageView);

    void displayImage(Context context, String url, ImageView imageview, int defaultID);
}
