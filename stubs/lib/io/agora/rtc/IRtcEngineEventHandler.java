// Stand-in for Agora RTC SDK (1.x/2.0 API): the engine's event handler; every callback is empty
// until a subclass overrides it.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /** Call statistics, handed over when the channel is left. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onLeaveChannel(RtcStats stats) {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}

    public void onUserMuteVideo(int uid, boolean muted) {}

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}

    public void onRtcStats(RtcStats stats) {}

    public void onLastmileQuality(int quality) {}

    public void onAudioMixingFinished() {}

    public void onWarning(int warn) {}

    public void onError(int err) {}
}
