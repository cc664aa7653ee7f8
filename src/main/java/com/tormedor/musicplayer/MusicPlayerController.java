/*
 * Plays a song through the Agora engine's audio mixing on a dedicated high-priority HandlerThread,
 * switching the mix volume between two levels at the song's time-slice boundaries and reporting
 * progress. playSong turns the slice times into delays and posts a start-mix message plus a
 * progress message. The handler starts mixing for the first slice, then re-posts itself for each
 * following slice with the repeat flag flipped, while the progress message re-posts itself every
 * 200 ms. requestSongFinish and release clear all pending messages, which also ends both
 * self-rescheduling loops. Listener callbacks run on the player thread, not the main thread.
 */
package com.tormedor.musicplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.tormedor.agora.engine.AgoraEngineManager;
import com.tormedor.bean.SongEntity;
import com.tormedor.music.download.MusicDownloader;
import com.tormedor.music.utils.MusicSliceUtils;

public class MusicPlayerController {
    private static final String TAG = "MusicPlayerController";

    private PlayerThread playerThread = null;
    private PlayerHandler handler = null;
    /**
     * Shared by all instances, so each player thread gets a distinct name suffix:
     * MusicPlayerController1 for the first, then 2, and so on.
     */
    private static int threadCounter = 1;
    private PlayerListener listener = null;

    public MusicPlayerController() {
        playerThread = new PlayerThread(TAG + (threadCounter++), Process.THREAD_PRIORITY_URGENT_AUDIO);
        startThread();
    }

    public void startThread() {
        if (playerThread != null) {
            playerThread.start();
            // HandlerThread.getLooper blocks until the started thread has prepared its looper, so
            // the handler is bound to the player thread.
            handler = new PlayerHandler(playerThread.getLooper());
        }
    }

    public void setPlayerListener(PlayerListener listen) {
        listener = listen;
    }

    public void cancelPendingMessages() {
        if (handler != null) {
            // Passing null removes every message and callback, including the pending next slice
            // and the 200 ms progress loop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void release() {
        cancelPendingMessages();
        if (playerThread != null) {
            // quitSafely stops the looper after messages already due; the queue was just cleared,
            // so no further playback callbacks follow.
            playerThread.quitSafely();
        }
    }

    public void playSong(SongEntity song, boolean mix) {
        if (song != null) {
            int timeSlice[] = MusicSliceUtils.getSliceIntArray(song.getTimeSlice());
            // A null slice array means the time-slice data could not be read, and nothing is
            // played.
            if (timeSlice == null) {
                return;
            }
            // delays[0] is the start of the song; each later entry is the gap in milliseconds from
            // the previous boundary. Example: slices at 10, 25 and 40 seconds give delays 0,
            // 10000, 15000, 15000.
            int delays[] = new int[timeSlice.length + 1];
            delays[0] = 0;
            for (int i = 0; i < timeSlice.length; i++) {
                if (i == 0) {
                    delays[i + 1] = timeSlice[i] * 1000;
                } else {
                    delays[i + 1] = (timeSlice[i] - timeSlice[i - 1]) * 1000;
                }
            }
            AudioMixRequest request = new AudioMixRequest.MixRequestBuilder()
                    .setSong(song)
                    .setOffsets(delays)
                    .setIndex(0)
                    .setRepeat(mix)
                    .build();
            if (handler != null) {
                // Clearing the queue first cancels any earlier song's scheduled slices and
                // progress loop before the new ones are queued.
                handler.removeCallbacksAndMessages(null);
                Message mixStarted = handler.obtainMessage(MSG_START_MIX);
                mixStarted.obj = request;
                handler.sendMessage(mixStarted);

                Message progressMessage = handler.obtainMessage(MSG_PROGRESS);
                progressMessage.obj = song;
                handler.sendMessage(progressMessage);
            }
        }
    }

    public void requestSongFinish(SongEntity song) {
        if (song != null && handler != null) {
            handler.removeCallbacksAndMessages(null);
            Message finishMessage = handler.obtainMessage(MSG_FINISH_SONG);
            finishMessage.obj = song;
            handler.sendMessage(finishMessage);
        }
    }

    private class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_MIX:
                    if (msg.obj != null && msg.obj instanceof AudioMixRequest) {
                        AudioMixRequest request = (AudioMixRequest) msg.obj;
                        // Only the first slice starts the mixing file; later slices only change
                        // the volume of the mix already playing.
                        if (request.index == 0) {
                            final String file = MusicDownloader.getSongFilePath(request.song);
                            final int result = AgoraEngineManager.getInstance().startAudioMixing(file, false, false, 1);
                            Log.w(TAG, " handleMessage startAudioMixing result " + result);
                        }
                        // repeat true sets volume 25 and false sets 0, and each next slice flips
                        // the flag, so the mix alternates between audible and muted at every
                        // boundary. Example: playSong with mix true and four delays gives volumes
                        // 25, 0, 25, 0.
                        if (request.repeat) {
                            AgoraEngineManager.getInstance().setAudioMixingVolume(25);
                        } else {
                            AgoraEngineManager.getInstance().setAudioMixingVolume(0);
                        }
                        if (listener != null) {
                            listener.onSongStarted(request.song, request.repeat);
                        }
                        // Schedules the next slice until the last offset is used; with four
                        // offsets the handler runs for indices 0 to 3, waiting offsets[index + 1]
                        // ms before each next one.
                        if (request.index + 1 < request.offsets.length) {
                            final AudioMixRequest nextRequest = new AudioMixRequest.MixRequestBuilder()
                                    .setSong(request.song)
                                    .setOffsets(request.offsets)
                                    .setRepeat(!request.repeat)
                                    .setIndex(request.index + 1)
                                    .build();
                            Message startMessage = handler.obtainMessage(MSG_START_MIX);
                            startMessage.obj = nextRequest;
                            handler.sendMessageDelayed(startMessage, request.offsets[request.index + 1]);
                        }
                    }
                    break;
                case MSG_PROGRESS:
                    int progress = AgoraEngineManager.getInstance().getAudioMixingPosition();
                    if (msg.obj != null && msg.obj instanceof SongEntity) {
                        final SongEntity song = (SongEntity) msg.obj;
                        if (listener != null) {
                            listener.onSongProgress(song, progress);
                        }
                        Message progressMessage = handler.obtainMessage(MSG_PROGRESS);
                        progressMessage.obj = song;
                        // Re-posting makes this a 200 ms polling loop that runs until the queue is
                        // cleared.
                        handler.sendMessageDelayed(progressMessage, 200);
                    }
                    break;
                case MSG_FINISH_SONG:
                    // Mixing is stopped whatever the message carries; the listener is told only
                    // when a SongEntity is attached.
                    AgoraEngineManager.getInstance().stopAudioMixing();
                    if (msg.obj != null && msg.obj instanceof SongEntity) {
                        final SongEntity song = (SongEntity) msg.obj;
                        if (listener != null) {
                            listener.onSongFinished(song);
                        }
                    }
                    break;
            }
        }

    }

    private class PlayerThread extends HandlerThread {

        public PlayerThread(String name, int priority) {
            super(name, priority);
        }
    }

    private static class SongHolder {
        public SongEntity song;
    }

    /**
     * One slice step: the song, all slice delays, which entry this step is, and whether this step
     * is audible (repeat).
     */
    private static class AudioMixRequest extends SongHolder {
        public int offsets[];
        public boolean repeat;
        public int index;

        /**
         * The setters fill one AudioMixRequest and build returns that same object, so a builder
         * must not be reused for a second request.
         */
        public static class MixRequestBuilder {
            private AudioMixRequest request;

            public MixRequestBuilder() {
                request = new AudioMixRequest();
            }

            /**
             * request is set in the constructor and never cleared, so this check only guards the
             * field.
             */
            public void ensureRequest() {
                if (request == null) {
                    request = new AudioMixRequest();
                }
            }

            public MixRequestBuilder setSong(SongEntity mix) {
                ensureRequest();
                request.song = mix;
                return this;
            }

            public MixRequestBuilder setOffsets(int[] delays) {
                ensureRequest();
                request.offsets = delays;
                return this;
            }

            public MixRequestBuilder setRepeat(boolean alreadyMixed) {
                ensureRequest();
                request.repeat = alreadyMixed;
                return this;
            }

            public MixRequestBuilder setIndex(int slice) {
                ensureRequest();
                request.index = slice;
                return this;
            }

            public AudioMixRequest build() {
                return request;
            }
        }
    }

    /**
     * Called on the player thread from handleMessage, so implementations must switch threads
     * themselves before touching views.
     */
    public interface PlayerListener {
        void onSongStarted(SongEntity song, boolean mixed);

        void onSongProgress(SongEntity song, int progress);

        void onSongFinished(SongEntity song);
    }

    public static final int MSG_START_MIX = 711;
    public static final int MSG_PROGRESS = 712;
    public static final int MSG_FINISH_SONG = 713;

}
