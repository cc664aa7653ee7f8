package com.tormedor.friends.data;

import android.content.Context;
import android.util.Log;

import com.tormedor.friends.event.EventClass;
import com.tormedor.greendao.FriendApplyDao;
import com.tormedor.greendao.GreenDaoManager;
import com.tormedor.greendao.RecordEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Static greenDAO access for friend applies (FRIEND_APPLY rows, kept as RecordEntity). Rows are
 * matched by the applicant's user id, which NewFriendApplyModel keeps as applyMessage (cover).
 */
public class FriendApplyDBUtils {
    private static final String TAG = "FriendApplyDBUtils";

    private static FriendApplyDao dao(Context context) {
        return GreenDaoManager.getInstance().getDaoSession(context).getFriendApplyDao();
    }

    private static QueryBuilder<RecordEntity> byApplicant(Context context, RecordEntity entity) {
        return dao(context).queryBuilder().where(FriendApplyDao.Properties.applyMessage.eq(entity.getCover()));
    }

    /**
     * A null context gives an empty list rather than null.
     */
    public static List<RecordEntity> loadAll(Context context) {
        return context == null ? new ArrayList<RecordEntity>() : dao(context).loadAll();
    }

    /**
     * Replaces the applicant's row, or adds one. With notify, posts the insert or update event.
     */
    public static void insertOrUpdate(Context context, RecordEntity entity, boolean notify) {
        if (context == null || entity == null) {
            Log.w(TAG, "insertOrUpdate context or entity == null");
            return;
        }
        List<RecordEntity> old = byApplicant(context, entity).limit(1).list();
        if (old.isEmpty()) {
            dao(context).insert(entity);
            if (notify) {
                EventBus.getDefault().post(new EventClass.FriendApplyDBEvent.EventDBInsert(entity));
            }
        } else {
            entity.setId(old.get(0).getId());
            dao(context).update(entity);
            if (notify) {
                EventBus.getDefault().post(new EventClass.FriendApplyDBEvent.EventDBUpdate(entity));
            }
        }
    }

    /**
     * Deletes the applicant's rows; true when there was one. With notify, posts the delete event.
     */
    public static boolean delete(Context context, RecordEntity entity, boolean notify) {
        if (context == null || entity == null) {
            Log.w(TAG, "delete context or entity == null");
            return false;
        }
        QueryBuilder<RecordEntity> qb = byApplicant(context, entity);
        boolean found = qb.count() > 0;
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        if (notify) {
            EventBus.getDefault().post(new EventClass.FriendApplyDBEvent.EventDBDeleted(entity));
        }
        return found;
    }
}
