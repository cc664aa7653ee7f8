package com.tormedor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.tormedor.agora.engine.EngineThreadManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.greendao.GreenDaoManager;

/**
 * The application: holds the one instance that the app's classes reach through
 * getInstances/getInstance/getAppContext, and starts the SDKs, the local database and the RTC
 * engine thread.
 */
public class CBApp extends Application {
    private static CBApp instance;
    private static boolean incomeOpen = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.init("tormedor");
        GreenDaoManager.getInstance().init(this);
        EngineThreadManager.getInstance().start();
    }

    @Override
    public void onTerminate() {
        EngineThreadManager.getInstance().stop();
        super.onTerminate();
    }

    public static CBApp getInstances() {
        return instance;
    }

    public static CBApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** Logged in while a token is stored. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(UserUtils.getToken(instance));
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean isIncomeOpen() {
        return incomeOpen;
    }

    public static boolean isIncomeEnabled() {
        return isIncomeOpen();
    }
}
