/*
 * Shared constant strings: key names, a cache directory under external storage, a base address and
 * an image file name. Both directory paths are built once, when the class is first loaded.
 */
package com.tormedor.floater.common;

import android.os.Environment;

public class Constants {
    public static final String videoPathKey = "video_path";


    public static final String nosBaseUrl = "http://nos.netease.com/";

    public static final String chorusReleaseKey = "is_chorus_release";
    public static final String chorusPlayKey = "is_chorus_play";

    public static final String firstFloaterReleaseKey = "is_first_floater_release";

    public static final String cacheDirName = "/LCCache";
    /**
     * Ends in a slash so a file name can be appended directly; cacheDir below is the same path
     * without it.
     */
    public static final String cacheDirPath = Environment.getExternalStorageDirectory().getPath()+cacheDirName+"/";
    public static final String cacheDir = Environment.getExternalStorageDirectory().getPath()+cacheDirName;

    public static final String ballGuideKey = "is_show_ball_guide";

    public static final String secretKey="YOUR_SECRET_KEY";

    public static final String bootPageImageName = "boot_page_online.png";

}
