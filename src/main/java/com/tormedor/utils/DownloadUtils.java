/*
 * Downloads a song's mp3 and then its lyric file into an LCCache folder on external storage,
 * updating a progress button and several views as it goes. DownLoadMusic starts the mp3 stream,
 * and its completion starts DownLoadMusicLyrics. When the lyrics finish, that method loads them
 * into the LrcView, records the song in SQLite through DbAdd, reports to analytics and the server,
 * and starts a 60-second wait timer. The static disposable field holds whichever download
 * subscription is running. The wait timer's handler and runnable are also static, so one download
 * chain and one timer are tracked at a time.
 */
package com.tormedor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tormedor.MySQLiteOpenHelper;
import com.tormedor.R;
import com.tormedor.bean.OneMusicResultBean;
import com.tormedor.bean.SongEntity;
import com.tormedor.bean.TwoMusicResultsBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.widget.LrcView;
import com.xw.repo.BubbleSeekBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 *  下载歌曲的工具类
 */

public class DownloadUtils {

    private static String TAG = "DownloadUtils";

    /**
     * Shared by both download steps: it holds the subscription of whichever step is running, and
     * it is set back to null when the lyric step ends or when either step fails.
     */
    public static Disposable disposable = null;

    /**
     * Downloads the song mp3 into LCCache, then chains the lyric download when it completes. On
     * failure it logs and resets the button so the download can be retried; the lyric step never starts.
     */
    public static void DownLoadMusic(final Context context, final SongEntity mSongEntity,
                                     final DownLoadBut downLoadBut, final LrcView lrcView,
                                     final BubbleSeekBar progressBar, final String audienceName,
                                     final String LiveName, final RelativeLayout relativeLayout,
                                     final TextView mAudienceSchedule, final RelativeLayout mWaitRe,
                                     final boolean isCreater) {

        // CreateFolder returns true in every case, so the download always starts here.
        if (CreateFolder()) {
            // The file lands at LCCache/<songFileName>.mp3. Work runs on the io scheduler and
            // callbacks on the main thread, so the views below can be touched directly.
            disposable = RxDownload.getInstance(context)
                    .download(mSongEntity.getSingUrl(), songFileName(mSongEntity) + ".mp3", Environment.getExternalStorageDirectory().getPath() + "//LCCache")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadStatus>() {
                        @Override
                        public void accept(DownloadStatus status) throws Exception {
                            // The 100% status switches the screen to its waiting state: lyrics
                            // view shown, download panel hidden, wait panel shown.
                            // DownLoadMusicLyrics reverses these panels if the lyric step fails.
                            if (status.getPercentNumber() >= 100) {
                                Log.e(TAG, "download song 100%");
                                downLoadBut.startAnimating();
                                downLoadBut.setProgress(100);
                                downLoadBut.setClickable(false);
                                mAudienceSchedule.setText((int) status.getPercentNumber() + "%");
                                lrcView.setVisibility(View.VISIBLE);
                                relativeLayout.setVisibility(View.GONE);
                                mWaitRe.setVisibility(View.VISIBLE);

                            } else {
                                // The button stays unclickable while progress is below 100, so a
                                // second tap cannot start another download over this one.
                                downLoadBut.startAnimating();
                                downLoadBut.setProgress(status.getPercentNumber());
                                downLoadBut.setClickable(false);
                                mAudienceSchedule.setText((int) status.getPercentNumber() + "%");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "download song failed accept: " + throwable.toString());
                            downLoadBut.reset();
                            downLoadBut.setClickable(true);
                            // This stream has ended, so the shared field no longer points at a
                            // live subscription.
                            disposable = null;
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            Log.d(TAG, "download song success");
                            DownLoadMusicLyrics(context, mSongEntity,
                                    downLoadBut, lrcView,
                                    progressBar, audienceName,
                                    LiveName, relativeLayout,
                                    mAudienceSchedule, mWaitRe, isCreater);
                        }
                    });
        }
    }

    /**
     * Downloads the .lrc file under the same base name as the mp3 and ignores its progress. On
     * success it configures the LrcView, stores the song and runs the creator or audience
     * follow-up. On failure it restores the download panel and hides the wait panel.
     */
    private static void DownLoadMusicLyrics(final Context context, final SongEntity mSongEntity,
                                            final DownLoadBut downLoadBut, final LrcView lrcView,
                                            final BubbleSeekBar progressBar, final String audienceName,
                                            final String LiveName, final RelativeLayout relativeLayout,
                                            final TextView mAudienceSchedule, final RelativeLayout mWaitRe,
                                            final boolean isCreater) {

        if (CreateFolder()) {
            disposable = RxDownload.getInstance(context)
                    .download(mSongEntity.getLyricurl(), songFileName(mSongEntity) + ".lrc", Environment.getExternalStorageDirectory().getPath() + "//LCCache")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadStatus>() {
                        @Override
                        public void accept(DownloadStatus status) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "download lrc failed accept: " + throwable.toString());
                            downLoadBut.reset();
                            downLoadBut.setClickable(true);
                            // Undoes the visibility change made when the mp3 reached 100%, so the
                            // user sees the download controls again and can retry.
                            relativeLayout.setVisibility(View.VISIBLE);
                            mWaitRe.setVisibility(View.GONE);
                            disposable = null;
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            downLoadBut.reset();
                            Log.d(TAG, "download lrc success");
                            // getTimeSlice must return non-null here, because split is called on
                            // it directly.
                            String mTimeslice = mSongEntity.getTimeSlice();
                            // A time slice made only of commas splits to an empty array, so the
                            // guard skips setTimeSlices in that case.
                            String[] arr = mTimeslice.split(",");
                            if (arr.length > 0) {
                                lrcView.setTimeSlices(audienceName, LiveName, arr);
                            }
                            // This path is built the same way as the download target above. Both
                            // use songFileName, which keeps the loaded file and the saved file in
                            // step.
                            lrcView.loadLrc(new File(Environment.getExternalStorageDirectory().getPath() + "//LCCache//" + songFileName(mSongEntity) + ".lrc"));

                            // Each successful download inserts a new row; this code does not look
                            // for an existing row for the same song.
                            DbAdd(context, mSongEntity);

                            // isCreater selects both the analytics event and the server endpoint.
                            // A creator gets "a_download_song" and finishDownloadOneMusic; anyone
                            // else gets "b_download_song" and finishDownloadTwoMusic. Both paths
                            // start the same wait timer and read rid from SpUtils with "" as the
                            // default.
                            if (isCreater) {
                                MobclickAgent.onEvent(context, "a_download_song");
                                startWaitForSingTimer(context);
                                finishDownloadOneMusic(UserUtils.getMD5Token(context), (String) SpUtils.get(context, "rid", ""), context);
                            } else {
                                MobclickAgent.onEvent(context, "b_download_song");
                                startWaitForSingTimer(context);
                                finishDownloadTwoMusic(UserUtils.getMD5Token(context), (String) SpUtils.get(context, "rid", ""), context);
                            }
                            disposable = null;
                        }
                    });
        }
    }

    /**
     * 歌曲在缓存文件夹中的文件名（不含扩展名）
     */
    private static String songFileName(SongEntity mSongEntity) {
        // String.valueOf turns a null name into "null". Replacing both slash kinds keeps the name
        // from forming a subfolder, e.g. "AC/DC" becomes "AC_DC".
        return String.valueOf(mSongEntity.getName()).replace('/', '_').replace('\\', '_');
    }

    /**
     * 创建文件夹
     */

    private static Boolean CreateFolder() {

        // mkdir makes only the last folder, under the external storage root. The result of mkdir
        // is not read, and the method returns true regardless.
        File destDir = new File(Environment.getExternalStorageDirectory().getPath() + "//LCCache");
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        return true;
    }

    /**
     * 下载完第一个歌曲发送请求
     */
    private static void finishDownloadOneMusic(String token, String rid, Context mContext) {
        // Both callbacks only log. Nothing in the download flow waits on or reads the server's
        // answer.
        BaseObservable<OneMusicResultBean> messageCodeBack = new BaseObservable<OneMusicResultBean>(mContext) {
            @Override
            public void onDataSuccess(OneMusicResultBean useBean) {
                Log.e("finishDownloadOneMusic", "success");
            }

            @Override
            public void onDataError(String e) {
                Log.e("finishDownloadOneMusic", "failed");
            }
        };
        RetrofitManager.getInstance().finishDownloadOneMusic(messageCodeBack, token, rid);
    }

    /**
     * 下载完第二个歌曲发送请求
     */
    private static void finishDownloadTwoMusic(String token, String rid, Context mContext) {
        // Same pattern as finishDownloadOneMusic but for the other role's endpoint; the result is
        // only logged.
        BaseObservable<TwoMusicResultsBean> messageCodeBack = new BaseObservable<TwoMusicResultsBean>(mContext) {
            @Override
            public void onDataSuccess(TwoMusicResultsBean useBean) {
                Log.e("finishDownloadTwoMusic", "success");
            }

            @Override
            public void onDataError(String e) {
                Log.e("finishDownloadTwoMusic", "failed");
            }
        };
        RetrofitManager.getInstance().finishDownloadTwoMusic(messageCodeBack, token, rid);
    }

    /**
     * 歌曲下载完成后写入数据库
     */
    public static void DbAdd(Context context, SongEntity mSongEntity) {
        // Opens a fresh helper on each call, writes one row to song_message and closes the
        // database. MusicName keeps the raw name while the paths use songFileName: for "AC/DC",
        // MusicName is "AC/DC.mp3" but MusicPath ends in "AC_DC.mp3".
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("MusicName", mSongEntity.getName() + ".mp3");
        values.put("MusicPath", Environment.getExternalStorageDirectory().getPath() + "//LCCache//" + songFileName(mSongEntity) + ".mp3");
        values.put("MusicLyricPath", Environment.getExternalStorageDirectory().getPath() + "//LCCache//" + songFileName(mSongEntity) + ".lrc");
        values.put("MusicAuthor", mSongEntity.getAuthor());
        values.put("MusicLyricurl", mSongEntity.getLyricurl());
        values.put("MusicSingUrl", mSongEntity.getSingUrl());
        values.put("MusicSingId", mSongEntity.getSingId());
        values.put("MusicDuration", mSongEntity.getDuration());
        values.put("MusicTimeSlice", mSongEntity.getTimeSlice());
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the download flow
        // continues either way.
        db.insert("song_message", null, values);
        db.close();
    }

    // ************************************************************
    // 下载歌曲后等待唱歌的倒计时Handler
    private static Handler mWaitForSingHandler = null;
    /**
     * The handler and runnable are static, so one wait timer exists per process. A new start
     * replaces the pending post, and stop clears both.
     */
    private static Runnable mWaitForSingRunnable = null;

    // 初始化一个下载歌曲完成后等待唱歌的handler来作为倒计时
    private static void startWaitForSingTimer(final Context context) {
        // new Handler() binds to the calling thread's Looper. Here that is the main thread, since
        // the lyric completion callback runs on AndroidSchedulers.mainThread().
        if (mWaitForSingHandler == null) {
            mWaitForSingHandler = new Handler();
        }

        if (mWaitForSingRunnable != null) {
            // A pending post from an earlier call is replaced, so the runnable uses the latest context.
            mWaitForSingHandler.removeCallbacks(mWaitForSingRunnable);
        }
        // When the wait runs out, a refusebyother toast appears and the timer clears itself, so a
        // later start begins from nothing.
        mWaitForSingRunnable = new Runnable() {
            @Override
            public void run() {
                // 等待时间结束
                ToastyUtils.success(context, context.getResources().getString(R.string.refusebyother));
                stopWaitForSingTimer();
            }
        };

        if (mWaitForSingHandler != null && mWaitForSingRunnable != null) {
            // Fires after 60,000 ms (60 s). Only the latest post stays queued, and
            // stopWaitForSingTimer removes it.
            mWaitForSingHandler.postDelayed(mWaitForSingRunnable, 1000 * 60);
        }
    }

    // 停止计时器
    public static void stopWaitForSingTimer() {
        // Clears the handler and the runnable, so the next start creates both again.
        if (mWaitForSingHandler != null) {
            // The pending runnable is removed before the handler is dropped; otherwise it could
            // still fire the toast after a stop.
            mWaitForSingHandler.removeCallbacks(mWaitForSingRunnable);
            mWaitForSingHandler = null;
        }
        mWaitForSingRunnable = null;
    }
}
