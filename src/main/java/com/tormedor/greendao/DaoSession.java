/*
 * Builds and holds four greenDAO DAOs that share one Database. The constructor clones each DAO's
 * config from the supplied map and gives the clone an identity scope of the requested type. It
 * then creates the DAO with that config and this session, and registers it under an entity class.
 * clear empties every identity scope, so later loads read rows from the database instead of
 * returning cached objects.
 */
package com.tormedor.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig friendApplyDaoConfig;
    private final DaoConfig friendBuddyDaoConfig;
    private final DaoConfig chatThreadDaoConfig;
    private final DaoConfig musicSongDaoConfig;

    private final FriendApplyDao friendApplyDao;
    private final FriendBuddyDao friendBuddyDao;
    private final ChatThreadDao chatThreadDao;
    private final MusicSongDao musicSongDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, apart from other sessions built from
        // the same map. If the map has no entry for a DAO class, get returns null and clone throws
        // NullPointerException.
        friendApplyDaoConfig = daoConfigMap.get(FriendApplyDao.class).clone();
        friendApplyDaoConfig.initIdentityScope(type);

        friendBuddyDaoConfig = daoConfigMap.get(FriendBuddyDao.class).clone();
        friendBuddyDaoConfig.initIdentityScope(type);

        chatThreadDaoConfig = daoConfigMap.get(ChatThreadDao.class).clone();
        chatThreadDaoConfig.initIdentityScope(type);

        musicSongDaoConfig = daoConfigMap.get(MusicSongDao.class).clone();
        musicSongDaoConfig.initIdentityScope(type);

        // Each DAO is created only after its config has its scope, and each DAO is tied back to
        // this session.
        friendApplyDao = new FriendApplyDao(friendApplyDaoConfig, this);
        friendBuddyDao = new FriendBuddyDao(friendBuddyDaoConfig, this);
        chatThreadDao = new ChatThreadDao(chatThreadDaoConfig, this);
        musicSongDao = new MusicSongDao(musicSongDaoConfig, this);
        // registerDao lets AbstractDaoSession's generic insert, load and delete calls find a DAO
        // from an entity's class.
        registerDao(RecordEntity.class, friendApplyDao);
        registerDao(SongDetailEntity.class, friendBuddyDao);
        registerDao(ChatThread.class, chatThreadDao);
        registerDao(MusicSong.class, musicSongDao);
    }

    /**
     * Call this after rows change outside these DAOs, so that stale cached entities are not handed
     * back.
     */
    public void clear() {
        friendApplyDaoConfig.clearIdentityScope();
        friendBuddyDaoConfig.clearIdentityScope();
        chatThreadDaoConfig.clearIdentityScope();
        musicSongDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, and it lives as long as this
     * session.
     */
    public FriendApplyDao getFriendApplyDao() {
        return friendApplyDao;
    }

    public FriendBuddyDao getFriendBuddyDao() {
        return friendBuddyDao;
    }

    public ChatThreadDao getChatThreadDao() {
        return chatThreadDao;
    }

    public MusicSongDao getMusicSongDao() {
        return musicSongDao;
    }

}
