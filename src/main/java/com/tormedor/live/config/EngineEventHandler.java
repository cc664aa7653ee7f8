/*
 * Bridges Agora engine callbacks to app listeners. The eventHandler field is the
 * IRtcEngineEventHandler handed to the engine. On a join it records the channel name and uid in
 * the shared ChannelState before forwarding. Each overridden callback is relayed to every
 * registered RtcEventListener in list order.
 */
package com.tormedor.live.config;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Agora callbacks of RtcEngineThread: keeps the joined channel and uid in the ChannelState and
 * passes each event on to the registered RtcEventListeners.
 */
public class EngineEventHandler {
    private final ChannelState channelState;
    /**
     * Copy-on-write, so listeners can be added or removed from other threads while a callback
     * iterates over a snapshot of the list.
     */
    private final List<RtcEventListener> listeners = new CopyOnWriteArrayList<>();

    public EngineEventHandler(Context context, ChannelState channelState) {
        this.channelState = channelState;
    }

    public void addEventListener(RtcEventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(RtcEventListener listener) {
        listeners.remove(listener);
    }

    final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The state is written before the listeners run, so they can already read the new
            // channel and uid from ChannelState.
            channelState.channelName = channel;
            channelState.uid = uid;
            for (RtcEventListener l : listeners) l.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (RtcEventListener l : listeners) l.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (RtcEventListener l : listeners) l.onUserOffline(uid, reason);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (RtcEventListener l : listeners) l.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onAudioMixingFinished() {
            for (RtcEventListener l : listeners) l.onAudioMixingFinished();
        }
    };
}
