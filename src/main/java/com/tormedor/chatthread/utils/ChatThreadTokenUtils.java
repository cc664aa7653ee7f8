/*
 * Builds the string key that identifies a chat thread from a contact id and a session type.
 */
package com.tormedor.chatthread.utils;

import com.tormedor.greendao.ChatThread;

public class ChatThreadTokenUtils {
    /**
     * 创建标识Token
     * @param contactId
     * @param sessionType
     * @return
     */
    public static String generateChatThreadToken(String contactId, int sessionType) {
        // Example: "42" and 1 give "42TOKEN1". The overload below returns null for a null thread.
        return contactId + "TOKEN" + sessionType;
    }

    public static String generateChatThreadToken(ChatThread chatThread) {
        return chatThread == null ? null :
                chatThread.getContactId() + "TOKEN" + chatThread.getSessionType();
    }
}
