/*
 * Looks up a song's stored music path, lyric path and time slice in the local song_message table
 * on a background thread, matching the entity's sing id. Results go into the three string fields;
 * the task returns null, and the post-execute step only calls through to the superclass.
 */
package com.tormedor.main.musicutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.tormedor.MySQLiteOpenHelper;
import com.tormedor.bean.SongEntity;

public class MusicDbAsyncTask extends AsyncTask<Void, Void, Object> {

    private String mMusicPath = "";//音乐存放的路径
    private String mMusicLyricPath = "";//歌词存放的路径
    private String mMusicSlice = "";
    private SongEntity songEntity;
    private Context mContext;


    public MusicDbAsyncTask(Context context, SongEntity entity) {
        mContext=context;
        songEntity = entity;

    }

    @Override
    protected Object doInBackground(Void... params) {
        //查询数据库
        try {

            MySQLiteOpenHelper sqLiteOpenHelper = new MySQLiteOpenHelper(mContext);
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            // Columns are read back by index in the order listed here: path, lyric path, then time
            // slice.
            Cursor cursor = db.query("song_message", new String[]{"MusicPath", "MusicLyricPath", "MusicTimeSlice"}, "MusicSingId=?", new String[]{songEntity.getSingId()}, null, null, null);
            // With several matching rows the loop overwrites the fields each time, so the last row
            // wins; with no rows the fields keep their initial values.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mMusicPath = cursor.getString(0);
                    mMusicLyricPath = cursor.getString(1);
                    mMusicSlice = cursor.getString(2);
                }
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
    }

}
