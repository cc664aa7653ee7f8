/*
 * Plays a song through the Agora audio mixer on its own urgent-audio-priority HandlerThread and
 * switches the mixing volume between turns of a duet. startMusic turns the song's comma-separated
 * slice times into per-slice delays and posts a slice message that reschedules itself once per
 * slice, flipping isYourTurn each time. It also starts a position message that reposts itself
 * every 200 ms. Each start or stop first removes all pending messages, so a new song or a stop
 * cancels the previous timeline and polling. Callbacks run on the handler thread, and destroy
 * quits that thread.
 */
package com.tormedor.music.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.tormedor.agora.engine.AgoraEngineManager;
import com.tormedor.bean.SongEntity;
import com.tormedor.music.download.MusicDownloader;

// 1、播放控制，包括开始播放、停止播放
// 2、对外发出播放过程中的回调
public class MusicPlayerController {
    private static final String TAG = "MusicPlayerController";

    /**
     * The static counter only gives each controller's thread a distinct numbered name.
     */
    private static int sThreadNumber = 1;

    private ControllerHandlerThread mControllerHandlerThread = null;
    private ControllerHandler mControllerHandler = null;
    private MusicPlayerCallback mMusicPlayerCallback = null;

    public static final int MSG_MUSIC_SLICE_CHANGED = 711;
    public static final int MSG_GET_AUDIO_MIXING_CURRENT_TIME = 712;
    public static final int MSG_STOP_MUSIC = 713;

    public MusicPlayerController() {
        mControllerHandlerThread = new ControllerHandlerThread("MusicPlayerController" + (sThreadNumber++), Process.THREAD_PRIORITY_URGENT_AUDIO);
        init();
    }

    /**
     * getLooper waits until the started thread has prepared its Looper, so the handler is bound to
     * the controller thread and not the caller's.
     */
    public void init() {
        if (mControllerHandlerThread != null) {
            mControllerHandlerThread.start();
            mControllerHandler = new ControllerHandler(mControllerHandlerThread.getLooper());
        }
    }

    public void setMusicPlayerCallback(MusicPlayerCallback callback) {
        mMusicPlayerCallback = callback;
    }

    /**
     * Removing every message also ends the self-reposting 200 ms position loop and any pending
     * slice switch.
     */
    public void clear() {
        if (mControllerHandler != null) {
            mControllerHandler.removeCallbacksAndMessages(null);
        }
    }

    public void destroy() {
        clear();
        if (mControllerHandlerThread != null) {
            // quitSafely still runs messages that are already due but drops delayed ones, so no
            // later slice switch fires.
            mControllerHandlerThread.quitSafely();
        }
    }

    // 开始播放，按时间片轮流切换演唱方
    public void startMusic(SongEntity songEntity, boolean isYourTurn) {
        if (songEntity != null) {
            // A null or empty time slice yields a null array, and then nothing is scheduled and
            // any current playback is left running.
            int[] sliceIntArray = MusicSliceUtils.getSliceIntArray(songEntity.getTimeSlice());

            if (sliceIntArray != null) {
                // Entry 0 stands for the first slice and entry i+1 is the length in ms of slice i;
                // for "5,12,20" the parsed array [5,12,20] becomes [0,5000,7000,8000].
                int[] sliceIntIntervalArray = new int[sliceIntArray.length + 1];
                sliceIntIntervalArray[0] = 0;
                for (int i = 0; i < sliceIntArray.length; ++i) {
                    if (i == 0) {
                        sliceIntIntervalArray[i+1] = sliceIntArray[i] * 1000;
                    } else {
                        sliceIntIntervalArray[i+1] = (sliceIntArray[i] - sliceIntArray[i-1]) * 1000;
                    }
                }

                SliceMusicInfo sliceMusicInfo = new SliceMusicInfo.Builder()
                        .setSongEntity(songEntity)
                        .setSliceInterval(sliceIntIntervalArray)
                        .setCurrentSliceIndex(0)
                        .setYourTurn(isYourTurn)
                        .build();

                if (mControllerHandler != null) {
                    // Clearing before posting makes a restart replace the running timeline and
                    // polling instead of running beside them.
                    mControllerHandler.removeCallbacksAndMessages(null);
                    Message message = mControllerHandler.obtainMessage(MSG_MUSIC_SLICE_CHANGED);
                    message.obj = sliceMusicInfo;
                    mControllerHandler.sendMessage(message);

                    // The first position message is sent without delay; the handler then reposts
                    // it every 200 ms until messages are removed.
                    message = mControllerHandler.obtainMessage(MSG_GET_AUDIO_MIXING_CURRENT_TIME);
                    message.obj = songEntity;
                    mControllerHandler.sendMessage(message);
                }
            }
        }
    }

    public void stopMusic(SongEntity songEntity) {
        if (songEntity != null) {
            if (mControllerHandler != null) {
                // Removing pending messages first means no queued slice switch can restart the
                // volume changes after the stop.
                mControllerHandler.removeCallbacksAndMessages(null);
                Message message = mControllerHandler.obtainMessage(MSG_STOP_MUSIC);
                message.obj = songEntity;
                mControllerHandler.sendMessage(message);
            }
        }
    }

    private static class BaseMusicInfo {
        public SongEntity mSongEntity;
    }

    /**
     * Each slice gets a new instance built from the previous one, so a queued message holds its
     * own index and turn; only the interval array is shared.
     */
    private static class SliceMusicInfo extends BaseMusicInfo {
        public int[] mNextSliceInterval;
        public boolean isYourTurn;
        public int currentSliceIndex;

        private SliceMusicInfo() {

        }

        /**
         * build returns the instance being filled, not a copy, so one Builder should produce one
         * object.
         */
        public static class Builder {
            private SliceMusicInfo mSliceMusicInfo = new SliceMusicInfo();

            public void ensureNotNull() {
                if (mSliceMusicInfo == null) {
                    mSliceMusicInfo = new SliceMusicInfo();
                }
            }

            public SliceMusicInfo build() {
                return mSliceMusicInfo;
            }

            public Builder setSongEntity(SongEntity songEntity) {
                ensureNotNull();
                mSliceMusicInfo.mSongEntity = songEntity;
                return this;
            }

            public Builder setSliceInterval(int[] sliceInterval) {
                ensureNotNull();
                mSliceMusicInfo.mNextSliceInterval = sliceInterval;
                return this;
            }

            public Builder setYourTurn(boolean yourTurn) {
                ensureNotNull();
                mSliceMusicInfo.isYourTurn = yourTurn;
                return this;
            }

            public Builder setCurrentSliceIndex(int currentSliceIndex) {
                ensureNotNull();
                mSliceMusicInfo.currentSliceIndex = currentSliceIndex;
                return this;
            }
        }
    }

    private class ControllerHandler extends Handler {
        public ControllerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MUSIC_SLICE_CHANGED: {
                    if (msg.obj != null && msg.obj instanceof SliceMusicInfo) {
                        SliceMusicInfo sliceMusicInfo = (SliceMusicInfo)msg.obj;

                        // Mixing starts only at index 0; later slices change only the volume of
                        // the running track. The result is only logged, and a failed start does
                        // not halt the slice schedule.
                        if (sliceMusicInfo.currentSliceIndex == 0) {
                            String downloadMusicFilePath = MusicDownloader.getSongFilePath(sliceMusicInfo.mSongEntity);
                            int ret = AgoraEngineManager.getInstance().startAudioMixing(downloadMusicFilePath, false, false, 1);
                            Log.w(TAG, " handleMessage startAudioMixing result " + ret);
                        }

                        // Mixing volume is 25 on your turn and 0 on the other side's turn.
                        if (sliceMusicInfo.isYourTurn) {
                            AgoraEngineManager.getInstance().setAudioMixingVolume(25);
                        } else {
                            AgoraEngineManager.getInstance().setAudioMixingVolume(0);
                        }

                        if (mMusicPlayerCallback != null) {
                            mMusicPlayerCallback.onMusicSliceChanged(sliceMusicInfo.mSongEntity, sliceMusicInfo.isYourTurn);
                        }

                        // With intervals [0,5000,7000,8000] indices 0 to 3 run at 0 s, 5 s, 12 s
                        // and 20 s; index 3 schedules nothing, so the last turn lasts until a
                        // stop.
                        if (sliceMusicInfo.currentSliceIndex + 1 < sliceMusicInfo.mNextSliceInterval.length) {
                            SliceMusicInfo nextSliceMusicInfo = new SliceMusicInfo.Builder()
                                    .setSongEntity(sliceMusicInfo.mSongEntity)
                                    .setSliceInterval(sliceMusicInfo.mNextSliceInterval)
                                    .setYourTurn(!sliceMusicInfo.isYourTurn)
                                    .setCurrentSliceIndex(sliceMusicInfo.currentSliceIndex + 1)
                                    .build();

                            Message message = mControllerHandler.obtainMessage(MSG_MUSIC_SLICE_CHANGED);
                            message.obj = nextSliceMusicInfo;
                            // The delay is the interval at the next index, which is the length of
                            // the slice that has just begun.
                            mControllerHandler.sendMessageDelayed(message, sliceMusicInfo.mNextSliceInterval[sliceMusicInfo.currentSliceIndex + 1]);
                        }
                    }
                    break;
                }

                case MSG_GET_AUDIO_MIXING_CURRENT_TIME: {
                    // The position is read before the type check, and the callback receives it as
                    // returned, whatever unit the engine uses.
                    int currentAudioMixingTime = AgoraEngineManager.getInstance().getAudioMixingPosition();

                    if (msg.obj != null && msg.obj instanceof SongEntity) {
                        SongEntity songEntity = (SongEntity)msg.obj;

                        if (mMusicPlayerCallback != null) {
                            mMusicPlayerCallback.audioMixingCurrentTime(songEntity, currentAudioMixingTime);
                        }

                        Message message = mControllerHandler.obtainMessage(MSG_GET_AUDIO_MIXING_CURRENT_TIME);
                        message.obj = songEntity;
                        mControllerHandler.sendMessageDelayed(message, 200);
                    }
                    break;
                }

                case MSG_STOP_MUSIC: {
                    // Mixing stops whatever message object was passed; only the callback needs a
                    // SongEntity.
                    AgoraEngineManager.getInstance().stopAudioMixing();

                    if (msg.obj != null && msg.obj instanceof SongEntity) {
                        SongEntity songEntity = (SongEntity)msg.obj;

                        if (mMusicPlayerCallback != null) {
                            mMusicPlayerCallback.onMusicStop(songEntity);
                        }
                    }

                    break;
                }

                default: {
                    break;
                }
            }
        }
    }

    private class ControllerHandlerThread extends HandlerThread{
        public ControllerHandlerThread(String name, int priority) {
            super(name, priority);
        }
    }

    public interface MusicPlayerCallback {
        /**
         * 音频发生了切换  这是唱到你 还是 对方唱了
         * @param songEntity
         * @param isYourTurn
         */
        void onMusicSliceChanged(SongEntity songEntity, boolean isYourTurn);

        /**
         * 当前音乐播放的时长
         * @param songEntity
         * @param currentTime
         */
        void audioMixingCurrentTime(SongEntity songEntity, int currentTime);

        /**
         * 音乐停止了
         * @param songEntity
         */
        void onMusicStop(SongEntity songEntity);
    }

}
