package com.tormedor.floater.common;

import java.io.File;

/**
 * Recorded and downloaded videos kept as files under the cache directory.
 */
public class LocalVideoCache {

    /**
     * A null path or a missing file is ignored.
     */
    public static void delete(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * Moves a recorded video to the name it is cached under, e.g. its uploaded object name.
     */
    public static boolean saveVideo(String srcPath, String dstPath) {
        return srcPath != null && new File(srcPath).renameTo(new File(dstPath));
    }
}
