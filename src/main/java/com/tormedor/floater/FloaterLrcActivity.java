/*
 * Shows a song's lyrics and offers ways to sing it: recording the red or blue part alone, singing
 * along with an existing bottle, or adding a floater. Input comes either from a deep-link Uri,
 * which gives only singId, or from intent extras. onCreate then calls loadBottleDetail when a
 * bottleId is given and isSeeWish is false, and loadMusicDetail otherwise. Both detail callbacks
 * write the shared song fields and call downloadLrc, which loads a cached .lrc file or downloads
 * it into the LCCache directory. In bottle mode downloadVideo also fetches the bottle's video, and
 * the chorus button is enabled only once that file exists locally. The click handlers read the
 * shared fields when clicked, so they see whatever the detail callbacks have set by then.
 */
package com.tormedor.floater;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.BottleDetailByBottleIdBean;
import com.tormedor.bean.MusicDetailBySingIdBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.drag.view.VideoActivity;
import com.tormedor.floater.common.Constants;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.net.download.FileDownloader;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.FloaterLrc;

import java.io.File;
import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * 播放漂浮瓶歌词页
 */
public class FloaterLrcActivity  extends BaseActivity1 {

    private FloaterLrc lrcView;
    private TextView titleText;
    private ImageView backImage;
    private TextView addFloaterText;
    private Button redButton, blueButton, chorusButton, playButton;
    private String songName;
    private String chorusTime;
    private String lyricUrl;
    private String singId;
    private String singCount;
    private String singUrl;
    private String duration;
    private String bottleId;
    private String imageUrl;
    private String author;
    /**
     * When true, the red and blue buttons are hidden and loadMusicDetail shows the play button.
     * The red and blue handlers then build their intents from songDetail instead of the extras.
     */
    private boolean isSeeWish;
    /**
     * Assigned only from extras, with a default of true. On the deep-link path it keeps its field
     * default of false, so the add-floater text is hidden.
     */
    private boolean isDetail;
    private BottleDetailByBottleIdBean bottleDetail;
    private Disposable downloadDisposable;
    private String logTag = "FloaterLrcActivity";
    /**
     * Shared by loadBottleDetail and loadMusicDetail. Each error adds one, and a success resets it
     * to 0, so the third error in a row shows a toast instead of retrying.
     */
    private int retryCount = 0;
    /**
     * Counts failed lyric downloads and is reset only when a download completes.
     */
    private int lrcRetryCount = 0;
    private String videoUrl;
    /**
     * Set only by loadMusicDetail. Until its response arrives it is null, and the isSeeWish-mode
     * red, blue and play handlers do nothing.
     */
    private MusicDetailBySingIdBean.DatabodyBean songDetail;
    private SeekBar progressBar;
    private static final String DEFAULT_LRC_NAME = "boy_lucky.lrc";
    /**
     * The same cache directory in two forms. This one ends with a separator and is used to build
     * file paths. LRC_CACHE_PATH has no trailing separator and serves as the RxDownload target
     * directory and as the canonical base for isInLrcCacheDir.
     */
    private static final String LRC_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "//LCCache//";
    private static final String LRC_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "//LCCache";
    private String sourceUrl;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_floaterlrc;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        Intent intent = getIntent();
        Uri data = intent.getData();
        Log.d(logTag, "yaoTest onCreate " + data);
        // A deep link carries only singId, so songName and lyricUrl stay null, the lyric block
        // below is skipped, and the lyrics arrive later through loadMusicDetail.
        if (data != null) {
            singId = data.getQueryParameter("singId");
        } else {
            isDetail = intent.getBooleanExtra("isDetail", true);
            songName = intent.getStringExtra("name");
            author = intent.getStringExtra("author");
            lyricUrl = intent.getStringExtra("lyricurl");
            singId = intent.getStringExtra("singId");
            singCount = intent.getStringExtra("singCount");
            chorusTime = intent.getStringExtra("chorusTime");
            imageUrl = intent.getStringExtra("imageUrl");
            singUrl = intent.getStringExtra("singUrl");
            duration = intent.getStringExtra("duration");
            bottleId = intent.getStringExtra("bottleId");
            isSeeWish = intent.getBooleanExtra("isSeeWish", false);
        }

        boolean isAddFloater = intent.getBooleanExtra("isAddFloater", false);
        boolean isgoneAdd = intent.getBooleanExtra("isgoneadd", false);

        if (!isDetail) {
            addFloaterText.setVisibility(View.GONE);
        }

        if (isAddFloater) {
            addFloaterText.setVisibility(View.GONE);
        }

        // Picks the detail source. For example, a bottleId with isSeeWish false fetches bottle
        // details; a bottleId with isSeeWish true, or no bottleId at all, fetches music details by
        // singId.
        if (bottleId != null && !isSeeWish) {
            loadBottleDetail();
        } else {
         loadMusicDetail(singId);
        }

        if (isgoneAdd) {
            addFloaterText.setVisibility(View.GONE);
        }

        if (isSeeWish) {
            blueButton.setVisibility(View.GONE);
            redButton.setVisibility(View.GONE);
        }

        // chorusTime is a comma-separated list that goes to the lyric view as an array, so "12,30"
        // becomes {"12", "30"}.
        if (!TextUtils.isEmpty(chorusTime)) {
          Log.e(logTag, "onCreate: " + chorusTime );
            String[] split= chorusTime.split(",");
            lrcView.setData(split);
        }

        // When the extras already carry a name and lyric URL, the lyrics start loading right away,
        // before any detail response. The detail callback later calls downloadLrc again with the
        // name from the server.
        if (songName != null&& lyricUrl != null ) {
            Log.e(logTag, "onCreate: " + songName + ","  + lyricUrl );
            titleText.setText(songName);
            downloadLrc(lyricUrl, songName );
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Outside isSeeWish mode this passes the extras, with singPart "1" and type "1". In
        // isSeeWish mode it passes songDetail values with type "2" and no singPart or chorusTime.
        redButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSeeWish) {
                    Intent intent = new Intent(FloaterLrcActivity.this, FloaterRecordAloneActivity.class);
                    intent.putExtra("lrcname", songName);
                    intent.putExtra("chorusTime", chorusTime);
                    intent.putExtra("singPart", "1");
                    intent.putExtra("singId", singId);
                    intent.putExtra("singUrl", singUrl);
                    intent.putExtra("duration", duration);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }else{
                    if(songDetail != null) {
                        Intent intent = new Intent(FloaterLrcActivity.this, FloaterRecordAloneActivity.class);
                        intent.putExtra("lrcname", songDetail.getName());
                        intent.putExtra("singId", songDetail.getSingId());
                        intent.putExtra("singUrl", songDetail.getSingUrl());
                        intent.putExtra("duration", songDetail.getDuration());
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                }
            }
        });
        // Same as the red button but with singPart "2", and it also passes the lyric URL.
        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSeeWish) {
                    Intent intent = new Intent(FloaterLrcActivity.this, FloaterRecordAloneActivity.class);
                    intent.putExtra("lrcname", songName);
                    intent.putExtra("chorusTime", chorusTime);
                    intent.putExtra("singPart", "2");
                    intent.putExtra("singId", singId);
                    intent.putExtra("singUrl", singUrl);
                    intent.putExtra("duration", duration);
                    intent.putExtra("lyricurl", lyricUrl);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }else{
                    if(songDetail != null) {
                        Intent intent = new Intent(FloaterLrcActivity.this, FloaterRecordAloneActivity.class);
                        intent.putExtra("lrcname", songDetail.getName());
                        intent.putExtra("singId", songDetail.getSingId());
                        intent.putExtra("singUrl", songDetail.getSingUrl());
                        intent.putExtra("duration", songDetail.getDuration());
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                }
            }
        });
        // singId is always passed. The remaining song fields are added only when imageUrl came in
        // the extras.
        addFloaterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloaterLrcActivity.this, OthersFloaterActivity.class);
                intent.putExtra("singId", singId);

                if(imageUrl != null) {
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("name", songName);
                    intent.putExtra("author", author);
                    intent.putExtra("singCount", singCount);
                    intent.putExtra("lyricurl", lyricUrl);
                    intent.putExtra("singUrl", singUrl);
                    intent.putExtra("duration", duration);
                    intent.putExtra("chorusTime", chorusTime);
                }
                startActivity(intent);
            }
        });
        // The button becomes visible only in isSeeWish mode, from loadMusicDetail. It passes
        // bottleId along with the song details.
        playButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(songDetail != null) {
                    Intent intent = new Intent(FloaterLrcActivity.this, FloaterRecordAloneActivity.class);
                    intent.putExtra("lrcname", songDetail.getName());
                    intent.putExtra("singId", songDetail.getSingId());
                    intent.putExtra("singUrl", songDetail.getSingUrl());
                    intent.putExtra("duration", songDetail.getDuration());
                    intent.putExtra("bottleId", bottleId);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            }
        });
    }

    private void initViews() {
        lrcView = findViewById(R.id.floater_lrc);
        titleText = findViewById(R.id.floater_lrc_title);
        backImage = findViewById(R.id.floater_lrc_back);
        redButton = findViewById(R.id.floater_lrc_but_red);
        blueButton = findViewById(R.id.floater_lrc_but_blue);
        chorusButton = findViewById(R.id.floater_lrc_but);
        addFloaterText = findViewById(R.id.floater_lrc_add_floater);
        playButton = findViewById(R.id.floater_lrc_playsong);
        progressBar = findViewById(R.id.downloadprogress);
        // Returning true consumes every touch, so the seek bar only displays video download
        // progress and cannot be dragged.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        lrcView.setOnPlayClickListener(playClickListener);
    }
    /**
     * Lyric play clicks trigger nothing here; the listener always returns false.
     */
    private FloaterLrc.PlayClickListener playClickListener = new FloaterLrc.PlayClickListener(){
        @Override
        public boolean onPlayClick(long time) {

            return false;
        }
    };

    /**
     * Does nothing when ensureCacheDir returns false. Otherwise a cached file is loaded straight
     * away and a missing one is downloaded, and the lyric view is loaded from the completion
     * callback.
     */
    private void downloadLrc(String lyricUrl, String songName) {
        boolean is = VideoActivity.ensureCacheDir();
        if (is) {
            File file = new File(LRC_CACHE_DIR + songName +".lrc");
            // Compares canonical paths, so a songName that resolves outside the cache directory,
            // such as one containing "../", is rejected before any read or download.
            if (!isInLrcCacheDir(file)) {
                Log.e(logTag, "downloadLrc: invalid lrc name " + songName);
                return;
            }
            if (file.exists()) {
                if (isSeeWish) {
                    lrcView.setIsSeeWish(false);
                }
                lrcView.loadLrc(file);
                // 歌词文件无效时删除并重新下载
                if(!lrcView.hasLrc()){
                    file.delete();
                    downloadLrc(lyricUrl, songName);
                }
                Log.e(logTag, "File: ");
            } else {
                // RxDownload writes songName + ".lrc" into LRC_CACHE_PATH on the io scheduler, and
                // the callbacks run on the main thread. Each retry replaces downloadDisposable, so
                // onDestroy disposes the most recent subscription.
                downloadDisposable = RxDownload.getInstance(this).
                        download(lyricUrl, songName + ".lrc", LRC_CACHE_PATH)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<DownloadStatus>() {
                            // Progress statuses are ignored; only the error and completion
                            // callbacks act.
                            @Override
                            public void accept(DownloadStatus status) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Re-entering this method starts a new download whenever the file
                                // is still missing. This repeats on up to two failures in a row.
                                if (++lrcRetryCount < 3) {
                                    downloadLrc(lyricUrl, songName);
                                }
                                Log.e(logTag, "accept1: " + throwable.toString());
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e(logTag, "run: 成功" );
                                lrcRetryCount = 0;
                                if (isSeeWish) {
                                    lrcView.setIsSeeWish(false);
                                }
                                // Rebuilds the path with LRC_CACHE_DIR, which names the same file
                                // RxDownload just wrote under LRC_CACHE_PATH.
                                lrcView.loadLrc(new File(LRC_CACHE_DIR + songName +".lrc"));
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending download from calling back into this activity's views after it
        // is destroyed.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
        super.onDestroy();
    }

    private static boolean isInLrcCacheDir(File file) {
        try {
            // The separator is appended so that a sibling directory sharing the prefix, such as
            // "LCCache2", does not count as inside the cache. If the canonical path cannot be
            // resolved, the file is treated as outside.
            String base = new File(LRC_CACHE_PATH).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }




    /**
     * On success, the red and blue buttons are hidden and the progress bar is shown. The lyrics
     * and title come from the bottle, and the chorus button shows a disabled loading state until
     * downloadVideo finds or finishes the bottle's video.
     */
    public void loadBottleDetail() {
        BaseProgressSubscriber<BottleDetailByBottleIdBean> bottleDetailSubscriber = new BaseProgressSubscriber<BottleDetailByBottleIdBean>(mContext) {
            @Override
            public void onDataSuccess(BottleDetailByBottleIdBean bottleDetailBean) throws IOException {

                setBottleDetail(bottleDetailBean);
            }

            public void setBottleDetail(final BottleDetailByBottleIdBean bottle) {
                retryCount = 0;
                // Must be assigned before downloadVideo runs, because downloadVideo reads the
                // video URL and sing part from bottleDetail.
                bottleDetail = bottle;

                redButton.setVisibility(View.GONE);
                blueButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // With a null bottle the buttons stay hidden, the progress bar stays visible, and
                // nothing else happens.
                if(bottle != null) {
                    if(bottle.getDatabody().getChorusTime() != null) {
                        String[] split = bottle.getDatabody().getChorusTime().split(",");
                        lrcView.setData(split);
                    }
                    titleText.setText(bottle.getDatabody().getSingName());
                    downloadLrc(bottle.getDatabody().getLrcUrl(),bottle.getDatabody().getSingName());

                    chorusButton.setText("正在加载...");
                    chorusButton.setEnabled(false);
                    chorusButton.setClickable(false);
                    // Assumes the button background is a GradientDrawable. "#4dff0f50" is the RGB
                    // of "#FF0F50" at alpha 0x4d, a faded shade for the disabled state.
                    GradientDrawable background = (GradientDrawable) chorusButton.getBackground();
                    background.setColor(Color.parseColor("#4dff0f50"));
                    chorusButton.setVisibility(View.VISIBLE);
                    downloadVideo();
                    chorusButton.setOnClickListener(new View.OnClickListener()

                    {
                        @Override
                        public void onClick(View v) {
                            // The whole bottle goes to the chorus screen as a Gson JSON string,
                            // and this activity finishes so back navigation skips it.
                            Gson gson = new Gson();
                            Intent intent = new Intent(FloaterLrcActivity.this, FloaterChorusActivity.class);
                            intent.putExtra("bottleDetailByBottleIdBean", gson.toJson(bottle));
                            intent.putExtra("bottleId", bottleId);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onDataError(String msg) {
                // Retries by issuing a fresh request with a new subscriber; after the third
                // failure in a row it shows the error message instead.
                retryCount++;
                if (retryCount < 3) {
                    loadBottleDetail();
                } else {
                    ToastUtils.showToast(FloaterLrcActivity.this.mContext, "失败" + msg);
                }
            }
        };
        String md5Token = UserUtils.getMD5Token(mContext);
        //调用
        RetrofitManager.getInstance().getBottleDetailByBottleId(
                bottleDetailSubscriber,
                md5Token,
                bottleId
        );
    }
    public void loadMusicDetail(final String singId) {
        BaseProgressSubscriber<MusicDetailBySingIdBean> musicDetailSubscriber = new BaseProgressSubscriber<MusicDetailBySingIdBean>(mContext) {
            @Override
            public void onDataSuccess(MusicDetailBySingIdBean musicBySingIdBean) throws IOException {

                setMusicDetail(musicBySingIdBean);
            }

            public void setMusicDetail(final MusicDetailBySingIdBean bean) {

                if(isSeeWish){
                    playButton.setVisibility(View.VISIBLE);
                }
                // Copies the response into the shared fields read by the red, blue and play
                // handlers.
                songDetail = bean.getDatabody();
                if(songDetail != null) {
                    songName = songDetail.getName();
                    chorusTime = songDetail.getChorusTime();
                    singUrl = songDetail.getSingUrl();
                    duration = songDetail.getDuration();
                }
                // An empty databody leaves retryCount unchanged, because the reset happens only at
                // the end of the full path.
                if(songDetail == null) {
                    return;
                }
                if(bean.getDatabody().getChorusTime() != null) {
                    String[] split = bean.getDatabody().getChorusTime().split(",");
                    lrcView.setData(split);
                }
                titleText.setText(bean.getDatabody().getName());
                // Lyrics are keyed by the server's song name, which may differ from a name passed
                // in the extras.
                downloadLrc(bean.getDatabody().getLyricurl(),bean.getDatabody().getName());
                retryCount = 0;
            }

            @Override
            public void onDataError(String msg) {
                retryCount++;
                if (retryCount < 3) {
                    // Retries with the same singId captured by the final parameter.
                    loadMusicDetail(singId);
                } else {
                    ToastUtils.showToast(FloaterLrcActivity.this.mContext, "失败" + msg);
                }
            }
        };
        String md5Token = UserUtils.getMD5Token(mContext);
        //调用
        RetrofitManager.getInstance().getMusicDetailBySingId(
                musicDetailSubscriber,
                md5Token,
                singId
        );
    }
    /**
     * Takes the file name after the last '/', so "a/b/c.mp4" becomes "c.mp4"; a URL with no '/'
     * gives lastIndexOf -1 and the whole string is used. An existing local copy enables the chorus
     * button at once.
     */
    private void downloadVideo() {
        videoUrl = bottleDetail.getDatabody().getVideoUrl();
        String videoName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length());
        Log.e(logTag, " downLoadVideo videoName =" + videoName);
        String accVideoLocalPath = Constants.cacheDirPath + videoName;
        Log.e(logTag, " downLoadVideo mVideoLeftUrl =" + videoUrl);
        File file = new File(accVideoLocalPath);
        Log.e(logTag, "downLoadVideo: " + accVideoLocalPath);
        if (file.exists()) {
           progressBar.setVisibility(View.GONE);
            chorusButton.setEnabled(true);
            chorusButton.setClickable(true);
            // Labels and colors the button by the bottle's singPart: for 1 it uses "#3A9BFC",
            // otherwise "#FF0F50".
            if (bottleDetail.getDatabody().getSingPart() == 1) {
                chorusButton.setText("唱蓝色部分");
                GradientDrawable background = (GradientDrawable) chorusButton.getBackground();
                background.setColor(Color.parseColor("#3A9BFC"));
            } else {
                chorusButton.setText("唱红色部分");
                GradientDrawable background = (GradientDrawable) chorusButton.getBackground();
                background.setColor(Color.parseColor("#FF0F50"));
            }
            chorusButton.setVisibility(View.VISIBLE);

        } else {
            FileDownloader.downloadFileAsync(videoUrl, videoName, Constants.cacheDir, 1, new FileDownloader.DownloadCallback() {
                @Override
                public void onStart(String url, String fileName) {
                }

                @Override
                public void onAlreadyDownloading(String url, String fileName) {
                }

                @Override
                public void onComplete(String url, String fileName) {
                    Log.e(logTag, "onDownloadSuccess: 成功");

                }

                @Override
                public void onProgress(String url, String fileName, float percent) {
                    // The cast truncates, so 99.9 becomes 99. Only a report of 100 or more, cast
                    // to exactly 100, unlocks the button.
                    final int progress = (int) percent;

                    // The view updates are posted with runOnUiThread because they come from the
                    // downloader's callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            // The button is enabled only when progress reaches exactly 100.
                            // onComplete changes no views.
                            if (progress == 100) {

                                progressBar.setVisibility(View.GONE);
                                chorusButton.setEnabled(true);
                                chorusButton.setClickable(true);
                                if (bottleDetail.getDatabody().getSingPart() == 1) {
                                    chorusButton.setText("唱蓝色部分");
                                    GradientDrawable background = (GradientDrawable) chorusButton.getBackground();
                                    background.setColor(Color.parseColor("#3A9BFC"));
                                } else {
                                    chorusButton.setText("唱红色部分");
                                    GradientDrawable background = (GradientDrawable) chorusButton.getBackground();
                                    background.setColor(Color.parseColor("#FF0F50"));
                                }
                                chorusButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }

                @Override
                public void onError(String url, String fileName, int error, String msg) {
                            // Failures are only logged; the chorus button keeps its disabled
                            // loading state.
                            Log.e(logTag, "onDownloadFailed: 失败");
                }


            });
        }

    }

}
