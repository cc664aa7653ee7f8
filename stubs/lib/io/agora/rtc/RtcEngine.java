// Stand-in for Agora RTC SDK (1.x/2.0 API): a local engine with no media server. Joining and
// leaving answer through the handler (onJoinChannelSuccess / onLeaveChannel) on the engine's own
// thread; no remote user ever joins. Views are plain SurfaceViews and nothing is captured. Audio
// mixing plays the file with MediaPlayer and reports onAudioMixingFinished at its end.
package io.agora.rtc;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoCompositingLayout;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-events");
        t.setDaemon(true);
        return t;
    });
    private String channel;
    private long joinedAt;
    private MediaPlayer mixer;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null || appId.isEmpty() || handler == null) {
            throw new IllegalArgumentException("context, appId and handler are required");
        }
        return new RtcEngine(handler);
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** A uid of 0 asks the engine to pick one. */
    public synchronized int joinChannel(String token, final String channelName, String info, int uid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        channel = channelName;
        final long start = SystemClock.elapsedRealtime();
        joinedAt = start;
        // A uid of 0 gets a random positive id from this engine, whereas Agora has its server
        // assign one.
        final int id = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        events.execute(() -> handler.onJoinChannelSuccess(channelName,
                id, (int) (SystemClock.elapsedRealtime() - start)));
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel != null) {
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            channel = null;
            events.execute(() -> handler.onLeaveChannel(stats));
        }
        return 0;
    }

    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        stopAudioMixing();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            // Only a negative cycle loops and any other cycle plays once; loopback and replace are
            // ignored. Agora plays the file cycle times and sends it to the channel unless
            // loopback is set.
            player.setLooping(cycle < 0);
            player.setOnCompletionListener(mp -> events.execute(handler::onAudioMixingFinished));
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            return -1;
        }
        mixer = player;
        return 0;
    }

    public synchronized int stopAudioMixing() {
        if (mixer != null) {
            mixer.release();
            mixer = null;
        }
        return 0;
    }

    /** volume 0..100 */
    public synchronized int adjustAudioMixingVolume(int volume) {
        if (mixer == null) return -1;
        mixer.setVolume(volume / 100f, volume / 100f);
        return 0;
    }

    /** Milliseconds played, or -1 when nothing is mixing. */
    public synchronized int getAudioMixingCurrentPosition() {
        return mixer == null ? -1 : mixer.getCurrentPosition();
    }

    public int setChannelProfile(int profile) { return 0; }

    public int setClientRole(int role, String permissionKey) { return 0; }

    public int setAudioProfile(int profile, int scenario) { return 0; }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) { return 0; }

    public int enableVideo() { return 0; }

    public int enableDualStreamMode(boolean enabled) { return 0; }

    public int setRemoteVideoStreamType(int uid, int streamType) { return 0; }

    public int setParameters(String json) { return 0; }

    public int setLogFile(String path) { return 0; }

    /**
     * Like the calls around it, this returns 0 and does nothing: no camera opens and no video is
     * drawn or published, unlike the Agora engine.
     */
    public int setupLocalVideo(VideoCanvas canvas) { return 0; }

    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }

    public int startPreview() { return 0; }

    public int stopPreview() { return 0; }

    public int configPublisher(PublisherConfiguration config) { return 0; }

    public int setVideoCompositingLayout(VideoCompositingLayout layout) { return 0; }
}
