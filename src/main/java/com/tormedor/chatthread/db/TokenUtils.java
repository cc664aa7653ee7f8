/*
 * Builds the string key that ChatThreadDbUtils uses to find and replace thread rows, from a
 * contact id and a chat type.
 */
package com.tormedor.chatthread.db;

import com.tormedor.chatthread.model.ChatThread;

public class TokenUtils {

  /**
   * Joins the parts with the literal "TOKEN": user "42" and type 1 give "42TOKEN1". A null userId
   * becomes "nullTOKEN1" through string concatenation.
   */
  public static String buildToken(String userId, int chatType) {
    return userId + "TOKEN" + String.valueOf(chatType);
  }

  /**
   * Returns null for a null entity instead of building a token.
   */
  public static String buildToken(com.tormedor.greendao.ChatThread entity) {
    return (entity == null) ? null : entity.getContactId() + "TOKEN" + entity.getSessionType();
  }

  public static String buildToken(ChatThread threadBean) {
    return (threadBean == null) ? null : threadBean.getUserId() + "TOKEN" + threadBean.getChatType();
  }

}
