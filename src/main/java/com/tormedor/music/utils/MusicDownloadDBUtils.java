/*
 * Looks up a stored MusicSong by its song id through the greenDAO session, returning the first
 * matching row or null.
 */
package com.tormedor.music.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormedor.greendao.DaoSession;
import com.tormedor.greendao.GreenDaoManager;
import com.tormedor.greendao.MusicSong;
import com.tormedor.greendao.MusicSongDao;

import java.util.List;

public class MusicDownloadDBUtils {

    private static final String TAG = "MusicDownloadDBUtils";

    /**
     * 根据歌曲ID查询歌曲
     */
    public static MusicSong query(Context context, String songId) {
        // A null or empty songId returns null without opening a DAO session.
        if (TextUtils.isEmpty(songId)) {
            Log.w(TAG, " query songId is empty");
            return null;
        }

        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession(context);
        MusicSongDao songDao = daoSession.getMusicSongDao();
        List<MusicSong> songList = songDao.queryBuilder().where(MusicSongDao.Properties.SongId.eq(songId)).list();
        // If several rows share the songId, only the first in query order is returned; no match
        // gives null.
        if (songList != null && !songList.isEmpty()) {
            MusicSong musicSong = songList.get(0);
            return musicSong;
        }
        return null;
    }
}
