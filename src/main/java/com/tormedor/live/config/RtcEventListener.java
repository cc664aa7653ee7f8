/*
 * Declares the same five event callbacks as the agora.listener RtcEventListener, here in the
 * live.config package.
 */
package com.tormedor.live.config;

public interface RtcEventListener {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onAudioMixingFinished();

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onUserOffline(int uid, int reason);
}
