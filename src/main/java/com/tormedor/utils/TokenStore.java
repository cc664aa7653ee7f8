package com.tormedor.utils;

import android.content.Context;

import com.tormedor.bean.UserUtils;

/**
 * Ends the session on logout.
 */
public class TokenStore {
    /**
     * Forgets the stored token of the session md5Token belongs to, so the next start goes through
     * sign-in again.
     */
    public static void clear(Context context, String md5Token) {
        UserUtils.setToken(context, "");
    }
}
