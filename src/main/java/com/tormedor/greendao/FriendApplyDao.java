/*
 * Maps RecordEntity objects to rows of FRIEND_APPLY for greenDAO. Writes go through bindValues,
 * which fills a prepared statement's ten parameters from the entity's getters. Reads go through
 * readEntity, which rebuilds an entity from ten cursor columns starting at an offset. Both
 * directions depend on the column order of createTable and Properties, because every position is
 * fixed by index. After an insert, updateKeyAfterInsert writes the new row id back into the entity
 * so getKey and hasKey see it.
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
 * DAO for table "FRIEND_APPLY"; a friend apply is kept as a RecordEntity (see NewFriendApplyModel.buildEntity).
 */
public class FriendApplyDao extends AbstractDao<RecordEntity, Long> {

    public static final String TABLENAME = "FRIEND_APPLY";

    /**
     * Properties of entity RecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 are the column positions readEntity reads from. A statement's bind index
         * is the ordinal plus one, so sourceType, ordinal 2, binds at 3.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property applicantId = new Property(1, String.class, "applicantId", false, "APPLICANT_ID");
        public final static Property sourceType = new Property(2, int.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property applicantName = new Property(3, String.class, "applicantName", false, "APPLICANT_NAME");
        public final static Property applyMessage = new Property(4, String.class, "applyMessage", false, "APPLY_MESSAGE");
        public final static Property applyStatus = new Property(5, int.class, "applyStatus", false, "APPLY_STATUS");
        public final static Property remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property applyTime = new Property(7, long.class, "applyTime", false, "APPLY_TIME");
        public final static Property handleStatus = new Property(8, int.class, "handleStatus", false, "HANDLE_STATUS");
        public final static Property extraInfo = new Property(9, String.class, "extraInfo", false, "EXTRA_INFO");
    }

    public FriendApplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty string gives a plain CREATE TABLE, which fails if FRIEND_APPLY already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns filled from primitive getters are NOT NULL; the text columns and _id may be
        // NULL. AUTOINCREMENT stops SQLite from handing out a row id again, even after the highest
        // row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_APPLY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APPLICANT_ID\" TEXT," + // 1: applicantId
                "\"SOURCE_TYPE\" INTEGER NOT NULL ," + // 2: sourceType
                "\"APPLICANT_NAME\" TEXT," + // 3: applicantName
                "\"APPLY_MESSAGE\" TEXT," + // 4: applyMessage
                "\"APPLY_STATUS\" INTEGER NOT NULL ," + // 5: applyStatus
                "\"REMARK\" TEXT," + // 6: remark
                "\"APPLY_TIME\" INTEGER NOT NULL ," + // 7: applyTime
                "\"HANDLE_STATUS\" INTEGER NOT NULL ," + // 8: handleStatus
                "\"EXTRA_INFO\" TEXT);"); // 9: extraInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_APPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordEntity entity) {
        // Clearing first means a column skipped below for a null value goes in as NULL, not as
        // whatever was bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Getters map to columns by position: title to APPLICANT_ID, type to SOURCE_TYPE, url to
        // APPLICANT_NAME, cover to APPLY_MESSAGE, duration to APPLY_STATUS, artist to REMARK,
        // timestamp to APPLY_TIME, count to HANDLE_STATUS and extra to EXTRA_INFO.
        String applicantId = entity.getTitle();
        if (applicantId != null) {
            stmt.bindString(2, applicantId);
        }
        // Primitive values are always bound, which matches the NOT NULL columns.
        stmt.bindLong(3, entity.getType());

        String applicantName = entity.getUrl();
        if (applicantName != null) {
            stmt.bindString(4, applicantName);
        }

        String applyMessage = entity.getCover();
        if (applyMessage != null) {
            stmt.bindString(5, applyMessage);
        }
        stmt.bindLong(6, entity.getDuration());

        String remark = entity.getArtist();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        stmt.bindLong(8, entity.getTimestamp());
        stmt.bindLong(9, entity.getCount());

        String extraInfo = entity.getExtra();
        if (extraInfo != null) {
            stmt.bindString(10, extraInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordEntity entity) {
        // Same bindings as the DatabaseStatement overload above, for the platform statement type;
        // change both together or the two write paths disagree.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String applicantId = entity.getTitle();
        if (applicantId != null) {
            stmt.bindString(2, applicantId);
        }
        stmt.bindLong(3, entity.getType());

        String applicantName = entity.getUrl();
        if (applicantName != null) {
            stmt.bindString(4, applicantName);
        }

        String applyMessage = entity.getCover();
        if (applyMessage != null) {
            stmt.bindString(5, applyMessage);
        }
        stmt.bindLong(6, entity.getDuration());

        String remark = entity.getArtist();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        stmt.bindLong(8, entity.getTimestamp());
        stmt.bindLong(9, entity.getCount());

        String extraInfo = entity.getExtra();
        if (extraInfo != null) {
            stmt.bindString(10, extraInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so NULL becomes Java null; NOT NULL columns are
        // read straight into primitives. With offset 3, for example, APPLICANT_ID comes from
        // column 4 and EXTRA_INFO from column 12.
        RecordEntity entity = new RecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // applicantId
            cursor.getInt(offset + 2), // sourceType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // applicantName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // applyMessage
            cursor.getInt(offset + 5), // applyStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.getLong(offset + 7), // applyTime
            cursor.getInt(offset + 8), // handleStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // extraInfo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecordEntity entity, int offset) {
        // Refills an existing entity with the same column-to-setter mapping the constructor call
        // above uses; the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // APPLY_STATUS goes back into duration, and HANDLE_STATUS below into count, mirroring
        // bindValues.
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setArtist(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.getLong(offset + 7));
        entity.setCount(cursor.getInt(offset + 8));
        entity.setExtra(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(RecordEntity entity, long rowId) {
        // rowId is the SQLite row id of the new row, which is the _id value because _id is the
        // INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordEntity entity) {
        // A null entity yields a null key here, while hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordEntity entity) {
        // A null entity throws NullPointerException here; false means the entity has no id yet, as
        // before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
