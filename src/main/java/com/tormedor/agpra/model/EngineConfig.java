/*
 * Mutable settings holder for channel, video profile, client role and uid, whose reset clears only
 * the channel name.
 */
package com.tormedor.agpra.model;

public class EngineConfig {

    public String mChannel;
    public int mVideoProfile;
    public int mClientRole;
    public int mUid;
    EngineConfig() {

    }

    public void reset()
    {
        mChannel=null;
    }
}
