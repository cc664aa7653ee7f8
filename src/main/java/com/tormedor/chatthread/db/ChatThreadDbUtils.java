/*
 * Static helpers over the greenDAO ChatThreadDao, reached through the GreenDaoManager session for
 * a context. A row is identified by its thread token, a contact id combined with a chat type (see
 * TokenUtils). Writers can post EventBus events so other components learn of inserts, updates and
 * deletes. A null context makes most methods log a warning and do nothing, while the readers
 * return an empty list or null.
 */
package com.tormedor.chatthread.db;

import android.content.Context;
import android.util.Log;

import com.tormedor.chatthread.event.EventClass;
import com.tormedor.greendao.ChatThread;
import com.tormedor.greendao.ChatThreadDao;
import com.tormedor.greendao.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChatThreadDbUtils {
  private static final String TAG = "ChatThreadDBUtils";

  public static final void deleteAll(Context context) {
    GreenDaoManager.getInstance().getDaoSession(context).getChatThreadDao().deleteAll();
  }

  /**
   * Runs on the caller's thread; ChatThreadManager calls it from the io scheduler.
   */
  public static final List<ChatThread> loadAll(Context context) {
    return (context == null) ? new ArrayList<ChatThread>() :
            GreenDaoManager.getInstance().getDaoSession(context).getChatThreadDao().loadAll();
  }

  /**
   * Looks the row up by the token built from userId and chatType and returns the first match, or
   * null when there is none or the context is null.
   */
  public static final ChatThread findByToken(Context context, String userId, int chatType) {
    ChatThread entity = null;
    if (context != null) {
      List<ChatThread> buddyEntityList = GreenDaoManager.getInstance()
              .getDaoSession(context).getChatThreadDao().queryBuilder()
              .where(ChatThreadDao.Properties.threadToken.eq(TokenUtils.buildToken(userId, chatType)))
              .list();
      if (buddyEntityList != null && !buddyEntityList.isEmpty()) {
        entity = buddyEntityList.get(0);
      }
    }
    return entity;
  }

  /**
   * Returns the new row id, or -1 when context is null. entity must be non-null because its token
   * is read before the insert. Any row with the same token is deleted first, so the token stays
   * unique. With notify true, EventDBInsert is posted when no row existed, otherwise
   * EventDBUpdate.
   */
  public static final long insertOrUpdate(Context context, ChatThread entity, boolean notify) {
    long rowId = -1;

    if (context == null) {
      Log.w(TAG, "insertOrUpdate context == null");
    } else {
      ChatThreadDao chatThreadDao = GreenDaoManager.getInstance().getDaoSession(context).getChatThreadDao();

      // An existing row with the same token is deleted and inserted again
      boolean isNew = true;
      QueryBuilder<ChatThread> queryBuilder = chatThreadDao.queryBuilder()
              .where(ChatThreadDao.Properties.threadToken.eq(entity.getThreadToken()));
      List<ChatThread> buddyEntityList = queryBuilder.list();
      if (buddyEntityList != null && !buddyEntityList.isEmpty()) {
        isNew = false;
        // The delete reuses the same query builder, so it removes exactly the rows that the list
        // call found.
        DeleteQuery<ChatThread> deleteQuery = queryBuilder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
      }

      rowId = chatThreadDao.insert(entity);
      if (notify) {
        if (isNew) {
          EventBus.getDefault().post(new EventClass.EventDBInsert(entity));
        } else {
          EventBus.getDefault().post(new EventClass.EventDBUpdate(entity));
        }
      }
    }

    return rowId;
  }

  /**
   * Deletes by the entity's token, not by its key. With notify true, EventDBDelete is posted even
   * when no row matched.
   */
  public static final void deleteEntity(Context context, ChatThread entity, boolean notify) {
    if (context == null) {
      Log.w(TAG, "delete context == null");
    } else {

      QueryBuilder<ChatThread> queryBuilder = GreenDaoManager.getInstance().getDaoSession(context).getChatThreadDao()
              .queryBuilder()
              .where(ChatThreadDao.Properties.threadToken.eq(entity.getThreadToken()));
      DeleteQuery<ChatThread> deleteQuery = queryBuilder.buildDelete();
      deleteQuery.executeDeleteWithoutDetachingEntities();

      if (notify) {
        EventBus.getDefault().post(new EventClass.EventDBDelete(entity));
      }
    }
  }

  /**
   * Matches on contactId alone, so threads of every chat type for that account are removed. The
   * event is posted only if notify is set and at least one row was found.
   */
  public static final void deleteByAccount(Context context, String account, boolean notify) {
    if (context == null) {
      Log.w(TAG, "delete context == null");
    } else {

      QueryBuilder<ChatThread> queryBuilder = GreenDaoManager.getInstance().getDaoSession(context).getChatThreadDao()
              .queryBuilder()
              .where(ChatThreadDao.Properties.contactId.eq(account));
      List<ChatThread> buddyEntityList = queryBuilder.list();
      if (buddyEntityList != null && !buddyEntityList.isEmpty()) {
        DeleteQuery<ChatThread> deleteQuery = queryBuilder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();

        if (notify) {
          EventBus.getDefault().post(new EventClass.EventChatThreadDelete(account));
        }
      }
    }
  }


}
