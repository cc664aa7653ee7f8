package com.tormedor.faceunity;

import android.content.Context;
import android.util.Log;

/**
 * The live camera's frame hook: while enabled, each captured frame goes through FUManager before
 * it is sent. rid is the room the frames belong to, for the log.
 */
public class VideoPreProcessing {
    private static final String TAG = "VideoPreProcessing";
    private static volatile VideoPreProcessing instance;
    private final Context context;
    private volatile boolean enabled;
    private volatile String rid;

    private VideoPreProcessing(Context context) {
        this.context = context.getApplicationContext();
    }

    public static VideoPreProcessing getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPreProcessing.class) {
                if (instance == null) {
                    instance = new VideoPreProcessing(context);
                }
            }
        }
        return instance;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void enablePreProcessing(boolean enable) {
        enabled = enable;
        Log.d(TAG, "pre-processing " + (enable ? "on" : "off") + ", room " + rid);
    }

    /** Called for each captured NV21 frame: changed in place, or left as it is when disabled. */
    public void onCaptureVideoFrame(byte[] nv21, int width, int height) {
        if (enabled) {
            FUManager.getInstance(context).renderFrame(nv21, width, height);
        }
    }
}
