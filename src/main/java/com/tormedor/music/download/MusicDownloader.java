/*
 * Downloads a song file and then its lyric file into the "music" directory through FileDownloader,
 * and reports each step as a DownloadEvent on the default EventBus. downloadMusicAndLrc starts the
 * song download with a callback that posts SONG_* events and, only when the song completes, calls
 * downloadLrc with an EventPostingCallback that posts LRC_* events. A song error, an empty song
 * URL or a song already downloading therefore ends the chain before any lyric request. The path
 * getters use the same toFileName rule as the downloads, so they point to where the files are
 * saved.
 */
package com.tormedor.music.download;

import android.text.TextUtils;
import android.util.Log;

import com.tormedor.bean.SongEntity;
import com.tormedor.net.download.FileDownloader;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class MusicDownloader {
    private static final String LOG_TAG = "MusicAndLrcDownloader";
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_LABEL = "";
    public static final String MUSIC_DIR_NAME = "music";

    // Posts lyric download events for the given song
    private static class EventPostingCallback implements FileDownloader.DownloadCallback {
        private SongEntity song;

        public EventPostingCallback(SongEntity song) {
            this.song = song;
        }

        @Override
        public void onStart(String url, String cacheKey) {
            EventBus.getDefault().post(new DownloadEvents.DownloadEvent(DownloadEvents.LRC_START, song));
        }

        @Override
        public void onAlreadyDownloading(String url, String cacheKey) {
            EventBus.getDefault().post(new DownloadEvents.DownloadEvent(DownloadEvents.LRC_EXISTS, song));
        }

        @Override
        public void onError(String url, String cacheKey, int errCode, String errMsg) {
            DownloadEvents.DownloadEvent event = new DownloadEvents.DownloadEvent(DownloadEvents.ERROR, song);
            event.errorCause = DownloadEvents.LRC_FAILED;
            EventBus.getDefault().post(event);
        }

        @Override
        public void onComplete(String url, String savedPath) {
            EventBus.getDefault().post(new DownloadEvents.DownloadEvent(DownloadEvents.LRC_SUCCESS, song));
        }

        @Override
        public void onProgress(String url, String cacheKey, final float progress) {
            DownloadEvents.DownloadEvent event = new DownloadEvents.DownloadEvent(DownloadEvents.LRC_PROGRESS, song);
            event.progress = progress;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * FileUtils resolves the "music" directory, which holds both songs and lyrics.
     */
    public static String getMusicDir() {
        return FileUtils.getDirPath(MUSIC_DIR_NAME);
    }

    /**
     * A null song gives a path built from "unknown". A song whose name is null gets "null" from
     * string concatenation, the same name downloadMusic saves under.
     */
    public static String getSongFilePath(SongEntity song) {
        String songFilePath = getMusicDir()
                + File.separator
                + toFileName((song != null ? song.getSingName() : "unknown")
                + EMPTY_TEXT);
        return songFilePath;
    }

    public static String getLrcFilePath(SongEntity song) {
        String lyricFilePath = getMusicDir() + File.separator + toFileName((song != null ? song.getSingName() : "unknown") + ".lrc");
        return lyricFilePath;
    }

    /**
     * Replaces both slash characters with '_' so a song name cannot reach another directory, and
     * turns a bare "." or ".." into "_" or "__". For example, "AC/DC" becomes "AC_DC".
     */
    private static String toFileName(String name) {
        String fileName = name.replace('/', '_').replace('\\', '_');
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    /**
     * Returns true only while FileDownloader reports the song or lyric URL as downloading. It does
     * not look for finished files on disk, so a completed download returns false.
     */
    public static boolean isCached(SongEntity song) {
        if(song == null) {
            return false;
        }
        String musicUrl = song.getSingUrl();
        if(!TextUtils.isEmpty(musicUrl) && FileDownloader.isDownloading(musicUrl)) {
            return true;
        }

        String lyricUrl = song.getLyricurl();
        if(!TextUtils.isEmpty(lyricUrl) && FileDownloader.isDownloading(lyricUrl)) {
            return true;
        }

        return false;
    }

    /**
     * The song is downloaded first, and the lyric download starts inside the song's onComplete. As
     * a result, no LRC_* event is ever posted for a song whose download failed.
     */
    public static void downloadMusicAndLrc(final SongEntity entity){
        if (entity == null) {
            Log.w(LOG_TAG, "yaoTest downloadMusicAndLrcAsync songEntity == null");
            return;
        }
        Log.w(LOG_TAG, "yaoTest downloadMusicAndLrcAsync songEntity == "+entity);
        downloadMusic(entity, new FileDownloader.DownloadCallback() {

            @Override
            public void onStart(String url, String cacheKey) {
                EventBus.getDefault().post(new DownloadEvents.DownloadEvent(DownloadEvents.SONG_START, entity));

            }

            @Override
            public void onAlreadyDownloading(String url, String cacheKey) {
                EventBus.getDefault().post(new DownloadEvents.DownloadEvent(DownloadEvents.SONG_EXISTS, entity));
            }

            @Override
            public void onError(String url, String cacheKey, int errCode, String errMsg) {
                DownloadEvents.DownloadEvent event = new DownloadEvents.DownloadEvent(DownloadEvents.ERROR, entity);
                event.errorCause = DownloadEvents.SONG_FAILED;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onComplete(String url, String savedPath) {
                // Once the song is downloaded, fetch its lyrics
                downloadLrc(entity, new EventPostingCallback(entity));
            }

            @Override
            public void onProgress(String url, String cacheKey, final float progress) {
                DownloadEvents.DownloadEvent event = new DownloadEvents.DownloadEvent(DownloadEvents.SONG_PROGRESS, entity);
                event.progress = progress;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * A null song only logs and posts nothing. An empty URL posts ERROR with EMPTY_URL and never
     * calls the callback.
     */
    public static void downloadMusic(final SongEntity song, FileDownloader.DownloadCallback callback) {
        if (song == null) {
            Log.w(LOG_TAG, "downloadMusicAndLrcAsync songEntity == null");
            return;
        }

        String musicUrl = song.getSingUrl();
        if (TextUtils.isEmpty(musicUrl)) {
            Log.w(LOG_TAG, "downloadMusicAndLrcAsync url is empty");
            LogUtils.log("downloadMusicAndLrcAsync url is empty");
            DownloadEvents.DownloadEvent event = new DownloadEvents.DownloadEvent(DownloadEvents.ERROR, song);
            event.errorCause = DownloadEvents.EMPTY_URL;
            EventBus.getDefault().post(event);
            return;
        }
        // A URL that is already downloading posts SONG_EXISTS directly, without calling the
        // callback, so a second request never starts a parallel transfer.
        if (FileDownloader.isDownloading(musicUrl)) {
            EventBus.getDefault().post(new DownloadEvents.DownloadEvent(DownloadEvents.SONG_EXISTS, song));
            return;
        }
        FileDownloader.downloadFileAsync(
                musicUrl,
                toFileName(song.getSingName() + EMPTY_TEXT),
                getMusicDir(),
                3,
                callback
        );
    }

    /**
     * Follows the same checks as downloadMusic, but saves under the song name plus ".lrc" and
     * posts LRC_EXISTS for a transfer already running. Its empty-URL error uses the same EMPTY_URL
     * cause as a missing song URL.
     */
    public static void downloadLrc(final SongEntity song, FileDownloader.DownloadCallback callback) {
        if (song == null) {
            Log.w(LOG_TAG, "downloadLrcAsync songEntity == null");
            return;
        }
        String lrcUrl = song.getLyricurl();
        if (TextUtils.isEmpty(lrcUrl)) {
            Log.w(LOG_TAG, "downloadLrcAsync url is empty");
            LogUtils.log("downloadLrcAsync url is empty");
            DownloadEvents.DownloadEvent event = new DownloadEvents.DownloadEvent(DownloadEvents.ERROR, song);
            event.errorCause = DownloadEvents.EMPTY_URL;
            EventBus.getDefault().post(event);
            return;
        }
        if (FileDownloader.isDownloading(lrcUrl)) {
            EventBus.getDefault().post(new DownloadEvents.DownloadEvent(DownloadEvents.LRC_EXISTS, song));
            return;
        }
        FileDownloader.downloadFileAsync(
                lrcUrl,
                toFileName(song.getSingName() + ".lrc"),
                getMusicDir(),
                3,
                callback
        );
    }
}
