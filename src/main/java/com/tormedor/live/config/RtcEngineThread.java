/*
 * Runs a private RtcEngine on its own Looper thread. Each public operation checks which thread it
 * is on: from any other thread it packs its arguments into a Message for ThreadHandler, which
 * unpacks them on this thread and calls the same method again, and that second call does the
 * engine work. The handler only exists once run() has executed, so a caller must start() the
 * thread and call waitUntilReady before using the operations from outside. ChannelState is shared
 * with the EngineEventHandler built in the constructor, and exitThread ends the loop.
 */
package com.tormedor.live.config;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.tormedor.faceunity.FUManager;
import com.tormedor.faceunity.VideoPreProcessing;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtcEngineThread extends Thread {
    private static final Logger LOG = LoggerFactory.getLogger(RtcEngineThread.class);

    private static final int MSG_JOIN_CHANNEL = 0x2010;
    private static final int MSG_LEAVE_CHANNEL = 0x2011;
    private static final int MSG_CONFIG_ENGINE = 0x2012;
    private static final int MSG_PREVIEW = 0x2014;

    private static final int MSG_EXIT = 0x1010;

    private final Context context;

    private final EngineEventHandler mRtcEventHandler;

    private ChannelState channelState;

    private RtcEngine mRtcEngine;

    private ThreadHandler handler;

    /**
     * Set in run() once the handler and the engine both exist, and cleared by exitThread;
     * waitUntilReady polls it.
     */
    private volatile boolean ready;

    /**
     * Polls every 20 ms. An interrupt is printed and the loop carries on, so only run() setting
     * ready ends the wait.
     */
    public final void waitUntilReady() {
        while (!ready) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LOG.debug("wait for " + RtcEngineThread.class.getSimpleName());
        }
    }

    @Override
    public void run() {
        LOG.trace("start to run");
        Looper.prepare();
        // The Handler is created after Looper.prepare, so it binds to this thread's Looper.
        handler = new ThreadHandler(this);
        // The engine is created on this thread before ready is set, so the engine exists before
        // any caller waiting on ready proceeds.
        ensureEngine();
        ready = true;
        Looper.loop();
    }

    public final void enableBeautyEffects() {
        //美颜 滤镜等特效
        VideoPreProcessing.getInstance(context).enablePreProcessing(true);
        FUManager.getInstance(context).loadItems();
    }

    public final void disableBeautyEffects(){
        FUManager.getInstance(context).destroyItems();
    }

    public final void joinChannel(String channelName, int uid, String pushUrl) {
        if (Thread.currentThread() != this) {
            LOG.warn("joinChannel() - worker thread asynchronously " + channelName + " " + uid);
            Message envelop = new Message();
            envelop.what = MSG_JOIN_CHANNEL;
            // Channel name and pushUrl go in a String array and uid in arg1; ThreadHandler unpacks
            // them in that same order.
            envelop.obj = new String[]{channelName, pushUrl};
            envelop.arg1 = uid;
            handler.sendMessage(envelop);
            return;
        }

        ensureEngine();
        // pushUrl fills the engine's first joinChannel argument and channelName the second.
        mRtcEngine.joinChannel(pushUrl, channelName, "OpenLive", uid);

        // Recorded only after the join call returns. leaveChannel clears it.
        channelState.channelName = channelName;

        LOG.debug("joinChannel " + channelName + " " + uid);
    }

    public final void leaveChannel(String channel) {
        if (Thread.currentThread() != this) {
            LOG.warn("leaveChannel() - worker thread asynchronously " + channel);
            Message envelop = new Message();
            envelop.what = MSG_LEAVE_CHANNEL;
            envelop.obj = channel;
            handler.sendMessage(envelop);
            return;
        }

        // Unlike the other operations, this does not create an engine; it only leaves if one
        // exists.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }

        // The profile is read only to include it in the debug log below.
        int profile = channelState.videoProfile;
        channelState.clearChannelName();

        LOG.debug("leaveChannel " + channel + " " + profile);
    }

    public final ChannelState getChannelState() {
        return channelState;
    }

    public final void configEngine(int cRole, int videoProfile) {
        if (Thread.currentThread() != this) {
            LOG.warn("configEngine() - worker thread asynchronously " + cRole + " " + videoProfile);
            Message envelop = new Message();
            envelop.what = MSG_CONFIG_ENGINE;
            // The ints are boxed into an Object array; ThreadHandler casts them back to Integer in
            // the same order.
            envelop.obj = new Object[]{cRole, videoProfile};
            handler.sendMessage(envelop);
            return;
        }

        ensureEngine();

        channelState.videoProfile = videoProfile;
        channelState.clientRole = cRole;

        // The profile is read back from channelState, which now holds the value just set.
        mRtcEngine.setVideoProfile(channelState.videoProfile, true);
        mRtcEngine.setClientRole(cRole, "");

        LOG.debug("configEngine " + cRole + " " + channelState.videoProfile);
    }

    public final void preview(boolean start, SurfaceView view, int uid) {
        if (Thread.currentThread() != this) {
            // Masking logs uid as unsigned, so a uid of -1 prints as 4294967295.
            LOG.warn("preview() - worker thread asynchronously " + start + " " + view + " " + (uid & 0xFFFFFFFFL));
            Message envelop = new Message();
            envelop.what = MSG_PREVIEW;
            envelop.obj = new Object[]{start, view, uid};
            handler.sendMessage(envelop);
            return;
        }

        ensureEngine();

        if (start) {
            mRtcEngine.setupLocalVideo(new VideoCanvas(view, 1, uid));
            mRtcEngine.startPreview();

            //设置美颜相关参数
            enableBeautyEffects();
        } else {
            mRtcEngine.stopPreview();
            // Stopping the preview also frees the FUManager items that enableBeautyEffects loaded.
            disableBeautyEffects();
        }
    }

    /**
     * Creates and configures the engine only while it is null. If create throws, the exception is
     * wrapped in a RuntimeException and mRtcEngine stays null, so the next call tries again.
     */
    private RtcEngine ensureEngine() {
        if (mRtcEngine == null) {
            String appId = "YOUR_AGORA_APP_ID";
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }

            try {
                // Engine events go to the inner handler of the EngineEventHandler made in the
                // constructor, not to this class.
                mRtcEngine = RtcEngine.create(context, appId, mRtcEventHandler.eventHandler);
            } catch (Exception e) {
                LOG.error(Log.getStackTraceString(e));

                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }

            mRtcEngine.setChannelProfile(1);
            mRtcEngine.enableVideo();

            mRtcEngine.setAudioProfile(0, 3);

            mRtcEngine.setLogFile(Environment.getExternalStorageDirectory()
                    + File.separator + context.getPackageName() + "/log/agora-rtc.log");
            //弱网模式
            mRtcEngine.enableDualStreamMode(true);
            mRtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
        }

        return mRtcEngine;
    }


    public EngineEventHandler getCallbacks() {
        return mRtcEventHandler;
    }

    /**
     * Returns null until run() has created the engine.
     */
    public RtcEngine getEngine() {
        return mRtcEngine;
    }

    public final void exitThread() {
        if (Thread.currentThread() != this) {
            LOG.warn("exit() - exit app thread asynchronously");
            handler.sendEmptyMessage(MSG_EXIT);
            return;
        }
        ready = false;
        LOG.debug("exit() > start");
        // quit stops the loop right away, so messages still in the queue are not delivered.
        Looper.myLooper().quit();
        // Clears owner, so handleMessage logs and drops any message it still receives.
        handler.detach();

        handler = null;
        LOG.debug("exit() > end");
    }

    public RtcEngineThread(Context ctx) {
        this.context = ctx;

        channelState = new ChannelState();

        // The uid saved under UID_PREF_KEY is loaded from default shared preferences, and 0 is
        // used when no value is saved.
        channelState.uid = PreferenceManager.getDefaultSharedPreferences(this.context).getInt(LiveConfig.PrefKeys.UID_PREF_KEY, 0);

        mRtcEventHandler = new EngineEventHandler(this.context, channelState);
    }


    /**
     * Static, so it holds no implicit reference to the thread; its only link to the thread is
     * owner, which detach can clear.
     */
    private static final class ThreadHandler extends Handler {
        private RtcEngineThread owner;

        ThreadHandler(RtcEngineThread r) {
            owner = r;
        }

        public void detach() {
            owner = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null) {
                LOG.warn("handler is already released! " + msg.what);
                return;
            }

            switch (msg.what) {
                case MSG_PREVIEW: {
                    Object[] tmp = (Object[]) msg.obj;

                    // The casts follow the order preview packed: start, view, uid.
                    owner.preview((Boolean) tmp[0], (SurfaceView) tmp[1], (Integer) tmp[2]);
                }
                break;

                case MSG_JOIN_CHANNEL: {
                    String[] tmp = (String[]) msg.obj;
                    owner.joinChannel(tmp[0], msg.arg1, tmp[1]);
                }
                break;

                case MSG_LEAVE_CHANNEL: {
                    String tmp = (String) msg.obj;
                    owner.leaveChannel(tmp);
                }
                break;

                case MSG_CONFIG_ENGINE: {
                    Object[] tmp = (Object[]) msg.obj;

                    owner.configEngine((Integer) tmp[0], (Integer) tmp[1]);
                }
                break;

                case MSG_EXIT: {
                    // Calling exitThread from this thread takes the branch that actually quits the
                    // Looper.
                    owner.exitThread();
                }
            }
        }
    }
}
