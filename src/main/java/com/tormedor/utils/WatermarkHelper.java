package com.tormedor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts a watermark into the bottom right corner of a copy of the background image and saves the
 * result as a PNG in the image folder.
 */
public class WatermarkHelper {
    private final Bitmap background;

    public WatermarkHelper(Bitmap background, Context context) {
        this.background = background;
    }

    /** The saved image's path, or null when it could not be written. A null mark saves the plain background. */
    public String addWatermark(Bitmap mark) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (mark != null) {
            new Canvas(result).drawBitmap(mark, result.getWidth() - mark.getWidth(), result.getHeight() - mark.getHeight(), null);
        }
        File file = new File(FileUtils.getImageDir(), "watermark_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            result.recycle();
        }
    }
}
