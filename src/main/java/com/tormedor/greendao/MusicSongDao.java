/*
 * Maps MusicSong objects to rows of MUSIC_SONG for greenDAO. bindValues fills eight statement
 * parameters from the getters, and readEntity rebuilds or refills an entity from eight cursor
 * columns starting at an offset. Both rely on the column order of createTable and Properties, so a
 * new column has to be added at the same position in all of them. After an insert,
 * updateKeyAfterInsert copies the row id into the entity, which is what getKey and hasKey then
 * report.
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
 * DAO for table "MUSIC_SONG".
 */
public class MusicSongDao extends AbstractDao<MusicSong, Long> {

    public static final String TABLENAME = "MUSIC_SONG";

    /**
     * Properties of entity MusicSong.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike FRIEND_APPLY, the column names equal the property names: songId is stored in
         * column songId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SongId = new Property(1, String.class, "songId", false, "songId");
        public final static Property SongName = new Property(2, String.class, "songName", false, "songName");
        public final static Property SongLocalName = new Property(3, String.class, "songLocalName", false, "songLocalName");
        public final static Property SongLocalPath = new Property(4, String.class, "songLocalPath", false, "songLocalPath");
        public final static Property LrcLocalName = new Property(5, String.class, "lrcLocalName", false, "lrcLocalName");
        public final static Property LrcLocalPath = new Property(6, String.class, "lrcLocalPath", false, "lrcLocalPath");
        public final static Property ExtraInfo = new Property(7, String.class, "extraInfo", false, "extraInfo");
    }

    public MusicSongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty string gives a plain CREATE TABLE, which fails if MUSIC_SONG already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may hand out an id again
        // once the highest row is deleted. Every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_SONG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"songId\" TEXT," + // 1: SongId
                "\"songName\" TEXT," + // 2: SongName
                "\"songLocalName\" TEXT," + // 3: SongLocalName
                "\"songLocalPath\" TEXT," + // 4: SongLocalPath
                "\"lrcLocalName\" TEXT," + // 5: LrcLocalName
                "\"lrcLocalPath\" TEXT," + // 6: LrcLocalPath
                "\"extraInfo\" TEXT);"); // 7: ExtraInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicSong entity) {
        // Clearing first makes each skipped null value go in as NULL rather than a value left from
        // the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each text value binds at its property ordinal plus one, so songId, ordinal 1, binds at
        // parameter 2; a null leaves the parameter NULL.
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(2, songId);
        }

        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(3, songName);
        }

        String songLocalName = entity.getSongLocalName();
        if (songLocalName != null) {
            stmt.bindString(4, songLocalName);
        }

        String songLocalPath = entity.getSongLocalPath();
        if (songLocalPath != null) {
            stmt.bindString(5, songLocalPath);
        }

        String lrcLocalName = entity.getLrcLocalName();
        if (lrcLocalName != null) {
            stmt.bindString(6, lrcLocalName);
        }

        String lrcLocalPath = entity.getLrcLocalPath();
        if (lrcLocalPath != null) {
            stmt.bindString(7, lrcLocalPath);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicSong entity) {
        // Same bindings as the DatabaseStatement overload above; both must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(2, songId);
        }

        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(3, songName);
        }

        String songLocalName = entity.getSongLocalName();
        if (songLocalName != null) {
            stmt.bindString(4, songLocalName);
        }

        String songLocalPath = entity.getSongLocalPath();
        if (songLocalPath != null) {
            stmt.bindString(5, songLocalPath);
        }

        String lrcLocalName = entity.getLrcLocalName();
        if (lrcLocalName != null) {
            stmt.bindString(6, lrcLocalName);
        }

        String lrcLocalPath = entity.getLrcLocalPath();
        if (lrcLocalPath != null) {
            stmt.bindString(7, lrcLocalPath);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and _id comes first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MusicSong readEntity(Cursor cursor, int offset) {
        // All eight columns are nullable, so each is checked with isNull. The offset shifts every
        // index: with offset 2, lrcLocalPath is read from column 8.
        MusicSong entity = new MusicSong( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // songId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // songLocalName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // songLocalPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lrcLocalName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lrcLocalPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extraInfo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MusicSong entity, int offset) {
        // Refills an existing entity using the same column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSongName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSongLocalName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSongLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLrcLocalName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLrcLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtraInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(MusicSong entity, long rowId) {
        // rowId is the new row's SQLite row id, equal to _id because _id is the INTEGER PRIMARY
        // KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicSong entity) {
        // A null entity yields a null key here, while hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MusicSong entity) {
        // A null entity throws NullPointerException; false means no id has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
