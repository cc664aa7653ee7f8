/*
 * Looks up a downloaded song row in the local greenDAO database by its song id. It returns the
 * first matching MusicSong, or null when the id is empty or no row matches.
 */
package com.tormedor.musicplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormedor.greendao.GreenDaoManager;
import com.tormedor.greendao.MusicSong;
import com.tormedor.greendao.MusicSongDao;

import java.util.List;

public class MusicDownloadDBUtils {
    private static final String TAG = "MusicDownloadDBUtils";

    public static MusicSong querySongById(Context context, String uuid) {
        MusicSong result = null;
        // An empty id returns null without touching the database.
        if (TextUtils.isEmpty(uuid)) {
            Log.w(TAG, " query songId is empty");
            return result;
        }
        // Queries rows whose SongId equals uuid; if several match, only the first returned is
        // used.
        List<MusicSong> entityList = GreenDaoManager.getInstance().getDaoSession(context).getMusicSongDao().queryBuilder().where(MusicSongDao.Properties.SongId.eq(uuid)).list();
        if (entityList == null || entityList.isEmpty()) {
            return result;
        }
        result = entityList.get(0);
        return result;
    }

}
