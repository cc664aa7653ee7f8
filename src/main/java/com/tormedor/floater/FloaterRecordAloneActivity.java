/*
 * Records a solo singing video over a downloaded backing track, with a filtered camera preview, a
 * three-second countdown, a per-second progress bar and scrolling lyrics. Control runs from
 * downloadSong, through the start button or download completion, into showRecordingUi, then
 * startCountdown and startRecording; the seconds timer ends the take by stopping the recorder and
 * showing a finish layout with thumbnail, playback, retake, feedback and release actions. The
 * recording SDK reports events through handleMessage, which keeps the shared recording flag in
 * step. State such as recordPath, songDownloaded and recordFinished is shared across these paths,
 * decides what the back button does, and is torn down in onDestroy.
 */
package com.tormedor.floater;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.transcoding.record.MediaRecord;
import com.netease.transcoding.record.MessageHandler;
import com.netease.transcoding.record.VideoCallback;
import com.netease.vcloud.video.render.NeteaseView;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserUtils;
import com.tormedor.drag.view.VideoActivity;
import com.tormedor.floater.videoupload.util.FuVideoEffect;
import com.tormedor.floater.common.Constants;
import com.tormedor.floater.common.LocalVideoCache;
import com.tormedor.floater.common.VideoThumbnail;
import com.tormedor.floater.ui.MultiChoiceDialog;
import com.tormedor.main.view.MainFloateActivity;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.VideoUploadDialog;
import com.tormedor.widget.LrcView;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * 独唱录制页
 */
public class FloaterRecordAloneActivity extends BaseActivity1 implements View.OnClickListener, MessageHandler {
    private static final String TAG = "FloaterRecordAlone";

    private TextView startRecordView;
    private RecordTimerTask recordTimerTask;
    private Timer recordTimer;
    private Timer progressTimer;
    private LrcTimerTask lrcTimerTask;
    private Handler handler;
    /**
     * Lyric clock in milliseconds; LrcTimerTask adds 50 on each tick and startLrcTimer resets it
     * to 0.
     */
    private int lrcPosition = 0;
    /**
     * Whole seconds since the take began; reset to 0 by startProgressTimer and incremented once
     * per RecordTimerTask tick.
     */
    private int elapsedSeconds;
    private LrcView lrcView;

    private MediaRecord mediaRecord = null;
    /**
     * recordPath gets a new timestamped name on each startRecording, and musicPath is set by
     * downloadSong; the rest come from the launching intent. duration is parsed as whole seconds
     * with Integer.parseInt by both timers, so it must hold an integer string.
     */
    private String recordPath, musicPath, singId, singName, singUrl, singPart, duration, chorusTime, lyricUrl;
    /**
     * Volatile because handleMessage writes it and the UI thread reads it; showToast shows
     * handleMessage may run off the main thread.
     */
    private volatile boolean recording = false;
    private Toast toast;
    /**
     * Checked by startRecording, so a countdown that fires after the user has left does not start
     * the recorder.
     */
    private boolean activityDestroyed = false;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private TextView titleView;
    private TextView countdownView;
    private ImageView videoThumb, videoPlayButton;
    private TextView feedbackView;
    private String[] feedbackOptions;
    private List<String> feedbackList;
    /**
     * One slot per entry of feedbackOptions, in the same order; the dialog reads and writes these
     * flags.
     */
    boolean[] feedbackChecked = new boolean[5];
    private MultiChoiceDialog feedbackDialog;
    private View rootView;
    private VideoUploadDialog downloadDialog;
    private BubbleSeekBar downloadBar;
    /**
     * Set only once the mp3 exists on disk; the start button shows the download dialog instead of
     * recording until then.
     */
    private boolean songDownloaded;
    /**
     * After an error or completion the subscription reports isDisposed(), which the start button
     * uses to restart a failed download.
     */
    private Disposable downloadDisposable;
    /**
     * Set when the seconds timer ends the take; onBackPressed then asks before discarding the
     * unreleased video.
     */
    private boolean recordFinished;
    private long lastClickTime = 0L;            // 记录上一次点击时间戳
    /**
     * Recording file names use the local time down to the second, so two takes started in the same
     * second get the same path.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
    private LinearLayout levelSelect;
    private TextView beautyView, filterView;
    private RecyclerView filterRecycler;
    private FilterAdapter filterAdapter;
    private View beautyFilterSelectView, faceunityLayout, recordBarLayout, recordProgressBar;
    private NeteaseView videoView;
    private View finishLayout;
    private TextView currentView, totalView;
    private SeekBar seekBar;
    private TextView recordingTextView;

    private FuVideoEffect beautyFilter;
    /**
     * Gates the capture callback so frames pass through the filter only after filterInit has run.
     */
    private boolean beautyReady;
    private String recordType;
    private String bottleId;
    /**
     * Countdown value shown next; startCountdown counts it down to -1 and cancelCountdown puts it
     * back to 3.
     */
    private int countdownSeconds = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "activity onCreate");

        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 调节屏幕亮度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Brightness is set for this window only, on the 0 to 1 scale, and leaves the system
        // setting alone.
        lp.screenBrightness = 0.7F;
        getWindow().setAttributes(lp);

        // 初始化录制参数
        MediaRecord.MediaRecordPara mediaRecordPara = new MediaRecord.MediaRecordPara();
        mediaRecordPara.setAppKey("YOUR_NETEASE_APP_KEY");  // App Key
        mediaRecordPara.setContext(getApplicationContext()); // Application Context
        // The recorder is configured before construction; with this activity as its
        // MessageHandler, every SDK event arrives in handleMessage.
        mediaRecordPara.setMessageHandler(this);

        mediaRecord = new MediaRecord(mediaRecordPara);


        // 美颜滤镜
        initBeautyFilter();
        // The filter and the capture callback are installed before the preview starts, so the
        // earliest preview frames already pass through the filter.
        initCameraCallback();


        // 启动SDK视频预览
        videoView = (NeteaseView) findViewById(R.id.videoview);

        // 开启预览
        mediaRecord.startVideoPreview(videoView, true, MediaRecord.VideoQuality.MEDIUM, false);

        // Must run after videoView is assigned, because initViews attaches a click listener to it;
        // it also reads the intent extras and starts the song download.
        initViews();
        // Created on the main thread, so RecordTimerTask posts its UI updates to the main looper
        // through it.
        handler = new Handler();
        // The order here fixes the indexes used by feedbackChecked and by the feedback dialog's
        // result.
        feedbackOptions = new String[]{getString(R.string.record_feedback_one),
                getString(R.string.record_feedback_two),
                getString(R.string.record_feedback_three),
                getString(R.string.record_feedback_four),
                getString(R.string.record_feedback_five)};

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.floater_record_alone;
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "Activity onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "Activity onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "activity onDestroy");
        activityDestroyed = true;

        // The progress and countdown timers and the download are stopped first, so no callback
        // touches views or the recorder while they are released.
        cancelProgressTimer();
        cancelCountdown();
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }

        // Teardown order: stop an active recording, stop the preview, queue the filter release,
        // then destroy the preview and uninitialise the SDK.
        if (mediaRecord != null) {
            if (recording) {
                try {
                    mediaRecord.stopRecord();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 停止SDK视频预览
            mediaRecord.stopVideoPreview();
            // 释放资源
            releaseBeautyFilter();
            // 销毁sdk相关资源
            mediaRecord.destroyVideoPreview();
            mediaRecord.unInit();
        }

        // progressTimer is the lyric timer; both it and its task are cancelled so no lyric tick
        // outlives the activity.
        if (lrcTimerTask != null) {
            lrcTimerTask.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (feedbackDialog != null) {
            feedbackDialog.setShowing(false);
        }
        // Reports "0" here, the same value case 6 of handleMessage reports when a recording stops.
        IsUtils.isForeground("0", this);
        super.onDestroy();

    }

    @Override
    public void handleMessage(int msgType, Object msgContent) {

        switch (msgType) {
            case -1:
                showToast("鉴权失败，请检查APPkey");
                Log.e(TAG, "MSG_INIT_RECORD_VERIFY_ERROR---");
                break;
            case 1:
                showToast("开启录制失败");
                // A failed start clears the flag set by startRecording and stops both the seconds
                // timer and the lyric timer that it had started.
                recording = false;
                cancelProgressTimer();
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                break;
            //摄像头开启异常，启动预览失败
            case 2:
                showToast("开启相机失败，请检查相机权限");
                Log.e(TAG, "MSG_START_CAMERA_ERROR---");
                break;
            case 3:
                showToast("开启录音失败，请检查麦克风权限");
                Log.e(TAG, "MSG_START_AUDIO_ERROR---");
                break;
            case 4:
                Log.d(TAG, "开启预览成功");
                break;
            case 5:
                // Reports "4" while recording is active; case 6 and onDestroy report "0".
                IsUtils.isForeground("4", this);
                showToast("录制已开启");
                recording = true;
                break;
            case 6:
                // msgContent carries a Boolean that is false when stopping failed.
                if (!(Boolean) msgContent) {
                    showToast("录制停止失败，删除录制文件");
                } else {
                    showToast("录制已停止");
                }

                IsUtils.isForeground("0", this);
                recording = false;

                break;
            case 7:
                showToast("相机切换成功");
                break;
            case 8:

                showToast("不支持闪光灯");
                break;
            default:
                break;
        }

    }

    /**
     * Reuses one Toast so a new message replaces the current one instead of queueing. On the main
     * thread it shows at once; from any other thread the creation and show are posted to the UI
     * thread, since a Toast must be created on a looper thread.
     */
    private void showToast(String content) {

        if (toast == null && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
                    }
                    toast.setText(content);
                    toast.show();
                }
            });
        } else {
            toast.setText(content);
            toast.show();
        }
    }


    /**
     * Binds the views, reads the song and bottle details from the launching intent, starts the
     * song download, and wires up the filter list and the four beauty sliders.
     */
    private void initViews() {

        ImageView backView = (ImageView) findViewById(R.id.floater_back);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rootView = findViewById(R.id.root_view);
        startRecordView = (TextView) findViewById(R.id.start_record_view);

        faceunityLayout = findViewById(R.id.faceunity_layout);

        beautyFilterSelectView = findViewById(R.id.beauty_filter_select_view);
        beautyView = (TextView) findViewById(R.id.beauty_view);
        filterView = (TextView) findViewById(R.id.filter_view);


        recordBarLayout = findViewById(R.id.record_bar_layout);
        recordProgressBar = findViewById(R.id.record_progress_bar);
        recordingTextView = (TextView) findViewById(R.id.recording_text_view);

        currentView = (TextView) findViewById(R.id.current);
        totalView = (TextView) findViewById(R.id.total);

        seekBar = (SeekBar) findViewById(R.id.bottom_seek_progress);

        filterRecycler = (RecyclerView) findViewById(R.id.filter_recycle_view);
        levelSelect = (LinearLayout) findViewById(R.id.level_select);
        finishLayout = findViewById(R.id.record_finish_layout);
        lrcView = (LrcView) findViewById(R.id.record_finish_floaterlrc);
        videoThumb = (ImageView) findViewById(R.id.video_thumb);
        videoPlayButton = (ImageView) findViewById(R.id.video_play_btn);
        titleView = (TextView) findViewById(R.id.floater_title);
        countdownView = (TextView) findViewById(R.id.countdown_view);
        feedbackView = (TextView) findViewById(R.id.feekback_view);

        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterAdapter = new FilterAdapter(1);

        // These extras are read before downloadSong is called, because the download uses singName
        // and singUrl.
        Intent intent = getIntent();
        singName = intent.getStringExtra("lrcname");
        chorusTime = intent.getStringExtra("chorusTime");
        singUrl = intent.getStringExtra("singUrl");
        singId = intent.getStringExtra("singId");
        singPart = intent.getStringExtra("singPart");
        duration = intent.getStringExtra("duration");
        lyricUrl = intent.getStringExtra("lyricurl");
        recordType = intent.getStringExtra("type");
        bottleId = intent.getStringExtra("bottleId");


        Log.d(TAG, "record mType=" + recordType);

        //下载音乐文件
        downloadSong();


        // 滤镜选择
        filterAdapter.setFilterSelectListener(new FilterAdapter.FilterSelectListener() {
            @Override
            public void onFilterSelected(int position) {
                Log.d(TAG, "filter item selected " + position);
                if (beautyFilter != null) {
                    // The adapter position picks a name from FilterAdapter.FILTER_NAMES, so
                    // positions must stay within that array.
                    beautyFilter.onFilterSelected(FilterAdapter.FILTER_NAMES[position]);
                }
            }
        });


        filterRecycler.setAdapter(filterAdapter);

        // 点击预览界面的其他区域，取消滤镜界面
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beautyFilterSelectView != null) {
                    beautyFilterSelectView.setVisibility(View.GONE);
                }
            }
        });

        // 色彩
        DiscreteSeekBar seekBar1 = (DiscreteSeekBar) findViewById(R.id.color_level_seekbar);
        seekBar1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
                // Each slider passes its value together with a maximum of 100 to the matching
                // FuVideoEffect setter.
                beautyFilter.onColorLevelSelected(i, 100);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // 美颜
        DiscreteSeekBar seekBar2 = (DiscreteSeekBar) findViewById(R.id.beauty_level_seekbar);
        seekBar2.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
                beautyFilter.onBlurLevelSelected(i, 100);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // 瘦脸
        DiscreteSeekBar seekBar3 = (DiscreteSeekBar) findViewById(R.id.cheekthin_level_seekbar);
        seekBar3.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
                beautyFilter.onCheekThinSelected(i, 100);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // 大眼
        DiscreteSeekBar seekBar4 = (DiscreteSeekBar) findViewById(R.id.enlargeye_level_seekbar);
        seekBar4.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
                beautyFilter.onEnlargeEyeSelected(i, 100);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // 屏蔽seekBar的触摸事件
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch makes the progress bar display-only; its position comes
                // only from setProgressAndText.
                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (recording) {
            showExitDialog(getString(R.string.recording_back_tip));
        } else if (recordFinished) {
            showExitDialog(getString(R.string.unrelease_back_tip));
        } else {
            LocalVideoCache.delete(recordPath);
            this.finish();

            activityDestroyed = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beauty_view:
                selectTab(true);
                break;

            case R.id.filter_view:
                selectTab(false);
                break;

            case R.id.feekback_view:

                showFeedbackDialog();

                break;

            case R.id.faceunity_layout:
                // 显示美颜滤镜界面
                if (beautyFilterSelectView != null) {
                    beautyFilterSelectView.setVisibility(View.VISIBLE);
                    selectTab(true);
                }
                break;

            case R.id.start_record_view:
                // A tap is accepted only if more than 5 seconds have passed since the last
                // accepted tap. Math.abs also lets a tap through if the clock moved backwards.
                long nowClickTime = System.currentTimeMillis();
                // 快速点击过滤（只接受5秒内点击一次的事件）
                if (Math.abs(nowClickTime - lastClickTime) > 5 * 1000) {
                    lastClickTime = nowClickTime;
                    // Without the song the dialog is shown; downloadSong's completion closes it
                    // and continues into showRecordingUi.
                    if (!songDownloaded) {
                        showDownloadDialog();
                        // A failed download has ended its subscription, so it is started again;
                        // otherwise the dialog would wait for a download that never comes.
                        if (downloadDisposable != null && downloadDisposable.isDisposed()) {
                            downloadSong();
                        }
                    } else {
                        showRecordingUi();
                    }
                }

                break;

            case R.id.face_unity:
                // 显示美颜滤镜界面
                if (beautyFilterSelectView != null) {
                    beautyFilterSelectView.setVisibility(View.VISIBLE);
                    selectTab(true);

                }

                break;

            case R.id.video_play_btn:
                openVideoPlay();

                break;

            case R.id.remake_view:
                showRemakeDialog();
                break;

            case R.id.finish_remake_view:
                showRemakeDialog();
                break;

            case R.id.release_view:
                goToRelease();
                break;
            default:
                break;
        }
    }


    /**
     * Ends the countdown by starting the backing track at half volume, recording to a new file and
     * starting both the seconds and lyric timers. The activityDestroyed check stops a late
     * countdown tick from recording after exit.
     */
    private void startRecording() {
        if (!activityDestroyed) {
            countdownView.setVisibility(View.GONE);
            // The file name comes from the current time, so each take, including a retake, writes
            // a new file under the cache directory.
            recordPath = Constants.cacheDirPath + dateFormat.format(new Date()) + ".mp4";
            mediaRecord.startPlayMusic(musicPath, false);
            // Set before startRecord so the UI treats the take as active at once; handleMessage
            // also sets it when the SDK confirms the start.
            recording = true;
            // 设置背景音乐音量
            mediaRecord.setMusicVolume(0.5F);
            // 启动录制
            mediaRecord.startRecord(recordPath);
            //设置更新秒的计时器
            startProgressTimer();
            startLrcTimer();
        }
    }


    /**
     * Swaps the setup controls for the recording bar, shows the song title, and starts the
     * countdown that leads to startRecording.
     */
    private void showRecordingUi() {
        // 开始录制时隐藏美颜入口和录制按钮
        faceunityLayout.setVisibility(View.GONE);
        startRecordView.setVisibility(View.GONE);
        recordBarLayout.setVisibility(View.VISIBLE);
        recordProgressBar.setVisibility(View.VISIBLE);

        titleView.setText(singName);
        startCountdown();
    }


    /**
     * Passes the current take's file path, song name, chorus times and lyric URL to the playback
     * screen.
     */
    private void openVideoPlay() {
        Intent intent = new Intent(this, FloaterVideoPlayActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", recordPath);
        bundle.putString("singName", singName);
        bundle.putString("chorusTime", chorusTime);
        bundle.putString("lrcUrl", lyricUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Highlights one tab and shows its panel: true selects the beauty sliders, false the filter
     * list. setFlags replaces the paint's whole flag set, so writing 0 clears the other tab's
     * underline.
     */
    private void selectTab(boolean isBeauty) {
        if (isBeauty) {
            beautyView.setTextColor(getResources().getColor(R.color.color_red_ff4055));
            filterView.setTextColor(getResources().getColor(R.color.white));
            filterRecycler.setVisibility(View.GONE);
            levelSelect.setVisibility(View.VISIBLE);

            beautyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            filterView.getPaint().setFlags(0); // 取消下划线
        }

        else {
            beautyView.setTextColor(getResources().getColor(R.color.white));
            filterView.setTextColor(getResources().getColor(R.color.color_red_ff4055));
            levelSelect.setVisibility(View.GONE);
            filterRecycler.setVisibility(View.VISIBLE);

            beautyView.getPaint().setFlags(0); // 取消下划线
            filterView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }


    private void switchCamera() {
        // Null-checked because the recorder is created in onCreate and uninitialised in onDestroy.
        if (mediaRecord != null) {
            mediaRecord.switchCamera();
        }
    }


    /**
     * Creates the filter once; later calls do nothing while beautyFilter is set.
     */
    private void initBeautyFilter() {
        if (beautyFilter == null) {
            beautyFilter = new FuVideoEffect();
            beautyFilter.filterInit(this);

            beautyReady = true;
        }
    }

    private void initCameraCallback() {
        // The raw capture callback hands each NV21 frame to the filter when it is ready and
        // returns the filter's result; it returns 0 otherwise.
        mediaRecord.setCameraBufferNum(1);
        mediaRecord.setCaptureRawDataCB(new VideoCallback() {
            @Override
            public int onVideoCapture(byte[] data, int width, int height, int rotation, int fmt) {
                if (beautyFilter != null && beautyReady) {
                    return beautyFilter.filterNV21Image(data, width, height);
                } else {
                    return 0;
                }
            }
        });
    }

    private void releaseBeautyFilter() {
        if (beautyFilter != null) {
            // Uninit is queued with postOnGLThread rather than run here, and beautyFilter is
            // cleared inside the same runnable, so the capture callback's null check stops
            // filtering after release.
            mediaRecord.postOnGLThread(new Runnable() {
                @Override
                public void run() {
                    beautyFilter.filterUnInit();
                    beautyFilter = null;
                }
            });

        }
    }

    /**
     * A confirmed retake deletes the current file, stops the recorder, hides the finish layout and
     * restarts the countdown; the next take gets a new timestamped path.
     */
    private void showRemakeDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("确定要重新录制漂流瓶吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocalVideoCache.delete(recordPath);
                        mediaRecord.stopRecord();
                        showFinishLayout(false);
                        showRecordingUi();
                    }
                })
                .setNegativeButton("取消", null)
                .create();

        dialog.show();
        // The dialog buttons exist only after show(), so their colours are set afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

    }


    /**
     * Updates the progress bar and the elapsed and total time labels; zero progress and zero
     * position are skipped, so the first tick at 0 seconds sets only the total label.
     */
    private void setProgressAndText(int progress, int position, int duration) {
        Log.d(TAG, "setProgressAndText: progress=" + progress + " position=" + position + " duration=" + duration);

        if (progress != 0) {
            seekBar.setProgress(progress);
        }

        if (position != 0) {
            currentView.setText(cn.jzvd.JZUtils.stringForTime(position));
        }

        totalView.setText(cn.jzvd.JZUtils.stringForTime(duration));
    }


    /**
     * Runs on the Timer's background thread and posts all its work through handler, so view
     * updates and the stop happen on the main thread.
     */
    public class RecordTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // With duration "30", ticks for 0 through 30 seconds update the bar and the
                    // 31st tick stops the take, about 31 seconds after the first tick. Stopping
                    // also cancels this timer, extracts a frame from the file for the thumbnail
                    // and shows the finish layout.
                    if (elapsedSeconds > Integer.parseInt(duration)) {//  录制结束，显示完成界面
                        mediaRecord.stopRecord();
                        recordFinished = true;
                        cancelProgressTimer();
                        Bitmap videoBitmap = VideoThumbnail.extractFrame(recordPath);
                        videoThumb.setImageBitmap(videoBitmap);
                        showFinishLayout(true);

                    } else {
                        int currentPosition = elapsedSeconds * 1000;

                        int totalDuration = Integer.parseInt(duration) * 1000;
                        // Example: at 15 of 30 seconds, 15000 * 100 / 30000 gives 50. A zero
                        // duration is divided as 1 to avoid dividing by zero.
                        int progress = currentPosition * 100 / (totalDuration == 0 ? 1 : totalDuration);

                        setProgressAndText(progress, currentPosition, totalDuration);
                        elapsedSeconds++;
                    }
                }
            });
        }
    }

    /**
     * Cancels any earlier timer first, because a cancelled Timer cannot be reused; a new Timer and
     * task then tick immediately and every 1000 ms.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        elapsedSeconds = 0;
        recordTimer = new Timer();
        recordTimerTask = new RecordTimerTask();
        recordTimer.schedule(recordTimerTask, 0, 1000);//设置每1000ms更新一次更新秒的计时器
    }

    /**
     * Cancels both the Timer and its current task; startProgressTimer always makes new ones.
     */
    private void cancelProgressTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
        }
    }


    /**
     * Toggles between the finish controls (thumbnail, play button, feedback) and the recording
     * bar; a retake calls it with false to go back to the recording bar.
     */
    private void showFinishLayout(boolean show) {

        if (show) {
            finishLayout.setVisibility(View.VISIBLE);
            recordBarLayout.setVisibility(View.GONE);
            recordingTextView.setVisibility(View.GONE);
            videoThumb.setVisibility(View.VISIBLE);
            videoPlayButton.setVisibility(View.VISIBLE);
            feedbackView.setVisibility(View.VISIBLE);
        } else {
            finishLayout.setVisibility(View.GONE);
            recordBarLayout.setVisibility(View.VISIBLE);
            recordingTextView.setVisibility(View.VISIBLE);
            videoThumb.setVisibility(View.GONE);
            videoPlayButton.setVisibility(View.GONE);
            feedbackView.setVisibility(View.GONE);
        }

    }

    // 去发布页
    private void goToRelease() {
        // Hands the take to the release screen as a solo release, with the file path, song, part,
        // duration, type and bottle id. finish() removes this screen from the back stack.
        Intent intent = new Intent(this, FloaterReleaseActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_chorus_release", false);
        bundle.putString("video_path", recordPath);
        bundle.putString("singId", singId);
        bundle.putString("singPart", singPart);
        bundle.putString("duration", duration);
        bundle.putString("type", recordType);
        bundle.putString("bottleId", bottleId);

        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();

    }

    /**
     * 启动歌词滚动计时器
     */
    public void startLrcTimer() {
        // Marks the chorus parts from the comma-separated chorusTime, then loads the lyric file
        // that the cache directory holds under the song name.
        if (chorusTime != null) {
            String[] chorus = chorusTime.split(",");
            lrcView.setChorusTimes(true, chorus);
        }
        lrcView.setVisibility(View.VISIBLE);
        lrcView.loadLrc(new File(Constants.cacheDirPath + singName + ".lrc"));


        // A new Timer is needed on each start because a cancelled Timer cannot schedule again.
        progressTimer = new Timer();
        // A cancelled TimerTask cannot be scheduled again, so a fresh task replaces any earlier
        // one.
        if (lrcTimerTask == null) {
            lrcTimerTask = new LrcTimerTask();
        } else {
            lrcTimerTask.cancel();
            lrcTimerTask = new LrcTimerTask();
        }
        lrcPosition = 0;
        // Ticks every 50 ms after a first delay of 50 ms, so the lyric clock moves 1000 ms for
        // every 20 ticks.
        progressTimer.schedule(lrcTimerTask, 50, 50);
    }

    /**
     * 歌词刷新
     */
    private class LrcTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread and passes the lyric clock to LrcView without posting to
            // the main thread.
            lrcPosition = lrcPosition + 50;
            lrcView.updateTime(lrcPosition);

            // With duration "30" the timer stops itself after 600 ticks, when the clock reaches
            // 30000 ms.
            if (lrcPosition >= (Integer.parseInt(duration) * 1000)) {
                lrcPosition = 0;
                lrcTimerTask.cancel();
                progressTimer.cancel();
            }

        }
    }


    /**
     * 下载歌曲
     */
    public void downloadSong() {
        // Does nothing unless the cache directory is available. An mp3 already cached under the
        // song name is reused; otherwise it is fetched from singUrl, and the screen closes when
        // there is no URL.
        if (VideoActivity.ensureCacheDir()) {

            musicPath = Constants.cacheDirPath + singName + ".mp3";
            File musicFile = new File(musicPath);

            if (musicFile.exists()) {
                // If the user already pressed start and is waiting in the dialog, it is closed and
                // the countdown begins.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    dismissDownloadDialog();
                    showRecordingUi();
                }

                songDownloaded = true;
            } else {

                Log.e(TAG, "singUrl=" + singUrl);
                if (TextUtils.isEmpty(singUrl)) {
                    showToast("下载歌曲失败");
                    this.finish();

                } else {

                    // The download runs on the IO scheduler and reports to the main thread, so
                    // progress, error and completion callbacks can touch views and flags directly.
                    downloadDisposable = RxDownload.getInstance(this).download(singUrl, singName + ".mp3", Constants.cacheDir)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<DownloadStatus>() {
                                @Override
                                public void accept(DownloadStatus downloadStatus) throws Exception {
                                    if (downloadBar != null) {
                                        // 更新下载进度
                                        downloadBar.setProgress(downloadStatus.getPercentNumber());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.d(TAG, "accept: " + throwable.toString());
                                    // songDownloaded stays false, so the next press of the start
                                    // button restarts the download.
                                    dismissDownloadDialog();
                                    showToast("下载歌曲失败");
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Completion follows the same path as a cached file: continue
                                    // into recording if the user is waiting, then mark the song
                                    // available.
                                    if (downloadDialog != null && downloadDialog.isShowing()) {
                                        dismissDownloadDialog();
                                        showRecordingUi();
                                    }
                                    songDownloaded = true;
                                }
                            });
                }

            }
        }

    }


    /**
     * Shows 3, 2, 1 and 0 at 500, 1500, 2500 and 3500 ms; after 0 the value drops to -1, the
     * countdown is cancelled and recording starts. Each tick is posted to the UI thread.
     */
    private void startCountdown() {
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdownView.setVisibility(View.VISIBLE);
                        countdownView.setText(countdownSeconds + "");
                        countdownSeconds--;

                        if (countdownSeconds < 0) {
                            cancelCountdown();
                            startRecording();
                        }
                    }
                });
            }
        };

        if (countdownTimer != null && countdownTask != null) {
            countdownTimer.schedule(countdownTask, 500, 1000);
        }
    }

    /**
     * Putting countdownSeconds back to 3 lets a retake count down from the start again.
     */
    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownSeconds = 3;
    }


    /**
     * 弹出多选意见反馈框
     */
    private void showFeedbackDialog() {
        // The dialog is built once and shares feedbackChecked, so earlier ticks stay checked
        // between openings; the OK listener is set again on each call.
        if (feedbackDialog == null) {

            feedbackList = Arrays.asList(feedbackOptions);

            feedbackDialog = new MultiChoiceDialog(this, rootView,
                    feedbackList, feedbackChecked);
        }
        feedbackDialog.setTitle("选择");
        feedbackDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] checked = feedbackDialog.getChecked();

                // Joins the labels of checked options with commas in option order.
                int length = checked.length;
                StringBuffer selectedFeedback = new StringBuffer();

                for (int i = 0; i < length; i++) {
                    if (checked[i]) {
                        selectedFeedback.append(feedbackOptions[i] + ",");
                    }
                }

                // Example: with the first and third options checked the buffer is "first,third,",
                // and dropping the last character gives "first,third". With nothing checked it
                // stays empty and no request is sent.
                if (selectedFeedback.length() > 1) {
                    selectedFeedback.deleteCharAt(selectedFeedback.length() - 1);//删除最后一个字符
                    submitFeedback(selectedFeedback.toString());
                }

            }
        });
        feedbackDialog.setShowing(true);
    }


    /**
     * Confirming deletes the current file and opens MainFloateActivity before closing this screen;
     * cancelling leaves everything as it was.
     */
    private void showExitDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocalVideoCache.delete(recordPath);
                        Intent intent = new Intent(FloaterRecordAloneActivity.this, MainFloateActivity.class);
                        startActivity(intent);
                        finish();
                        activityDestroyed = true;
                    }
                })
                .setNegativeButton("取消", null)
                .create();

        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

    }


    /**
     * 意见反馈
     *
     * @param feedback content(all feedback with comma)
     */
    public void submitFeedback(final String feedback) {


        // The success result is cast to String; both success and error answers are shown as
        // toasts.
        BaseProgressSubscriber adviceSubscriber = new BaseProgressSubscriber(this) {
            @Override
            public void onDataSuccess(Object result) throws IOException {
                onFeedbackSuccess((String) result);
            }

            public void onFeedbackSuccess(String result) {
                ToastUtils.show(FloaterRecordAloneActivity.this, "已反馈");
            }

            @Override
            public void onDataError(String result) {
                ToastUtils.show(FloaterRecordAloneActivity.this, "失败" + result);
            }
        };

        // Sends the user's token, the joined feedback text and the song id.
        RetrofitManager.getInstance().recordAdvice(adviceSubscriber, UserUtils.getMD5Token(this), feedback, singId);

    }


    /**
     * Reuses a single dialog, closing it before showing it again, and re-reads its progress bar
     * after each show so download progress updates the visible bar. Nothing happens while the
     * activity is finishing.
     */
    private void showDownloadDialog() {
        if (!isFinishing()) {
            if (downloadDialog == null) {
                downloadDialog = new VideoUploadDialog(this);
            } else {
                dismissDownloadDialog();
            }

            downloadDialog.show();

            downloadBar = downloadDialog.getNumberBer();
            downloadDialog.getTitleView().setText("正在下载歌曲");
            // Made non-clickable so the bar only shows progress.
            downloadBar.setClickable(false);
        }

    }


    /**
     * Safe to call before the dialog exists; downloadSong's error and completion paths rely on
     * this.
     */
    private void dismissDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

}
