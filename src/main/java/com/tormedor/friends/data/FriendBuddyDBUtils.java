package com.tormedor.friends.data;

import android.content.Context;
import android.util.Log;

import com.tormedor.friends.event.EventClass;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.greendao.FriendBuddyDao;
import com.tormedor.greendao.GreenDaoManager;
import com.tormedor.greendao.SongDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Static greenDAO access for friends (FRIEND_BUDDY rows, kept as SongDetailEntity: title is the
 * user id). Rows are matched by user id.
 */
public class FriendBuddyDBUtils {
    private static final String TAG = "FriendBuddyDBUtils";

    private static FriendBuddyDao dao(Context context) {
        return GreenDaoManager.getInstance().getDaoSession(context).getFriendBuddyDao();
    }

    public static void deleteAll(Context context) {
        if (context != null) {
            dao(context).deleteAll();
        }
    }

    /**
     * A null context gives an empty list rather than null.
     */
    public static List<SongDetailEntity> loadAll(Context context) {
        return context == null ? new ArrayList<SongDetailEntity>() : dao(context).loadAll();
    }

    /**
     * Replaces the row with the entity's user id, or adds one. With notify, posts the insert or
     * update event.
     */
    public static void insertOrUpdate(Context context, SongDetailEntity entity, boolean notify) {
        if (context == null || entity == null) {
            Log.w(TAG, "insertOrUpdate context or entity == null");
            return;
        }
        FriendBuddyDao dao = dao(context);
        List<SongDetailEntity> old = dao.queryBuilder()
                .where(FriendBuddyDao.Properties.userId.eq(entity.getTitle())).limit(1).list();
        if (old.isEmpty()) {
            dao.insert(entity);
            if (notify) {
                EventBus.getDefault().post(new EventClass.FriendBuddyDBEvent.EventDBInsert(entity));
            }
        } else {
            entity.setId(old.get(0).getId());
            dao.update(entity);
            if (notify) {
                EventBus.getDefault().post(new EventClass.FriendBuddyDBEvent.EventDBUpdate(entity));
            }
        }
    }

    /**
     * Deletes every row of the user. With notify, posts UserIdDeleteEvent, which drops the row
     * from the friend list on screen.
     */
    public static void deleteByUserId(Context context, String userId, boolean notify) {
        if (context == null) {
            Log.w(TAG, "deleteByUserId context == null");
            return;
        }
        QueryBuilder<SongDetailEntity> qb = dao(context).queryBuilder()
                .where(FriendBuddyDao.Properties.userId.eq(userId));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        if (notify) {
            EventBus.getDefault().post(new FriendEvents.StringEvents.UserIdDeleteEvent(userId));
        }
    }
}
