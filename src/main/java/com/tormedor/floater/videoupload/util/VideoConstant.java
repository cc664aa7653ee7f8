/*
 * Holds shared string constants: preference key names, a cache folder under external storage,
 * service settings and an asset file name.
 */
package com.tormedor.floater.videoupload.util;

import android.os.Environment;

public class VideoConstant {

    public static final String FILE_DOWNLOAD_VIED_NAME = "/LCCache";
    /**
     * Built once at class load from the external storage root, plus the folder name and a trailing
     * slash.
     */
    public static final String FILE_LRC_NAME = Environment.getExternalStorageDirectory().getPath() + FILE_DOWNLOAD_VIED_NAME + "/";
    public static final String IS_CHORUS_RELEASE = "is_chorus_release";
    public static final String IS_CHORUS_PlAY = "is_chorus_play";
    public static final String VIDEO_PATH = "video_path";
    public static final String FIRST_FLOATER_RELEASE = "is_first_floater_release";
    /**
     * The same folder path as the constant above, without the trailing slash.
     */
    public static final String FILE_DOWNLOAD_SING_NAME = Environment
            .getExternalStorageDirectory().getPath() + FILE_DOWNLOAD_VIED_NAME;


    public static final String NETEASE_APP_KEY = "YOUR_NETEASE_APP_KEY";
    public static final String NETEASE_URL = "http://nos.netease.com/";

    public static final String SHOW_BALL_GUIDE = "is_show_ball_guide";
    public static final String BOOT_PAGE_NAME = "boot_page_online.png";

}
