/*
 * Mutable channel settings that RtcEngineThread shares with its EngineEventHandler; only this
 * package can create one.
 */
package com.tormedor.live.config;

public class ChannelState {
    public int videoProfile;
    public int clientRole;
    public int uid;
    public String channelName;

    public void clearChannelName() {
        // Called by RtcEngineThread.leaveChannel after leaving; joinChannel sets the name again.
        channelName = null;
    }

    ChannelState() {
    }
}
