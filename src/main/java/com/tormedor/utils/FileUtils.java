package com.tormedor.utils;

import com.tormedor.floater.common.Constants;

import java.io.File;

public class FileUtils {

    /**
     * Folder for photos taken and cropped in the app, created when missing.
     */
    public static File getImageDir() {
        File dir = new File(Constants.cacheDir, "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Path of the named folder under the app cache folder, created when missing.
     */
    public static String getDirPath(String name) {
        File dir = new File(Constants.cacheDir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
