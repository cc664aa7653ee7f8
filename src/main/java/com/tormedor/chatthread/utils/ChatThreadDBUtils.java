/*
 * Reads and writes ChatThread rows in the greenDAO database obtained from GreenDaoManager, and
 * posts EventClass events on the default EventBus so views can follow changes. Rows are mostly
 * matched by thread token. Writes replace rows rather than modify them: an existing row with the
 * same token is deleted and the object is inserted again. Every method except clearDB returns
 * early when the context is null, giving an empty list, null, -1 or nothing.
 */
package com.tormedor.chatthread.utils;

import android.content.Context;
import android.util.Log;

import com.tormedor.chatthread.event.EventClass;
import com.tormedor.greendao.ChatThread;
import com.tormedor.greendao.ChatThreadDao;
import com.tormedor.greendao.DaoSession;
import com.tormedor.greendao.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChatThreadDBUtils {
    private static final String TAG = "ChatThreadDBUtils";

    /**
     * 获取累计的全部会话
     * @param context
     * @return
     */
    public static final List<ChatThread> getAllChatThreds(Context context) {
        if(context == null) {
            return new ArrayList<ChatThread>();
        }
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession(context);
        ChatThreadDao chatThreadDao = daoSession.getChatThreadDao();
        return chatThreadDao.loadAll();
    }

    /**
     * 查询与某人的聊天会话
     * @param context
     * @param contactId
     * @return
     */
    public static final ChatThread query(Context context, String contactId, int sessionType) {
        ChatThread result = null;
        if(context != null) {
            DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession(context);
            ChatThreadDao chatThreadDao = daoSession.getChatThreadDao();

            // Example: contact "42" with session type 1 matches rows whose token is "42TOKEN1". If
            // several rows share that token, the first one returned is used.
            QueryBuilder<ChatThread> builder = chatThreadDao.queryBuilder().where(
                    ChatThreadDao.Properties.threadToken.eq(ChatThreadTokenUtils.generateChatThreadToken(contactId,sessionType)));

            List<ChatThread> list = builder.list();
            if(list != null && !list.isEmpty()) {
                result = list.get(0);
            }
        }
        return result;
    }

    public static final long insertOrUpdate(Context context, ChatThread chatThread, boolean sendEvent) {
        long result = -1;
        if(context == null) {
            Log.w(TAG,"insertOrUpdate context == null");
            return result;
        }
        boolean isInsertNew = false;
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession(context);
        ChatThreadDao chatThreadDao = daoSession.getChatThreadDao();

        // The token is read from the object as it is and is not computed here, so the caller must
        // set threadToken first.
        QueryBuilder<ChatThread> builder = chatThreadDao.queryBuilder()
                .where(ChatThreadDao.Properties.threadToken.eq(chatThread.getThreadToken()));

        List<ChatThread> list = builder.list();
        if(list != null && !list.isEmpty()) {
            isInsertNew = false;
            // An update is therefore a delete followed by an insert, and every row with this token
            // is removed, not only the first.
            builder.buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            isInsertNew = true;
        }

        // Returns the row id of the inserted row. An exception from the insert propagates, and
        // then no event is posted.
        result = chatThreadDao.insert(chatThread);

        if(sendEvent) {
            // Whether the event is an insert or an update depends only on whether a matching row
            // existed before this call.
            if(isInsertNew) {
                EventBus.getDefault().post(new EventClass.EventDBInsert(chatThread));
            } else {
                EventBus.getDefault().post(new EventClass.EventDBUpdate(chatThread));
            }
        }
        return result;
    }

    public static final void delete(Context context, ChatThread chatThread, boolean sendEvent) {
        if(context == null) {
            Log.w(TAG,"delete context == null");
            return;
        }
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession(context);
        ChatThreadDao chatThreadDao = daoSession.getChatThreadDao();

        QueryBuilder<ChatThread> builder = chatThreadDao.queryBuilder()
                .where(ChatThreadDao.Properties.threadToken.eq(chatThread.getThreadToken()));

        // The event below is posted even when no row had this token.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();

        if(sendEvent) {
            EventBus.getDefault().post(new EventClass.EventDBDelete(chatThread));
        }
    }
    public static final void delete(Context context, String userid, boolean sendEvent) {
        if(context == null) {
            Log.w(TAG,"delete context == null");
            return;
        }
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession(context);
        ChatThreadDao chatThreadDao = daoSession.getChatThreadDao();

        // Matches by contact id across every session type, so all of that contact's threads are
        // removed at once.
        QueryBuilder<ChatThread> builder = chatThreadDao.queryBuilder()
                .where(ChatThreadDao.Properties.contactId.eq(userid));

        List<ChatThread> list = builder.list();
        if(list != null && !list.isEmpty()) {
            builder.buildDelete().executeDeleteWithoutDetachingEntities();
            // Unlike the other delete, the event here is sent only if at least one row existed,
            // and it carries just the id.
            if(sendEvent) {
                EventBus.getDefault().post(new EventClass.EventChatThreadDelete(userid));
            }
        }
    }


    /**
     * 清空本地全部会话
     * @param context
     */
    public static final void clearDB(Context context) {
        // Removes all rows without posting any event, so subscribers are not told.
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession(context);
        ChatThreadDao chatThreadDao = daoSession.getChatThreadDao();
        chatThreadDao.deleteAll();
    }
}
