package com.tormedor.im;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * The IM data the app keeps for the logged-in user.
 */
public class DemoCache {
    /**
     * Drops every conversation the IM kit holds, so the next user starts with an empty list.
     */
    public static void clear() {
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            RongIM.getInstance().removeConversation(c.getConversationType(), c.getTargetId());
        }
    }
}
