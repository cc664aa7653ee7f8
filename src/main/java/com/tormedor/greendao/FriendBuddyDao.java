/*
 * Maps SongDetailEntity objects to rows of the FRIEND_BUDDY SQLite table for greenDAO, using one
 * Long key column "_id" plus eight TEXT columns. AbstractDao drives the calls. On insert or update
 * it asks bindValues to fill a prepared statement. On queries it calls readKey and readEntity with
 * the cursor offset where this table's columns start. After an insert it passes the new row id to
 * updateKeyAfterInsert. Every method addresses columns purely by position, so the Property
 * ordinals, the CREATE TABLE column order, the bind positions and the cursor offsets must stay
 * aligned.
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
 * DAO for table "FRIEND_BUDDY".
 */
public class FriendBuddyDao extends AbstractDao<SongDetailEntity, Long> {

    /**
     * createTable and dropTable write this same name into their SQL literally, so renaming it here
     * alone would leave them pointing at the old table.
     */
    public static final String TABLENAME = "FRIEND_BUDDY";

    /**
     * Column properties of the entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag and "_id" is the physical key column; ordinals 0
         * through 8 equal the cursor positions, relative to offset, that readEntity reads.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property age = new Property(4, String.class, "age", false, "AGE");
        public final static Property avatarUrl = new Property(5, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property onlineStatus = new Property(6, String.class, "onlineStatus", false, "ONLINE_STATUS");
        public final static Property messageCount = new Property(7, String.class, "messageCount", false, "MESSAGE_COUNT");
        public final static Property extraInfo = new Property(8, String.class, "extraInfo", false, "EXTRA_INFO");
    }

    public FriendBuddyDao(DaoConfig config) {
        super(config);
    }

    public FriendBuddyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "FRIEND_BUDDY"
        // (...), so calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a fresh key to a row
        // inserted without a bound id and does not reuse keys of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_BUDDY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"SEX\" TEXT," + // 3: sex
                "\"AGE\" TEXT," + // 4: age
                "\"AVATAR_URL\" TEXT," + // 5: avatarUrl
                "\"ONLINE_STATUS\" TEXT," + // 6: onlineStatus
                "\"MESSAGE_COUNT\" TEXT," + // 7: messageCount
                "\"EXTRA_INFO\" TEXT);"); // 8: extraInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_BUDDY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongDetailEntity entity) {
        // Null fields are skipped below, so bindings are cleared first; otherwise a reused
        // statement would keep the previous entity's value in that slot, while a cleared parameter
        // binds as NULL.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so the id goes to position 1 and each following getter
        // to the next position, up to 9. A null id leaves position 1 NULL so SQLite assigns the
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getTitle();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String name = entity.getArtist();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String sex = entity.getAlbum();
        if (sex != null) {
            stmt.bindString(4, sex);
        }

        String age = entity.getLyric();
        if (age != null) {
            stmt.bindString(5, age);
        }

        String avatarUrl = entity.getCover();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }

        String onlineStatus = entity.getUrl();
        if (onlineStatus != null) {
            stmt.bindString(7, onlineStatus);
        }

        String messageCount = entity.getLanguage();
        if (messageCount != null) {
            stmt.bindString(8, messageCount);
        }

        String extraInfo = entity.getGenre();
        if (extraInfo != null) {
            stmt.bindString(9, extraInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongDetailEntity entity) {
        // Performs the same binding as the DatabaseStatement overload, for the plain Android
        // SQLiteStatement path. A change to the column mapping must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getTitle();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String name = entity.getArtist();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String sex = entity.getAlbum();
        if (sex != null) {
            stmt.bindString(4, sex);
        }

        String age = entity.getLyric();
        if (age != null) {
            stmt.bindString(5, age);
        }

        String avatarUrl = entity.getCover();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }

        String onlineStatus = entity.getUrl();
        if (onlineStatus != null) {
            stmt.bindString(7, onlineStatus);
        }

        String messageCount = entity.getLanguage();
        if (messageCount != null) {
            stmt.bindString(8, messageCount);
        }

        String extraInfo = entity.getGenre();
        if (extraInfo != null) {
            stmt.bindString(9, extraInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this table's block in the cursor. The offset is
        // where that block starts: 0 for a plain query, or later when another table's columns come
        // first in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SongDetailEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the nine consecutive columns starting at offset, turning SQL
        // NULL into Java null in each one. With offset 3, id comes from column 3 and the last
        // value from column 11.
        SongDetailEntity entity = new SongDetailEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // age
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // onlineStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // messageCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // extraInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SongDetailEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same column order as the
        // constructor call above, so the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLyric(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLanguage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGenre(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SongDetailEntity entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so a later update or delete
        // of that object targets the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SongDetailEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongDetailEntity entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares instances mutable, which matches the setter-based readEntity and
        // updateKeyAfterInsert above.
        return true;
    }
    
}
