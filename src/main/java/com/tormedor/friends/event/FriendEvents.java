/*
 * Groups the event objects sent over EventBus among the friend screens; each is a plain holder
 * whose public fields are set only by its constructor and read by subscribers. The classes with no
 * fields carry no data, and a subscriber reacts to their type alone: in FriendsFragment a
 * FriendListEvents starts a server fetch, a ReceiveApplyEvent raises the unread counter and an
 * UnreadEvent redraws the list.
 */
package com.tormedor.friends.event;

import com.tormedor.greendao.RecordEntity;
import com.tormedor.greendao.SongDetailEntity;

public class FriendEvents {
    public static class FriendListEvents {

    }

    public static class ReceiveApplyEvent {

    }

    public static class UnreadEvent {

    }

    /**
     * FriendsFragment posts this from onDelete and, on receiving it, drops the friend with this id
     * from its adapter and its full list.
     */
    public static class FriendDeletedEvent {
        public String userId;

        public FriendDeletedEvent(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Carries the same id as FriendDeletedEvent; FriendsFragment.onDelete posts it just before
     * that event.
     */
    public static class FriendRemovedEvent {
        public String userId;

        public FriendRemovedEvent(String userId) {
            this.userId = userId;
        }
    }

    public static class StringEvents {
        public static class ApplyEvent {
            public SongDetailEntity entity;

            public ApplyEvent(SongDetailEntity entity) {
                this.entity = entity;
            }
        }

        public static class UnreadCountEvent {
            public SongDetailEntity entity;

            public UnreadCountEvent(SongDetailEntity entity) {
                this.entity = entity;
            }
        }

        public static class FriendDeleteEvent {
            public SongDetailEntity entity;

            public FriendDeleteEvent(SongDetailEntity entity) {
                this.entity = entity;
            }
        }

        public static class UserIdDeleteEvent {
            /**
             * FriendsFragment handles this event the same way as FriendDeletedEvent, removing the
             * id from both lists.
             */
            public String userId;

            public UserIdDeleteEvent(String userId) {
                this.userId = userId;
            }
        }
    }

    public static final class UserGreenDaoEvents {
        /**
         * UserEventA, UserEventB and UserEventC each wrap one RecordEntity and differ only by
         * type, which is how a subscriber tells them apart.
         */
        public static class UserEventA {
            public RecordEntity entity;

            public UserEventA(RecordEntity entity) {
                this.entity = entity;
            }
        }

        public static class UserEventB {
            public RecordEntity entity;

            public UserEventB(RecordEntity entity) {
                this.entity = entity;
            }
        }

        public static class UserEventC {
            public RecordEntity entity;

            public UserEventC(RecordEntity entity) {
                this.entity = entity;
            }
        }
    }
}
