/*
 * Wraps the FaceUnity native beautification library for video frames. Init starts a worker thread
 * that loads the core bundle and the beauty bundle from assets. Each frame call first posts any
 * pending beauty settings to that thread, then renders synchronously on the caller's thread with
 * the effect and beauty item handles. The setters only store scaled values and mark the settings
 * dirty, and uninit posts teardown to the worker thread and then quits its looper. An init method
 * must run before any frame call, because the frame calls post through the handler that init
 * creates.
 */
package com.tormedor.floater.videoupload.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.faceunity.wrapper.faceunity;
import com.tormedor.faceunity.FUManager;
import com.tormedor.utils.authpack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FuVideoEffect {
    private final String TAG = "FuVideoEffect";

    private static final String[] FILTERS_NAME = {"nature", "delta", "electric", "slowlived", "tokyo", "warm"};
    /**
     * Starts on "delta", index 1 of the list, until onFilterSelected replaces it.
     */
    private String mFilterName = FILTERS_NAME[1];
    //美颜道具
    private int mFacebeautyItem = 0;
    /**
     * Passed as the first handle in every render call and destroyed at teardown; no shown code
     * sets it to anything but 0.
     */
    private int mEffectItem = 0;
    //美颜参数
    private float mFacebeautyColorLevel = 0;
    private float mFacebeautyBlurLevel = 3.0f;
    private float mFacebeautyCheeckThin = 0.5f;
    private float mFacebeautyEnlargeEye = 1.0f;

    protected float mFaceBeautyRedLevel = 0.8f;

    /**
     * Static, so every instance shares one handler, and each init replaces it with a new thread's
     * handler.
     */
    private static Handler mHandler;
    /**
     * Frame counter passed to each render call; it is reset to 0 when setup finishes and at
     * teardown.
     */
    private int mFrameId = 0;
    private Context mContext;

    //美型
    private int mFaceShape = 2;
    private float mFaceShapeLevel = 0.5f;

    /**
     * Set only when this class made the EGL context, so teardown releases that context and leaves
     * a caller-owned one alone.
     */
    private boolean mIsCreatedEGLContext = false;

    public void filterInit(Context context){
        Log.i(TAG, "filterInit");
        fuInit(context);
    }

    /**
     * For callers with no current GL context: one is created before setup so the native calls have
     * a context to use.
     */
    public void filterInitWithoutGLContext(Context context){
        Log.i(TAG, "filterInitWithoutGLContext");
        faceunity.fuCreateEGLContext();
        mIsCreatedEGLContext = true;
        fuInit(context);
    }

    public void filterUnInit() {
        Log.i(TAG, "filterUnInit");
        fuUnInit();
    }

    public int filterNV21Image(byte[] data, int w, int h) {
        addEffectItem();
        // The counter is post-incremented, so the first frame after setup is 0. Settings posted by
        // addEffectItem may not be applied yet, because this render runs at once on the caller's
        // thread.
        int fuTex = faceunity.fuRenderToNV21Image(data, w, h, mFrameId++, new int[]{mEffectItem, mFacebeautyItem});

        return fuTex;
    }

    public int filterNV21AndTexture(byte[] data, int tex, int w, int h, boolean readBack) {
        addEffectItem();
        // Bit 1 is always set, and readBack adds bit 2, giving 3.
        int flag = 1;
        if(readBack){
            flag = flag | 2;
        }
        int fuTex = faceunity.fuDualInputToTexture(data, tex, flag, w, h, mFrameId++, new int[]{mEffectItem, mFacebeautyItem});

        return fuTex;
    }

    private void fuInit(final Context context){
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());

        // Fills the shared auth parameter only when it is still null, before setup reads it.
        if (FUManager.mFaceUnityParam==null){
            Log.e(TAG,"mFaceUnityParam.is null");
            FUManager.mFaceUnityParam = authpack.A();
        }

        final boolean[] ret = {true};
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    // With a null context nothing is loaded and both item handles stay 0.
                    if (context!=null){
                        is = context.getAssets().open("v3.bundle");
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len = -1;
                        // Copies the asset in 4096-byte chunks until read returns -1.
                        while ((len = is.read(buffer)) > -1 ) {
                            os.write(buffer, 0, len);
                        }
                        is.close();
                        os.flush();

                        faceunity.fuSetup(os.toByteArray(), null, FUManager.mFaceUnityParam);
                        faceunity.fuSetMaxFaces(4);// 设置多脸
                        Log.i(TAG, "fuSetup");

                        //load beauty item
                        os.reset();
                        is = context.getAssets().open("face_beautification.bundle");
                        // The stream was reset above, so these bytes hold only the beauty bundle
                        // and not the core bundle loaded before it.
                        while ((len = is.read(buffer)) > -1) {
                            os.write(buffer, 0, len);
                        }
                        is.close();
                        mFacebeautyItem = faceunity.fuCreateItemFromPackage(os.toByteArray());

                        mFrameId = 0;
                        mContext = context;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    ret[0] = false;
                }
            }
        });
    }

    private void fuUnInit(){
        // Queued behind any pending setup and settings tasks on the worker thread, so they finish
        // before the items are destroyed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                faceunity.fuDestroyItem(mEffectItem);
                mEffectItem = 0;
                faceunity.fuDestroyItem(mFacebeautyItem);
                mFacebeautyItem = 0;
                faceunity.fuOnDeviceLost();
                if(mIsCreatedEGLContext){
                    faceunity.fuReleaseEGLContext();
                    mIsCreatedEGLContext = false;
                }
                mFrameId = 0;
                mContext = null;
                // Marks the settings dirty so a later init pushes every setting again to the newly
                // created beauty item.
                beautifyChange = true;
                // Runs on the worker thread, so this quits that thread's looper and ends it; tasks
                // posted to it afterwards do not run.
                Looper.myLooper().quit();
            }
        });
    }

    private boolean beautifyChange = true;
    /**
     * The flag is cleared before posting, so a setter called in the meantime marks it dirty again
     * and the next frame posts once more. Values are read when the task runs on the worker thread,
     * not when it is posted.
     */
    private void addEffectItem(){
        if(beautifyChange) {
            beautifyChange = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    faceunity.fuItemSetParam(mFacebeautyItem, "color_level", mFacebeautyColorLevel);
                    faceunity.fuItemSetParam(mFacebeautyItem, "blur_level", mFacebeautyBlurLevel);
                    faceunity.fuItemSetParam(mFacebeautyItem, "filter_name", mFilterName);
                    faceunity.fuItemSetParam(mFacebeautyItem, "cheek_thinning", mFacebeautyCheeckThin);
                    faceunity.fuItemSetParam(mFacebeautyItem, "eye_enlarging", mFacebeautyEnlargeEye);
                    faceunity.fuItemSetParam(mFacebeautyItem, "face_shape", mFaceShape);
                    faceunity.fuItemSetParam(mFacebeautyItem, "face_shape_level", mFaceShapeLevel);
                    faceunity.fuItemSetParam(mFacebeautyItem, "red_level", mFaceBeautyRedLevel);
                }
            });
        }
    }

    /**
     * 滤镜
     * nature、delta、electric、slowlived、tokyo、warm
     **/
    public void onFilterSelected(String filterName) {
        mFilterName = filterName;
        beautifyChange = true;
    }

    /**
     * 美肤
     */
    public void onBlurLevelSelected(int value, int maxNum) {
        // Maps the slider onto 0–6, for example 50 of 100 gives 3.0.
        mFacebeautyBlurLevel = 6.0f * value / maxNum;
        beautifyChange = true;
    }

    public void onColorLevelSelected(int value, int maxNum){
        // Maps the slider onto 0–1, for example 30 of 100 gives 0.3.
        mFacebeautyColorLevel = 1.0f * value / maxNum;
        beautifyChange = true;
    }

    /**
     * 美型
     * cheek_thinning  瘦脸
     */
    public void onCheekThinSelected(int value, int maxNum) {
        // Maps the slider onto 0–1 for cheek thinning.
        mFacebeautyCheeckThin = 1.0f * value / maxNum;
        beautifyChange = true;
    }

    public void onEnlargeEyeSelected(int value, int maxNum) {
        // Maps the slider onto 0–1, for example 25 of 50 gives 0.5.
        mFacebeautyEnlargeEye = 1.0f * value / maxNum;
        beautifyChange = true;
    }
}
