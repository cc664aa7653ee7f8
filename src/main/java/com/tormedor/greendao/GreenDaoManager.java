/*
 * Opens one writable SQLite database named DB_NAME and keeps the DaoMaster and DaoSession built on
 * it in static fields shared by the single instance. Callers may call init up front, or let either
 * getter open the database the first time its field is still null. Each call to init builds a new
 * helper and replaces both fields.
 */
package com.tormedor.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class GreenDaoManager {

    public static final String DB_NAME = "tormedor.db";
    private static final String TAG = "GreenDaoManager";
    /**
     * Static, so the master and session are shared by every caller of the single instance.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;


    private GreenDaoManager() {
    }

    /**
     * 单一实例
     **/
    private static class SingletonHolder {
        private static final GreenDaoManager INSTANCE = new GreenDaoManager();
    }

    public static GreenDaoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final void init(Context context) {
        initDao(context);
    }

    /**
     * The order is fixed: the session comes from the master, and the master needs the open
     * database.
     */
    private void initDao(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null)
            initDao(context);
        return daoMaster;
    }

    public DaoSession getDaoSession(Context context) {
        if (daoSession == null)
            initDao(context);
        return daoSession;
    }
}
