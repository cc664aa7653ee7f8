/*
 * Groups plain event types for friend requests and friend lists; each carries at most one public
 * payload field set in its constructor, and some carry none, so their type alone is the signal.
 * Two nested groups separate database changes to RecordEntity records from changes to
 * SongDetailEntity records, each with insert, update and delete variants.
 */
package com.tormedor.friends.event;

import com.tormedor.greendao.RecordEntity;
import com.tormedor.greendao.SongDetailEntity;

public class EventClass {

    // 有新的好友请求
    public static class EventReceiveFriendApply {
    }

    // 新朋友的Frag的申请未读数量改变了
    public static class EventNewFriendApplyUnreadCountChange {
    }

    // 当删除好友时，刷新UI
    public static class EventFreshUIWhenDeleteFriend {
        /**
         * Identifies the removed friend; the constructor stores it without any check, so a null
         * passes through unchanged.
         */
        public String userId;

        public EventFreshUIWhenDeleteFriend(String userId) {
            this.userId = userId;
        }
    }

    // 当删除好友时，执行删除逻辑
    public static class EventLogicOperatorWhenDeleteFriend {
        /**
         * Holds the same kind of id as EventFreshUIWhenDeleteFriend; the two classes differ only
         * by type.
         */
        public String userId;

        public EventLogicOperatorWhenDeleteFriend(String userId) {
            this.userId = userId;
        }
    }

    // 收到别人同意好友申请通知， 重新拉取好友列表
    public static class EventReceiveAgreeFriendApply {
    }

    /**
     * Only namespaces the nested events, whose simple names such as EventDBInsert also occur in
     * FriendBuddyDBEvent, so references need the outer class name to tell them apart.
     */
    public static final class FriendApplyDBEvent {

        public static class EventDBInsert {
            /**
             * The whole affected record is passed, not just an id.
             */
            public RecordEntity friendApply;

            public EventDBInsert(RecordEntity friendApply) {
                this.friendApply = friendApply;
            }
        }

        public static class EventDBDeleted {
            public RecordEntity friendApply;

            public EventDBDeleted(RecordEntity friendApply) {
                this.friendApply = friendApply;
            }
        }

        public static class EventDBUpdate {
            public RecordEntity friendApply;

            public EventDBUpdate(RecordEntity friendApply) {
                this.friendApply = friendApply;
            }
        }
    }

    public static class FriendBuddyDBEvent {

        public static class EventDBInsert {
            public SongDetailEntity friendBuddy;

            public EventDBInsert(SongDetailEntity friendBuddy) {
                this.friendBuddy = friendBuddy;
            }
        }

        public static class EventDBUpdate {
            public SongDetailEntity friendBuddy;

            public EventDBUpdate(SongDetailEntity friendBuddy) {
                this.friendBuddy = friendBuddy;
            }
        }

        public static class EventDBDelete {
            public SongDetailEntity friendBuddy;

            public EventDBDelete(SongDetailEntity friendBuddy) {
                this.friendBuddy = friendBuddy;
            }
        }

        /**
         * Deletes by id alone, for when no SongDetailEntity is at hand.
         */
        public static class EventDBUserIdDelete {
            public String userId;

            public EventDBUserIdDelete(String userId) {
                this.userId = userId;
            }
        }
    }

}
