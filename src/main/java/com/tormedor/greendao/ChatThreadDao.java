/*
 * Maps ChatThread objects to rows of the CHAT_THREAD SQLite table for greenDAO. Properties fixes
 * the column order, and createTable, both bindValues and both readEntity methods must all follow
 * that same order. The object columns are nullable and stored as NULL when the field is null. The
 * int columns are NOT NULL and always written. The row id is the key, and it is filled in by
 * SQLite on insert when the entity has none.
 */
package com.tormedor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_THREAD".
 */
public class ChatThreadDao extends AbstractDao<ChatThread, Long> {

    /**
     * Table name used in queries. It must match the name in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_THREAD";

    /**
     * Properties of entity ChatThread.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column's position: SQL bind index is position + 1, and the
         * cursor index is offset + position. For example, lastMsgTime at position 13 binds at 14
         * and is read at offset + 13.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java name and the column name differ here. SQL written by hand must use
         * msg_attachment.
         */
        public final static Property lastMsgAttachment = new Property(1, String.class, "lastMsgAttachment", false, "msg_attachment");
        public final static Property contactId = new Property(2, String.class, "contactId", false, "contactId");
        /**
         * Declared as int, so the column is NOT NULL and the value is read without a null check.
         */
        public final static Property sessionType = new Property(3, int.class, "sessionType", false, "sessionType");
        public final static Property threadToken = new Property(4, String.class, "threadToken", false, "threadToken");
        public final static Property extraInfo = new Property(5, String.class, "extraInfo", false, "extraInfo");
        public final static Property lastMsgContent = new Property(6, String.class, "lastMsgContent", false, "lastMsgContent");
        public final static Property lastMsgAccount = new Property(7, String.class, "lastMsgAccount", false, "lastMsgAccount");
        public final static Property lastMsgNickName = new Property(8, String.class, "lastMsgNickName", false, "lastMsgNickName");
        public final static Property lastMsgStatus = new Property(9, int.class, "lastMsgStatus", false, "lastMsgStatus");
        public final static Property lastMsgType = new Property(10, int.class, "lastMsgType", false, "lastMsgType");
        public final static Property lastMsgId = new Property(11, String.class, "lastMsgId", false, "lastMsgId");
        public final static Property tag = new Property(12, Long.class, "tag", false, "tag");
        public final static Property lastMsgTime = new Property(13, Long.class, "lastMsgTime", false, "lastMsgTime");
        public final static Property unreadCount = new Property(14, int.class, "unreadCount", false, "unreadCount");
    }

    /**
     * greenDAO's session passes in the config that holds the table's statements and identity
     * scope.
     */
    public ChatThreadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, opening an existing database leaves the table and its rows in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_THREAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"msg_attachment\" TEXT," + // 1: lastMsgAttachment
                "\"contactId\" TEXT," + // 2: contactId
                "\"sessionType\" INTEGER NOT NULL ," + // 3: sessionType
                "\"threadToken\" TEXT," + // 4: threadToken
                "\"extraInfo\" TEXT," + // 5: extraInfo
                "\"lastMsgContent\" TEXT," + // 6: lastMsgContent
                "\"lastMsgAccount\" TEXT," + // 7: lastMsgAccount
                "\"lastMsgNickName\" TEXT," + // 8: lastMsgNickName
                "\"lastMsgStatus\" INTEGER NOT NULL ," + // 9: lastMsgStatus
                "\"lastMsgType\" INTEGER NOT NULL ," + // 10: lastMsgType
                "\"lastMsgId\" TEXT," + // 11: lastMsgId
                "\"tag\" INTEGER," + // 12: tag
                "\"lastMsgTime\" INTEGER," + // 13: lastMsgTime
                "\"unreadCount\" INTEGER NOT NULL);"); // 14: unreadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes every stored thread. With ifExists false it fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_THREAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatThread entity) {
        // Clearing first matters because the statement is reused: any slot skipped below then
        // binds as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With a null id the slot stays NULL, so the INTEGER PRIMARY KEY gets a new rowid from
            // SQLite.
            stmt.bindLong(1, id);
        }

        String lastMsgAttachment = entity.getLastMsgAttachment();
        if (lastMsgAttachment != null) {
            stmt.bindString(2, lastMsgAttachment);
        }

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(3, contactId);
        }
        // Primitive fields are bound with no null check, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getSessionType());

        String threadToken = entity.getThreadToken();
        if (threadToken != null) {
            stmt.bindString(5, threadToken);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(6, extraInfo);
        }

        String lastMsgContent = entity.getLastMsgContent();
        if (lastMsgContent != null) {
            stmt.bindString(7, lastMsgContent);
        }

        String lastMsgAccount = entity.getLastMsgAccount();
        if (lastMsgAccount != null) {
            stmt.bindString(8, lastMsgAccount);
        }

        String lastMsgNickName = entity.getLastMsgNickName();
        if (lastMsgNickName != null) {
            stmt.bindString(9, lastMsgNickName);
        }
        stmt.bindLong(10, entity.getLastMsgStatus());
        stmt.bindLong(11, entity.getLastMsgType());

        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(12, lastMsgId);
        }

        Long tag = entity.getTag();
        if (tag != null) {
            stmt.bindLong(13, tag);
        }

        Long lastMsgTime = entity.getLastMsgTime();
        if (lastMsgTime != null) {
            stmt.bindLong(14, lastMsgTime);
        }
        stmt.bindLong(15, entity.getUnreadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatThread entity) {
        // Must bind exactly as the DatabaseStatement version above does, since greenDAO may use
        // either statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lastMsgAttachment = entity.getLastMsgAttachment();
        if (lastMsgAttachment != null) {
            stmt.bindString(2, lastMsgAttachment);
        }

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(3, contactId);
        }
        stmt.bindLong(4, entity.getSessionType());

        String threadToken = entity.getThreadToken();
        if (threadToken != null) {
            stmt.bindString(5, threadToken);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(6, extraInfo);
        }

        String lastMsgContent = entity.getLastMsgContent();
        if (lastMsgContent != null) {
            stmt.bindString(7, lastMsgContent);
        }

        String lastMsgAccount = entity.getLastMsgAccount();
        if (lastMsgAccount != null) {
            stmt.bindString(8, lastMsgAccount);
        }

        String lastMsgNickName = entity.getLastMsgNickName();
        if (lastMsgNickName != null) {
            stmt.bindString(9, lastMsgNickName);
        }
        stmt.bindLong(10, entity.getLastMsgStatus());
        stmt.bindLong(11, entity.getLastMsgType());

        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(12, lastMsgId);
        }

        Long tag = entity.getTag();
        if (tag != null) {
            stmt.bindLong(13, tag);
        }

        Long lastMsgTime = entity.getLastMsgTime();
        if (lastMsgTime != null) {
            stmt.bindLong(14, lastMsgTime);
        }
        stmt.bindLong(15, entity.getUnreadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatThread readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column positions 0 to 14. Reordering either one shifts
        // every field after the change.
        ChatThread entity = new ChatThread( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lastMsgAttachment
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactId
            cursor.getInt(offset + 3), // sessionType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // threadToken
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extraInfo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastMsgContent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMsgAccount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastMsgNickName
            cursor.getInt(offset + 9), // lastMsgStatus
            cursor.getInt(offset + 10), // lastMsgType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastMsgId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // tag
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // lastMsgTime
            cursor.getInt(offset + 14) // unreadCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatThread entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor above.
        // Each field, null ones included, is overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastMsgAttachment(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSessionType(cursor.getInt(offset + 3));
        entity.setThreadToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtraInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastMsgContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMsgAccount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastMsgNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastMsgStatus(cursor.getInt(offset + 9));
        entity.setLastMsgType(cursor.getInt(offset + 10));
        entity.setLastMsgId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTag(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLastMsgTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUnreadCount(cursor.getInt(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChatThread entity, long rowId) {
        // Copies the new rowid into the entity so that later update and delete calls on the same
        // object reach its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatThread entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatThread entity) {
        // Throws on a null entity, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update write changed rows back by _id.
        return true;
    }

}
