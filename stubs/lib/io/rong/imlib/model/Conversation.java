// Stand-in for RongCloud IMLib 2.x: a conversation with one target (user or group).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The name used in conversation URIs. */
        public String getName() {
            return name;
        }
    }

    private final ConversationType type;
    private final String targetId;
    private String conversationTitle;

    public Conversation(ConversationType type, String targetId, String conversationTitle) {
        this.type = type;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public ConversationType getConversationType() { return type; }

    public String getTargetId() { return targetId; }

    public String getConversationTitle() { return conversationTitle; }

    public void setConversationTitle(String title) { conversationTitle = title; }
}
