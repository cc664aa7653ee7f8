/*
 * Creates the SQLite file song.db with one table, song_message, in which each stored song's name,
 * author, file paths, URLs, duration and time slices are kept as text columns. SQLiteOpenHelper
 * calls onCreate on the first open and onUpgrade when the stored version is lower than DB_VERSION.
 */
package com.tormedor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of downloaded songs: table song_message, one row per song file with its lyric
 * file and time slices.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "song.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which throws away every stored row.
     */
    private static final int DB_VERSION = 1;

    public MySQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except _id is TEXT, so duration and time slices come back as strings.
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE song_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, MusicName TEXT,"
                + " MusicPath TEXT, MusicLyricPath TEXT, MusicAuthor TEXT, MusicLyricurl TEXT,"
                + " MusicSingUrl TEXT, MusicSingId TEXT, MusicDuration TEXT, MusicTimeSlice TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table instead of migrating it, and onCreate then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS song_message");
        onCreate(db);
    }
}
