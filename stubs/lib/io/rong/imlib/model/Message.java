// Stand-in for RongCloud IMLib 2.x: a message of a conversation.
package io.rong.imlib.model;

public class Message {
    private final String targetId;

    public Message(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() { return targetId; }
}
