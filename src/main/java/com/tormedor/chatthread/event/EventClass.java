/*
 * Holds the plain event objects that are posted on the default EventBus. The three database events
 * carry the ChatThread that was written or removed. The contact-delete, unread-count and
 * clear-unread events carry only an id or a count. Their fields are public and mutable, so
 * subscribers read them directly.
 */
package com.tormedor.chatthread.event;

import com.tormedor.greendao.ChatThread;

public final class EventClass {

    /**
     * ChatThreadDBUtils.insertOrUpdate posts this when no row with the thread's token existed
     * before the write.
     */
    public static final class EventDBInsert {
        public ChatThread chatThread;

        public EventDBInsert(ChatThread chatThread) {
            this.chatThread = chatThread;
        }
    }

    /**
     * Posted instead of the insert event when an existing row with the same token was deleted and
     * replaced.
     */
    public static final class EventDBUpdate {
        public ChatThread chatThread;

        public EventDBUpdate(ChatThread chatThread) {
            this.chatThread = chatThread;
        }
    }

    public static final class EventDBDelete {
        public ChatThread chatThread;

        public EventDBDelete(ChatThread chatThread) {
            this.chatThread = chatThread;
        }
    }

    /**
     * Carries only the contact id; subscribers drop that contact's chat threads.
     */
    public static final class EventChatThreadDelete {
        public String userId;

        public EventChatThreadDelete(String userId) {
            this.userId = userId;
        }
    }

    public static class EventUnreadCountChanged {

        public int unreadCount;

        public EventUnreadCountChanged(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }

    public static class EventClearUnreadCount {

        public String userId;
        public EventClearUnreadCount(String userId) {
            this.userId = userId;
        }
    }

}
