package com.tormedor.friends.data;

import android.text.TextUtils;

import com.tormedor.friends.model.FriendBuddyModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory friends by user id, filled from the server friend list. Written from background
 * threads and read on the main thread.
 */
public class FriendBuddyCache {

    private static final FriendBuddyCache INSTANCE = new FriendBuddyCache();

    private final Map<String, BuddyInfo> buddies = new ConcurrentHashMap<>();

    public static FriendBuddyCache getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the user is not a cached friend.
     */
    public BuddyInfo getBuddy(String userId) {
        return TextUtils.isEmpty(userId) ? null : buddies.get(userId);
    }

    public void putBuddy(FriendBuddyModel model) {
        if (model != null && !TextUtils.isEmpty(model.getUserId())) {
            BuddyInfo info = new BuddyInfo();
            info.nickname = model.getName();
            info.avatarUrl = model.getAvatarUrl();
            buddies.put(model.getUserId(), info);
        }
    }

    public void removeBuddy(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            buddies.remove(userId);
        }
    }

    public static class BuddyInfo {
        public String nickname;
        public String avatarUrl;
    }
}
