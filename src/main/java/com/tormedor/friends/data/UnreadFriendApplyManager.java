package com.tormedor.friends.data;

/**
 * Count of friend applies received and not yet looked at; the friend-list rows show a dot while it
 * is above zero. Changed on the main thread only.
 */
public class UnreadFriendApplyManager {

    public static int sUnreadNewFriendApplyCount;

    public static void increment() {
        sUnreadNewFriendApplyCount++;
    }

    public static void decrement() {
        if (sUnreadNewFriendApplyCount > 0) {
            sUnreadNewFriendApplyCount--;
        }
    }

    public static void reset() {
        sUnreadNewFriendApplyCount = 0;
    }
}
