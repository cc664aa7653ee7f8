package com.tormedor.utils;

import android.content.Context;
import android.util.Log;

import com.tormedor.floater.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's cache folder on external storage, and copies of bundled assets into it.
 */
public class FileCacheUtils {
    private static final String TAG = "FileCacheUtils";

    /** The cache folder, created when missing; the path ends with a separator. */
    public static String getCacheDirPath() {
        new File(Constants.cacheDirPath).mkdirs();
        return Constants.cacheDirPath;
    }

    /** Copies every file of the assets folder assetDir into the folder dest, over older copies. */
    public static void copyAssetsDir(Context context, String assetDir, String dest) {
        try {
            new File(dest).mkdirs();
            for (String name : context.getAssets().list(assetDir)) {
                InputStream in = context.getAssets().open(assetDir + "/" + name);
                OutputStream out;
                try {
                    out = new FileOutputStream(new File(dest, name));
                } catch (IOException e) {
                    in.close();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "copyAssetsDir " + assetDir + ": " + e);
        }
    }
}
