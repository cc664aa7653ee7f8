/*
 * Plays a user-made song's audio with its scrolling lyrics, lets the user choose lyric lines and
 * start recording a video for them. The song entry comes from the intent. Lyrics are read from a
 * per-song cached file or downloaded first. The MediaPlayer prepares on a background thread,
 * starts at the entry's start offset and loops on completion. A one-second Timer polls the
 * position into the seek bar and time label on the UI thread. Seeking from either the lyric view
 * or the seek bar moves the player. isPaused and pausedByApp hold playback back across pause and
 * resume, and recording hands the selected lyric rows to MyVideoActivity.
 */
package com.tormedor.guesssong.ui.activity;

import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZUtils;

import com.google.gson.Gson;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.guesssong.bean.UgcSongListBean;
import com.tormedor.guesssong.lrc.LrcView;
import com.tormedor.guesssong.lrc.LrcViewListener;
import com.tormedor.guesssong.ui.view.LrcRow;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class UgcLrcActivity extends BaseActivity {
    public static final String TAG = "UgcLrcActivity";
    @BindView(R.id.lrcView)
    LrcView mLrcView;
    @BindView(R.id.iv_album)
    ImageView mAlbumView;
    @BindView(R.id.blured_bg)
    ImageView mBlurBgView;
    @BindView(R.id.bottom_seek_progress)
    SeekBar mProgressBar;
    @BindView(R.id.current_time)
    TextView mCurrentTimeView;
    @BindView(R.id.total_time)
    TextView mTotalTimeView;
    @BindView(R.id.play_time)
    TextView mStartPlayView;
    @BindView(R.id.tv_author)
    TextView mAuthorView;
    @BindView(R.id.tv_song_name)
    TextView mSongNameView;
    @BindView(R.id.play_line_layout)
    View mPlayLineLayout;
    @BindView(R.id.tv_title)
    TextView mSongTitleView;

    private MediaPlayer mediaPlayer;
    private UgcSongListBean.DatabodyBean songEntry;
    /**
     * Value passed to seekTo and to the time label. It starts as the entry's begin offset and is
     * replaced whenever the user seeks from the lyrics.
     */
    private int startSecond;
    private int duration;
    /**
     * Set when onPause stopped live playback, or when the player became ready while the screen
     * was paused, so onResume starts only what the app held back.
     */
    private boolean pausedByApp;
    /**
     * True between onPause and onResume; it tells onPrepared not to start audio while the screen
     * is hidden.
     */
    private boolean isPaused;
    private Disposable lrcDisposable;

    /**
     * Timer period in milliseconds for progress polling.
     */
    private int progressInterval = 1000;
    private Timer progressTimer;
    private TimerTask progressTask;
    private String imageUrl;
    private String singName, singId;
    private String lrcUrl;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_ugc_lrc;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        songEntry = (UgcSongListBean.DatabodyBean) intent.getSerializableExtra("ugc_song_entry");
        // With no entry nothing is loaded or prepared, so the player stays null and every player
        // call below is skipped.
        if (songEntry != null) {
            singName = songEntry.getSingName();
            startSecond = songEntry.getMp3BeginSecond();
            lrcUrl = songEntry.getLyricurl();
            loadLrc(lrcUrl, singName);
            preparePlayer();
            singId = songEntry.getSingId();
            mSongNameView.setText(singName);
            mSongTitleView.setText(singName);
            mAuthorView.setText("-" + songEntry.getAuthor());

            imageUrl = songEntry.getImageUrl();
        }
        mLrcView.setListener(new LrcViewListener() {
            @Override
            public void onLrcSeeked(int newPosition, LrcRow row) {
                if (mediaPlayer != null) {
                    Log.d(TAG, "onLrcSeeked:" + row.time);
                    // The row time is stored so a later updateLrcVisibility scrolls back to this
                    // line rather than the original offset.
                    startSecond = (int) row.time;
                    try {
                        mediaPlayer.seekTo(startSecond);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mStartPlayView.setText(JZUtils.stringForTime((int) row.time));
            }

            @Override
            public void onLrcFileReady(File lrcFile) {
                // A download can finish after the user left; nothing is updated then.
                if (isFinishing()) {
                    return;
                }
                if (!mLrcView.hasLrc()) {
                    // the cached file could not be parsed, so download it again
                    lrcFile.delete();
                    loadLrc(lrcUrl, singName);
                } else {
                    updateLrcVisibility();
                }
            }
        });
        // Blurred background and circular album art are both built from the entry's image URL.
        Glide.with(mContext).load(imageUrl).dontAnimate().bitmapTransform(new BlurTransformation(mContext, 20, 15)).into(mBlurBgView);
        Glide.with(this).load(imageUrl).bitmapTransform(new CropCircleTransformation(this)).placeholder(R.drawable.ic_ugc_album_default).into(mAlbumView);

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling stops while the thumb is dragged, so timer updates do not pull it back
                // mid-drag.
                stopProgressTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the bar's max is set to the duration.
                // Releasing the thumb restarts polling and moves both the player and the lyric
                // view to that position.
                startProgressTimer();
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.seekTo(seekBar.getProgress());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mLrcView.seekToTime(seekBar.getProgress());
                mStartPlayView.setText(JZUtils.stringForTime(seekBar.getProgress()));
            }
        });
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Starts only what the app held back: audio the user had paused, or that was never
        // started, stays stopped.
        if (pausedByApp && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            pausedByApp = false;
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        // Set before checking the player, so a prepare that completes while hidden sees it and
        // defers its start.
        isPaused = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByApp = true;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the player is released, so polling stops before the player
        // goes away.
        stopProgressTimer();
        if (lrcDisposable != null) {
            lrcDisposable.dispose();
        }
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_start_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.tv_start_record:
                // Drops a rapid second tap so the record screen is not launched twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                goToVideoRecord();
                break;
        }

    }

    private void loadLrc(String lrcUrl, String singName) {
        String lrcFloder = FileUtils.getDirPath("ugcLrc");
        // The cache file is named after the song, in the ugcLrc folder; a cached file skips the
        // download entirely.
        final File lrcFile = new File(lrcFloder + File.separator + singName + ".lrc");
        if (lrcFile.exists()) {
            mLrcView.loadLrcFile(lrcFile);
        } else {
            lrcDisposable = RxDownload.getInstance(this)
                    .download(lrcUrl, singName + ".lrc", lrcFloder)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadStatus>() {
                                   @Override
                                   public void accept(DownloadStatus status) throws Exception {
                                       Log.e(TAG, "accept: " + status.getPercent());
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       Log.e(TAG, "download lrc fail: " + throwable.toString());
                                       // On failure there are no lyrics, so this hides the play
                                       // line.
                                       updateLrcVisibility();
                                   }
                               }, new Action() {
                                   @Override
                                   public void run() throws Exception {
                                       // Runs only after the download completes, when the file is
                                       // on disk.
                                       mLrcView.loadLrcFile(lrcFile);
                                   }
                               }
                    );
        }

    }

    private void updateLrcVisibility() {
        // The play line is shown only when lyrics were parsed. A positive start offset also
        // scrolls the lyrics there and sets the start label; at 0 both are left alone.
        if (mLrcView.hasLrc()) {
            mPlayLineLayout.setVisibility(View.VISIBLE);
            if (startSecond > 0) {
                mLrcView.seekToTime(startSecond);
                mStartPlayView.setText(JZUtils.stringForTime(startSecond));
            }
        } else {
            mPlayLineLayout.setVisibility(View.GONE);
        }
    }

    public void preparePlayer() {
        // Listeners are attached before preparation begins; the player is created here on the main
        // thread, so its callbacks come back on the main thread.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores a prepare that completes after the screen started closing.
                if (isFinishing()) {
                    return;
                }
                // Prepared while paused, so start is left to onResume by marking it app-held. For
                // example, leaving during a slow prepare keeps it silent until the user returns.
                if (isPaused) {
                    pausedByApp = true;
                } else {
                    mp.start();
                }
                // Playback starts first (or is left for onResume while paused) and then jumps to
                // the start offset.
                if (startSecond > 0)
                    mp.seekTo(startSecond);
                // The duration sizes the seek bar and the total label, and polling starts even
                // when playback is deferred.
                duration = mp.getDuration();
                startProgressTimer();
                mProgressBar.setMax(duration);
                mTotalTimeView.setText(JZUtils.stringForTime(duration));
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Starting again after completion restarts from the beginning, so the song loops.
                mediaPlayer.start();
            }
        });
        // The thread uses this local copy, so it works on the player created by this call.
        final MediaPlayer player = mediaPlayer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    player.reset();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource(songEntry.getMp3url());
                    // prepare blocks while the URL is fetched, which is why it runs off the main
                    // thread. On any caught exception only a trace is printed, and onPrepared
                    // never fires.
                    player.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the Timer thread. It reads the player into a local, so the check and the read use
     * the same reference, and hands the position to the UI thread.
     */
    class ProgressTimerTask extends TimerTask {

        @Override
        public void run() {
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                final int position;
                try {
                    position = player.getCurrentPosition();
                } catch (IllegalStateException e) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(position);
                    }
                });
            }
        }
    }

    private void startProgressTimer() {
        // A cancelled Timer cannot be reused, so any running one is stopped and a fresh Timer and
        // task are made. This keeps at most one poller, with no initial delay.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask();
        progressTimer.scheduleAtFixedRate(progressTask, 0, progressInterval);
    }

    private void stopProgressTimer() {
        if (progressTimer != null)
            progressTimer.cancel();
        if (progressTask != null)
            progressTask.cancel();
    }

    private void updateProgress(int currPosition) {
        // A position of 0, for example before playback begins, is ignored, so the bar and label
        // keep their last values.
        if (currPosition != 0) {
            mProgressBar.setProgress(currPosition);
            mCurrentTimeView.setText(JZUtils.stringForTime(currPosition));
        }
    }

    private void goToVideoRecord() {
        Intent intent = new Intent(this, MyVideoActivity.class);
        intent.putExtra("SING_NAME", singName);
        intent.putExtra("singId", singId);
        // The chosen lyric rows go across as a Gson JSON string.
        intent.putExtra("select_lrc", new Gson().toJson(mLrcView.getSelectLrcRows()));
        startActivity(intent);
        // Closing this screen runs onDestroy, which stops and releases the player.
        finish();
    }
}
