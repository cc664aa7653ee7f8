/*
 * A plain copy of the stored thread for display. fromGreenDaoBean overwrites every field each time
 * it is called.
 */
package com.tormedor.chatthread.model;

/**
 * A chat thread as the list shows it, filled from the greendao entity of the same name.
 */
public class ChatThread {
    private String userId;
    private int chatType;
    private String message;
    private String extraText;
    private long updateTime;
    private int unreadCount;

    public void fromGreenDaoBean(com.tormedor.greendao.ChatThread entity) {
        userId = entity.getContactId();
        chatType = entity.getSessionType();
        message = entity.getLastMsgContent();
        extraText = entity.getExtraInfo();
        // A missing last-message time becomes 0, so a null Long is never unboxed.
        updateTime = entity.getLastMsgTime() == null ? 0 : entity.getLastMsgTime();
        unreadCount = entity.getUnreadCount();
    }

    public String getUserId() {
        return userId;
    }

    public int getChatType() {
        return chatType;
    }

    public String getMessage() {
        return message;
    }

    public String getExtraText() {
        return extraText;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Lets the list change the unread count locally; the greendao entity is not changed.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
