/*
 * Plays a song video with a seek bar and scrolling lyrics. onCreate reads the song name, video
 * URL, lyrics URL and chorus times from the extras, starts fetching the lyrics, and prepares the
 * player. The player prefers a cached local copy of the video when one exists. A Timer ticks once
 * a second and posts a progress update to the main thread, which moves the seek bar, the time
 * labels and the lyrics. Touching the seek bar stops the timer and restarts it after the seek.
 * Pausing, finishing playback and destroying the activity each stop or release the moving parts.
 */
package com.tormedor.floater;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.drag.view.VideoActivity;
import com.tormedor.floater.common.Constants;
import com.tormedor.floater.common.LocalVideoCache;
import com.tormedor.guide.view.FixedVideoView;
import com.tormedor.widget.LrcView;
import com.tormedor.widget.ProgressDialogManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class FloaterVideoPlayActivity extends BaseActivity1 implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "FloaterVideoPlayActivity";
    /**
     * The download target is the root folder and the file is later read back through this
     * directory path, so both paths must name the same folder.
     */
    private static final String LRC_CACHE_DIR = Environment
            .getExternalStorageDirectory().getPath() + "//LCCache//";
    private static final String LRC_CACHE_ROOT = Environment
            .getExternalStorageDirectory().getPath() + "//LCCache";
    private FixedVideoView videoView;
    private Handler handler;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    private ProgressTimerTask progressTask;
    private Timer timer;
    private ImageView startImage;
    private TextView titleText;
    private ImageView backButton;
    private LrcView lrcView;
    private String videoUrl;
    private String lrcUrl;
    private String singName;
    private String chorusTime;
    /**
     * Held so that onDestroy can dispose of a lyrics download still running.
     */
    private Disposable lrcDisposable;

    @Override
    protected int provideContentViewId() {
        return R.layout.floater_video_player;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras every field stays null, and initPlayer then calls substring on a null
        // URL.
        if (bundle != null) {
            singName = bundle.getString("singName");
            videoUrl = bundle.getString("videoUrl");
            lrcUrl = bundle.getString("lrcUrl");
            chorusTime = bundle.getString("chorusTime");
        }
        // The lyrics fetch starts only when both the URL and the song name are known, because the
        // name is also the cache file name.
        if (lrcUrl != null && singName != null) {
            loadLrc(lrcUrl,singName);
        }
        // The title and the other views are used here, so initView must already have bound them.
        titleText.setText(singName);
        handler = new Handler();
        // The loading dialog stays up until onPrepared dismisses it, or until onDestroy does.
        ProgressDialogManager.show(this, "正在加载中");
        initPlayer();
        initLrc();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImage.setVisibility(View.VISIBLE);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    startImage.setImageResource(R.drawable.jz_click_play_selector);
                } else {
                    startTimer();
                    videoView.start();
                    startImage.setImageResource(R.drawable.jz_click_pause_selector);
                    // 500ms后隐藏按钮
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startImage.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloaterVideoPlayActivity.this.finish();
            }
        });
        progressBar.setOnSeekBarChangeListener(this);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // videoUrl may by now be the local cache path chosen in initPlayer, so that value
                // is what gets passed for deletion.
                LocalVideoCache.delete(videoUrl);
                finish();
                return false;
            }
        });
    }
    @Override
    public void initView() {
        videoView = (FixedVideoView) findViewById(R.id.video_play_vew);
        currentTimeText = (TextView) findViewById(R.id.current);
        totalTimeText = (TextView) findViewById(R.id.total);
        progressBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        startImage = (ImageView) findViewById(R.id.start_view);
        titleText = (TextView) findViewById(R.id.video_title);
        backButton = (ImageView) findViewById(R.id.back);
        lrcView = (LrcView) findViewById(R.id.video_lrc);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ProgressDialogManager.dismiss();
        stopTimer();
        if (lrcDisposable != null) {
            lrcDisposable.dispose();
        }
        if (videoView.isPlaying()) {
            videoView.release();
        }
        super.onDestroy();
    }

    private void initPlayer() {
        // The file name is everything after the last slash; for example, "a/b/clip.mp4" gives
        // "clip.mp4".
        String videoFileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length());
        String filePath = Constants.cacheDirPath + videoFileName;
        File videoCache = new File(filePath);

        // If a cached copy exists, its local path replaces the remote URL, both for playback and
        // for the error handler's delete.
        if (videoCache.exists()) {
            videoUrl = filePath;
        }
        videoView.setVideoPath(videoUrl);
        //设置播放视频的宽高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The video is sized to the full display width and height reported by the window manager.
        videoView.setDisplaySize(width, height);

        // Playback, the dialog dismissal and the progress timer all wait for preparation, so
        // nothing ticks before the duration is known.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                ProgressDialogManager.dismiss();
                startTimer();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopTimer();
                // The bar is forced to 100 and the time to the full duration, because the last
                // timer tick may have fired before the true end.
                updateProgress(100, videoView.getDuration(), videoView.getDuration());
                startImage.setVisibility(View.VISIBLE);
                startImage.setImageResource(R.drawable.jz_click_play_selector);
            }
        });
    }

    private void startTimer() {
        // 进度更新
        stopTimer();
        // A new Timer is made each time because a cancelled Timer cannot schedule further tasks.
        timer = new Timer();
        progressTask = new ProgressTimerTask();
        // Runs immediately and then every 1000 ms on the timer's own thread.
        timer.schedule(progressTask, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the ticks while the user drags keeps timer updates from moving the thumb under
        // their finger.
        stopTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        startTimer();
        // The bar runs from 0 to 100, so the target time is a share of the duration; for example,
        // 25 on a 120000 ms video seeks to 30000 ms.
        int time = seekBar.getProgress() * videoView.getDuration() / 100;
        videoView.seekTo(time);
    }

    private void updateProgress(int progress, int time, int duration) {
        // seekBar 设置进度
        if (progress != 0) {
            progressBar.setProgress(progress);
        }
        // 更新当前播放时间
        if (time != 0) {
            currentTimeText.setText(cn.jzvd.JZUtils.stringForTime(time));
        }
        // 更新视频总长度
        totalTimeText.setText(cn.jzvd.JZUtils.stringForTime(duration));

        // 更新歌词 (a backward jump, such as a seek, is placed the same way)
        lrcView.updateTime(time);

    }
    public void initLrc() {
        if (chorusTime != null) {
            // The chorus times arrive as one comma-separated string, for example "a,b" becomes two
            // entries.
            String[] chorusTime1 = chorusTime.split(",");
            lrcView.setChorusTimes(true, chorusTime1);
        }
        lrcView.setVisibility(View.VISIBLE);
        // Constants.cacheDirPath is the same LCCache folder as LRC_CACHE_DIR, where loadLrc stores
        // the lyrics.
        lrcView.loadLrc(new File(Constants.cacheDirPath + singName + ".lrc"));
    }
    private void loadLrc(String lrcUrl, final String name) {
        // Nothing is read or fetched unless the cache directory can be ensured.
        if (VideoActivity.ensureCacheDir()) {
            final File file = new File(LRC_CACHE_DIR + name + ".lrc");
            // A cached lyrics file is reused. If the view finds no lyrics in it, the file is
            // deleted and the method runs again, which then takes the download branch.
            if (file.exists()) {
                lrcView.loadLrc(file);
                if (!lrcView.hasLrc()) {
                    file.delete();
                    loadLrc(lrcUrl, name);
                }
            } else {
                // The download runs on the IO scheduler and its callbacks run on the main thread,
                // so the completion action can touch the lyrics view.
                lrcDisposable = RxDownload.getInstance(FloaterVideoPlayActivity.this)
                        .download(lrcUrl, name + ".lrc", LRC_CACHE_ROOT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<DownloadStatus>() {
                            @Override
                            public void accept(DownloadStatus downloadStatus) throws Exception {
                                Log.e("tag", "accept: "+downloadStatus.getPercentNumber() );
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("TAG", "accept1: "+throwable.toString() );
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                // The finished file is loaded through the directory path, matching
                                // the name given to the download.
                                lrcView.loadLrc(new File(LRC_CACHE_DIR + name + ".lrc"));
                            }
                        });
            }
        }
    }
    public class ProgressTimerTask extends TimerTask {

        @Override
        public void run() {
            // Timer callbacks run off the main thread, so the view reads and updates are posted to
            // the handler created in onCreate.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int currentPosition = videoView.getCurrentPosition();
                    int totalDuration = videoView.getDuration();
                    // A zero duration is replaced by 1 to avoid dividing by zero; for example,
                    // position 30000 of 120000 gives 25.
                    int percent = currentPosition * 100 / (totalDuration == 0 ? 1 : totalDuration);
                    updateProgress(percent, currentPosition, totalDuration);
                }
            });
        }
    }


}
