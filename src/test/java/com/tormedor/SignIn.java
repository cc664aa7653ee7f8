package com.tormedor;

import android.app.Application;

import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.ApiServer;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import backend.Services;

/** Signing in by phone against the backend stand-in, as the app's code screen does. */
public final class SignIn {
    private SignIn() {
    }

    /** Signs the phone's user in for the app as a returning user: session, device token, user id and user info. */
    public static void asUser(Application app, Services s, String phone) {
        String userId = s.backend.userByPhone(phone).userId;
        UserUtils.setToken(app, token(s, phone));
        UserUtils.setDeviceToken(app, "device");
        UserUtils.setIsNew(app, false);
        SpUtils.put(app, "userId", userId);
        UserInfo me = new UserInfo();
        me.setUserId(userId);
        UserInfoManager.getInstance().setUserInfo(me, false);
    }

    /** Asks for an SMS code for the phone, signs in with it and gives the session token. */
    public static String token(Services s, String phone) {
        ApiServer api = RetrofitManager.getInstance().getApiServer();
        Map<String, String> p = new HashMap<>();
        p.put("phone", phone);
        api.requestMessageCode(p).blockingFirst();
        p.put("smscode", s.backend.lastSmsCode(phone));
        return api.phoneLogin(p).blockingFirst().getData().getDatabody().getToken();
    }
}
