/*
 * Splits a comma-separated string into an int array, returning null for a null or empty string.
 */
package com.tormedor.music.utils;

import android.text.TextUtils;

public class MusicSliceUtils {

    public static int[] getSliceIntArray(String sliceStr) {
        int[] sliceIntArray = null;

        if (!TextUtils.isEmpty(sliceStr)) {
            String[] split = sliceStr.split(",");

            sliceIntArray = new int[split.length];
            for (int i = 0; i < split.length; ++i) {
                String str = split[i];
                // Each token must be a plain integer; a token with spaces, such as " 12" from "5,
                // 12", makes parseInt throw NumberFormatException.
                int time = Integer.parseInt(str);
                sliceIntArray[i] = time;
            }
        }

        return sliceIntArray;
    }
}
