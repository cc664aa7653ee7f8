/*
 * Runs AgoraEngineManager calls on one dedicated HandlerThread at urgent-audio priority. A caller
 * invokes start() once, then posts join, leave or preview message codes, which carry a ChannelInfo
 * where needed. EngineHandler receives each message on the worker thread and hands it to a private
 * handle method that calls the AgoraEngineManager singleton. Messages sent before start() find no
 * handler and are logged and dropped; codes the switch does not list are ignored. stop() ends the
 * thread and clears the singleton, so the next getInstance builds a new manager with a new thread.
 */
package com.tormedor.agora.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.SurfaceView;

import com.tormedor.utils.LogUtils;

public class EngineThreadManager {
    private static final String TAG = "EngineThreadManager";
    /**
     * Message codes that EngineHandler switches on; callers pass them to sendEmptyMessage or
     * sendMessage.
     */
    public static final int MSG_JOIN_CHANNEL = 0x3E9;
    public static final int MSG_LEAVE_CHANNEL = 0x3EA;
    public static final int MSG_START_PREVIEW = 0x3EC;

    private EngineThread thread;
    private EngineHandler engineHandler;

    private static volatile EngineThreadManager instance;

    private EngineThreadManager() {
        thread = new EngineThread("AgoraEngineThread", Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    public static EngineThreadManager getInstance() {
        if (instance == null) {
            synchronized (EngineThreadManager.class) {
                if (instance == null) {
                    instance = new EngineThreadManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        if(null != thread){
            thread.start();
            // getLooper blocks until the started thread has created its Looper, so the handler is
            // always bound to the worker thread.
            this.engineHandler = new EngineHandler(thread.getLooper());
        }
    }

    public void stop(){
        if(null != thread){
            // quitSafely still delivers the messages already queued for now, then stops the loop.
            thread.quitSafely();
            thread = null;
        }
        // Clearing the singleton makes the next getInstance build a fresh manager and thread
        // instead of reusing this stopped one.
        instance = null;
    }

    public void sendEmptyMessage(int what){
        if(this.engineHandler == null){
            Log.w(TAG, "sendMessage 2 mEngineHandler == null");
        } else {
            this.engineHandler.sendEmptyMessage(what);
        }
    }

    public void sendMessage(int what, ChannelInfo info){
        if(this.engineHandler == null){
            Log.w(TAG, "sendMessage 2 mEngineHandler == null");
        } else {
            // obtainMessage takes a Message from the shared pool and targets it at engineHandler.
            final Message message = this.engineHandler.obtainMessage();
            message.what = what;
            message.obj = info;
            this.engineHandler.sendMessage(message);
        }
    }


    private class EngineThread extends HandlerThread {

        public EngineThread(String name, int priority) {
            super(name, priority);
        }
    }

    private class EngineHandler extends Handler {
        public EngineHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_JOIN_CHANNEL : {
                    ChannelInfo info = (ChannelInfo) msg.obj;
                    EngineThreadManager.this.handleJoinChannel(info);
                }
                break;
                case MSG_LEAVE_CHANNEL :{
                    EngineThreadManager.this.handleLeaveChannel();
                }
                break;
                case MSG_START_PREVIEW:{
                    // info.view must hold a SurfaceView, because handleStartPreview casts it;
                    // info.uid becomes the local canvas uid.
                    ChannelInfo info = (ChannelInfo) msg.obj;
                    EngineThreadManager.this.handleStartPreview(info);
                }
                break;
            }
        }
    }

    private void handleStartPreview(ChannelInfo info){
        final SurfaceView v = (SurfaceView) info.view;
        AgoraEngineManager.getInstance().startLocalPreview(v, info.uid);

    }

    private void handleLeaveChannel(){
        AgoraEngineManager.getInstance().leaveChannel();
    }

    private void handleJoinChannel(ChannelInfo info){
        if(null == info){
            Log.w(TAG, "handleMsgJoinChannel info == null");
            LogUtils.log("handleMsgJoinChannel info == null");
        } else {
            // The channel token and channel name fill AgoraEngineManager's pushUrl and rtmpUrl
            // parameters respectively.
            AgoraEngineManager.getInstance().joinChannel(info.channelToken, info.channelName, info.uid);

        }
    }


    /**
     * Mutable carrier for message payloads; the handlers shown read channelToken, channelName, uid
     * and view, but not clientRole.
     */
    public static class ChannelInfo{
        public String channelToken;
        public String channelName;
        public int uid;
        public Object view;
        public int clientRole;
    }

}
