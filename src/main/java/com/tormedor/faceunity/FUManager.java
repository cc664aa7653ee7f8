package com.tormedor.faceunity;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.faceunity.wrapper.faceunity;
import com.tormedor.floater.FilterAdapter;
import com.tormedor.floater.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Beauty filter and props of the live camera, on FaceUnity. Setup, item loading, parameter pushes
 * and teardown run in order on one HandlerThread; renderFrame runs on the caller's thread. When
 * fuSetup refuses the auth data no item is made, and frames pass through unchanged.
 */
public class FUManager {
    private static final String TAG = "FUManager";

    /** FaceUnity auth data: from the server's environment config, else the local fallback. */
    public static byte[] mFaceUnityParam;

    private static volatile FUManager instance;

    //美颜参数 (the setters are static, so they hold whether or not items are loaded)
    private static volatile float colorLevel = 0;
    private static volatile float blurLevel = 3.0f;
    private static volatile float cheekThinning = 0.5f;
    private static volatile float eyeEnlarging = 1.0f;
    private static volatile String filterName = FilterAdapter.FILTER_NAMES[FilterAdapter.DEFAULT_FILTER];
    /** File name of the chosen prop in Constants.cacheDirPath; "" for none. */
    private static volatile String propName = "";
    private static volatile boolean paramsChanged = true;

    private final Context context;
    private final Handler handler;
    /** fuSetup accepted the auth data. Only touched on the handler thread. */
    private boolean setUp;
    /** Between loadItems and destroyItems. */
    private boolean active;
    private volatile int beautyItem;
    private volatile int propItem;
    private int frameId;

    private FUManager(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static FUManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FUManager.class) {
                if (instance == null) {
                    instance = new FUManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sets FaceUnity up (once accepted) with mFaceUnityParam, then makes the beauty item and the
     * chosen prop. A refused licence or a missing bundle leaves the items at 0.
     */
    public void loadItems() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                active = true;
                try {
                    if (!setUp) {
                        if (faceunity.fuSetup(read(context.getAssets().open("v3.bundle")), null, mFaceUnityParam) == 0) {
                            Log.w(TAG, "fuSetup refused the auth data, beauty filter off");
                            return;
                        }
                        setUp = true;
                        faceunity.fuSetMaxFaces(4);
                    }
                    if (beautyItem == 0) {
                        beautyItem = faceunity.fuCreateItemFromPackage(read(context.getAssets().open("face_beautification.bundle")));
                    }
                } catch (IOException e) {
                    Log.w(TAG, "bundle not loaded", e);
                }
                loadProp();
                paramsChanged = true;
            }
        });
    }

    public void destroyItems() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                active = false;
                synchronized (FUManager.this) {
                    if (beautyItem != 0) {
                        faceunity.fuDestroyItem(beautyItem);
                        beautyItem = 0;
                    }
                    if (propItem != 0) {
                        faceunity.fuDestroyItem(propItem);
                        propItem = 0;
                    }
                    faceunity.fuOnDeviceLost();
                    frameId = 0;
                }
            }
        });
    }

    /**
     * Draws the beauty filter and the prop into an NV21 frame in place. With no item made
     * (licence refused, or not loaded) the frame is left as it is.
     */
    public void renderFrame(byte[] nv21, int width, int height) {
        synchronized (this) {
            int beauty = beautyItem, prop = propItem;
            if (beauty == 0 && prop == 0) {
                return;
            }
            if (paramsChanged) {
                paramsChanged = false;
                handler.post(pushParams);
            }
            faceunity.fuRenderToNV21Image(nv21, width, height, frameId++, new int[]{prop, beauty});
        }
    }

    private final Runnable pushParams = new Runnable() {
        @Override
        public void run() {
            if (beautyItem == 0) {
                return;
            }
            faceunity.fuItemSetParam(beautyItem, "color_level", colorLevel);
            faceunity.fuItemSetParam(beautyItem, "blur_level", blurLevel);
            faceunity.fuItemSetParam(beautyItem, "filter_name", filterName);
            faceunity.fuItemSetParam(beautyItem, "cheek_thinning", cheekThinning);
            faceunity.fuItemSetParam(beautyItem, "eye_enlarging", eyeEnlarging);
        }
    };

    /** Swaps the prop item for propName's bundle; on the handler thread. */
    private void loadProp() {
        synchronized (this) {
            if (propItem != 0) {
                faceunity.fuDestroyItem(propItem);
                propItem = 0;
            }
        }
        if (!setUp || !active || TextUtils.isEmpty(propName)) {
            return;
        }
        try {
            propItem = faceunity.fuCreateItemFromPackage(read(new FileInputStream(Constants.cacheDirPath + propName)));
        } catch (IOException e) {
            Log.w(TAG, "prop not loaded: " + propName, e);
        }
    }

    private static byte[] read(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) > -1) {
                os.write(buffer, 0, len);
            }
            return os.toByteArray();
        } finally {
            is.close();
        }
    }

    /** 滤镜, by its position in FilterAdapter's list. */
    public static void setCurrentFilterByPosition(int position) {
        filterName = FilterAdapter.FILTER_NAMES[position];
        paramsChanged = true;
    }

    // The level setters map value/max onto the item's scale: 0 to 6 for blur, 0 to 1 otherwise.
    public static void setColorLevel(int value, int max) {
        colorLevel = 1.0f * value / max;
        paramsChanged = true;
    }

    public static void onBlurLevelSelected(int value, int max) {
        blurLevel = 6.0f * value / max;
        paramsChanged = true;
    }

    public static void setCheekThinning(int value, int max) {
        cheekThinning = 1.0f * value / max;
        paramsChanged = true;
    }

    public static void setEyeEnlarging(int value, int max) {
        eyeEnlarging = 1.0f * value / max;
        paramsChanged = true;
    }

    /** 道具: the downloaded prop file's name, "" for none. */
    public static void setCurrentItemByPosition(String brushName) {
        propName = brushName == null ? "" : brushName;
        final FUManager manager = instance;
        if (manager != null) {
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    manager.loadProp();
                }
            });
        }
    }
}
