/*
 * Callback contract for channel joins, remote users joining or going offline, first decoded remote
 * video, and finished audio mixing.
 */
package com.tormedor.agpra.model;

public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
    void onJoinChannelSuccess(String channel, int uid, int elapsed);
    void onUserOffline(int uid, int reason);
    void onUserJoined(int uid, int elapsed);
    void onAudioMixingFinished() ;
}
