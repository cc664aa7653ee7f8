package com.tormedor;

import com.tormedor.net.ApiServer;
import com.tormedor.net.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

import backend.Services;

/** Signing in by phone against the backend stand-in, as the app's code screen does. */
public final class SignIn {
    private SignIn() {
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
