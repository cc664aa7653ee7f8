/*
 * Keeps one shared UserInfo for the whole process behind synchronized methods. getUserInfo reads
 * it through UserUtils on first use. Each setter changes that object and then calls changed, which
 * writes the whole object back under KEY and, if asked, posts a ScoreInfo event. clearUserInfo
 * resets the object in memory and removes the stored key, but posts nothing.
 */
package com.tormedor.bean;

import com.tormedor.CBApp;
import com.tormedor.guesssong.config.GuessSongConstants;
import com.tormedor.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the signed-in user. It is loaded from SpUtils "userinfo" on first use, and every change
 * through this class is stored there again. A true notify flag posts GuessSongConstants.ScoreInfo,
 * on which the game screens redraw money and card counts.
 */
public class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();
    private static final String KEY = "userinfo";

    private UserInfo userInfo;

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the user only while the field is null. Later calls return the same object, so any
     * caller that holds it sees changes made through the setters.
     */
    public synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = UserUtils.getUserInfo(CBApp.getAppContext());
        }
        return userInfo;
    }

    public synchronized void setUserInfo(UserInfo info, boolean notify) {
        // A null argument becomes an empty UserInfo, so the setters below always have an object to
        // change.
        userInfo = info == null ? new UserInfo() : info;
        changed(notify);
    }

    public synchronized void setMoney(double money, boolean notify) {
        getUserInfo().setMoney(money);
        changed(notify);
    }

    public synchronized void addMoney(double money, boolean notify) {
        // Reading and writing happen inside one synchronized method, so two concurrent adds are
        // not lost. For example, 10.5 plus 2 stores 12.5.
        getUserInfo().setMoney(getUserInfo().getMoney() + money);
        changed(notify);
    }

    public synchronized void setReliveCardCount(int count, boolean notify) {
        getUserInfo().setLifeCount(count);
        changed(notify);
    }

    public synchronized void setQuestionCount(int count, boolean notify) {
        getUserInfo().setQuestionCount(count);
        changed(notify);
    }

    public synchronized void setVideoCount(int count, boolean notify) {
        getUserInfo().setVideoCount(count);
        changed(notify);
    }

    /**
     * Posts no ScoreInfo, so screens that listen keep their old numbers until the next change that
     * notifies.
     */
    public synchronized void clearUserInfo() {
        userInfo = new UserInfo();
        SpUtils.remove(CBApp.getAppContext(), KEY);
    }

    /**
     * Runs with the caller's lock held and stores the whole current object, not just the field
     * that changed.
     */
    private void changed(boolean notify) {
        SpUtils.put(CBApp.getAppContext(), KEY, userInfo);
        if (notify) {
            EventBus.getDefault().post(new GuessSongConstants.ScoreInfo());
        }
    }
}
