// Stand-in for RongCloud IMKit 2.x: the cache of users' names and portraits, filled as chats
// are opened (RongIM.startPrivateChat).
package io.rong.imkit.userInfoCache;

import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** null when the user is not cached. */
    public UserInfo getUserInfo(String userId) {
        return userId == null ? null : cache.get(userId);
    }

    public void setUserInfo(UserInfo info) {
        cache.put(info.getUserId(), info);
    }
}
