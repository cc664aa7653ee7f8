// Stand-in for NetEase short-video record SDK: the recorder, with no camera or encoder. Events go
// to the MessageHandler on the main thread: MSG_START_PREVIEW_FINISHED when the preview starts,
// MSG_START_RECORD_FINISHED when a recording starts (or MSG_START_RECORD_ERROR when its file
// cannot be made), MSG_STOP_RECORD_FINISHED with Boolean true when it stops, and
// MSG_SWITCH_CAMERA_FINISHED. The recording is the file named in startRecord, left empty since
// nothing is captured; no frame reaches the capture callback. Background music plays with
// MediaPlayer.
package com.netease.transcoding.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaRecord {
    public static final int MSG_INIT_RECORD_VERIFY_ERROR = -1, MSG_START_RECORD_ERROR = 1,
            MSG_START_PREVIEW_FINISHED = 4, MSG_START_RECORD_FINISHED = 5,
            MSG_STOP_RECORD_FINISHED = 6, MSG_SWITCH_CAMERA_FINISHED = 7;

    public enum VideoQuality { MEDIUM, SUPER }

    public static class MediaRecordPara {
        private String appKey;
        private Context context;
        private MessageHandler messageHandler;

        public void setAppKey(String appKey) { this.appKey = appKey; }

        public void setContext(Context context) { this.context = context; }

        public void setMessageHandler(MessageHandler handler) { this.messageHandler = handler; }
    }

    private final MessageHandler messageHandler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "record-gl");
        t.setDaemon(true);
        return t;
    });
    private VideoCallback captureCallback;
    private boolean recording;
    private MediaPlayer music;

    public MediaRecord(MediaRecordPara para) {
        messageHandler = para.messageHandler;
    }

    private void send(final int what, final Object content) {
        if (messageHandler != null) main.post(() -> messageHandler.handleMessage(what, content));
    }

    public boolean startVideoPreview(NeteaseView view, boolean frontCamera, VideoQuality quality, boolean mirror) {
        send(MSG_START_PREVIEW_FINISHED, null);
        return true;
    }

    public synchronized void startRecord(String path) {
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            f.createNewFile();
            recording = true;
            send(MSG_START_RECORD_FINISHED, null);
        } catch (IOException e) {
            send(MSG_START_RECORD_ERROR, e.getMessage());
        }
    }

    public synchronized void stopRecord() {
        if (!recording) return;
        recording = false;
        send(MSG_STOP_RECORD_FINISHED, Boolean.TRUE);
    }

    public synchronized boolean startPlayMusic(String path, boolean loop) {
        stopPlayMusic();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(loop);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            return false;
        }
        music = player;
        return true;
    }

    public synchronized void stopPlayMusic() {
        if (music != null) {
            music.release();
            music = null;
        }
    }

    /** volume 0..1 */
    public synchronized void setMusicVolume(float volume) {
        if (music != null) music.setVolume(volume, volume);
    }

    public void switchCamera() {
        send(MSG_SWITCH_CAMERA_FINISHED, null);
    }

    public void setCaptureRawDataCB(VideoCallback callback) {
        captureCallback = callback;
    }

    /** Runs the task on the thread that would deliver capture frames. */
    public void postOnGLThread(Runnable task) {
        glThread.execute(task);
    }

    public void setCameraBufferNum(int num) { }

    public void setBeautyLevel(int level) { }

    public void setFilterStrength(float strength) { }

    public void setExposureCompensation(int value) { }

    public void setFilterType(VideoEffect.FilterType type) { }

    public void stopVideoPreview() { }

    public void destroyVideoPreview() { }

    public synchronized void unInit() {
        stopPlayMusic();
        glThread.shutdown();
    }
}
