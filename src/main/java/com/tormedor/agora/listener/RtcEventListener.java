/*
 * Callback contract that AgoraEngineManager forwards engine events to; each method mirrors one
 * engine callback.
 */
package com.tormedor.agora.listener;

public interface RtcEventListener {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);
    void onUserJoined(int uid, int elapsed);
    void onAudioMixingFinished();
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
    void onUserOffline(int uid, int reason);
}
