/*
 * Runs a two-part singing screen in one of two modes, chosen by the "is_chorus_play" extra. In
 * playback mode it fetches a chorus record from the server and plays the two singers' videos side
 * by side. In record mode it plays one downloaded video next to a live camera preview, downloads
 * the song and lyrics, and records the user's part through MediaRecord. In both modes
 * playbackRunnable feeds the video position to the lyrics view every 100 ms. stateHandler, which
 * is also handed to the lyrics view, receives turn codes 0, 1 and 2 and calls switchSide to scroll
 * and set volumes, then starts the runnables that slide avatar thumbs along two seek bars.
 * Start-up is a chain of calls: video download or detail fetch, then prepareVideo, then the
 * prepared callbacks or the 3-2-1 countdown, then startChorus. onDestroy stops players, the
 * recorder, the downloads and every handler.
 */
package com.tormedor.floater;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.netease.transcoding.record.MediaRecord;
import com.netease.transcoding.record.MessageHandler;
import com.netease.transcoding.record.VideoCallback;
import com.netease.vcloud.video.render.NeteaseView;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.BottleChorusPlayBean;
import com.tormedor.bean.BottleDetailByBottleIdBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.drag.view.VideoActivity;
import com.tormedor.floater.videoupload.util.FuVideoEffect;
import com.tormedor.floater.common.Constants;
import com.tormedor.floater.common.LocalVideoCache;
import com.tormedor.floater.ui.MultiChoiceDialog;
import com.tormedor.guide.view.FixedVideoView;
import com.tormedor.main.view.MainFloateActivity;
import com.tormedor.main.view.SlowHorizontalScrollView;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.ScreenUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.VideoUploadDialog;
import com.tormedor.widget.EasyProgressDialog;
import com.tormedor.widget.LrcView;
import com.tormedor.widget.ProgressDialogManager;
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
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Implements three callback interfaces. onClick routes taps by view id, handleMessage receives the
 * recorder's integer status codes, and the two ProgressCallback methods react to the loading
 * dialog.
 */
public class FloaterChorusActivity extends BaseActivity1 implements View.OnClickListener, MessageHandler, EasyProgressDialog.ProgressCallback {
    private static final String TAG = "FloaterChorusActivity";

    /**
     * Codes 9, 111 and 112 stay clear of the turn codes 0 to 2 that stateHandler also handles.
     * MSG_PREPARE_VIDEO goes to stateHandler; the other two go to mainHandler.
     */
    private static final int MSG_PREPARE_VIDEO = 9;
    private static final int MSG_DISMISS_DIALOG = 111;
    private static final int MSG_FINISH = 112;

    /**
     * Back on the loading dialog dismisses it after 200 ms and finishes the activity 20 ms later,
     * so the dialog is closed before the screen goes away. Nothing happens if mainHandler has not
     * been created yet.
     */
    @Override
    public void onDialogBackPressed() {
        if (null != mainHandler) {
            mainHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 200);
            mainHandler.sendEmptyMessageDelayed(MSG_FINISH, 220);
        }
    }

    @Override
    public void onDialogCancel(DialogInterface dialog) {
    }

    /**
     * Bound to the main looper in onCreate. It dismisses or finishes on the two message codes and
     * also hosts the repeating playbackRunnable.
     */
    private Handler mainHandler;
    /**
     * Runs countdownRunnable, the per-second sing-mark countdown. onDestroy clears all of its
     * callbacks.
     */
    private Handler sliceHandler = new Handler();

    private String bottleId;
    private String otherBottleId;
    private String videoTime;
    /**
     * Set by startChorus to a timestamped .mp4 under the cache directory. It is deleted on
     * interruption, re-record and exit, and handed to the release screen.
     */
    private String recordFilePath;
    private String lrcUrl;
    private String singName;
    private String singUrl;
    private String chorusTime;
    private String singId;
    /**
     * Starts as the remote URL. downloadVideo swaps it for the local cache path once the file is
     * written, and it goes back to the remote URL if writing fails.
     */
    private String videoUrl;
    private String otherVideoUrl;
    /**
     * Holds the part number as text, for example "1" or "2". With "2", stateHandler swaps which
     * side each turn code focuses, and loadAvatars swaps the lyric avatars.
     */
    private String singPart;
    private String musicPath;
    private String avatarUrl;
    private String otherAvatarUrl;

    /**
     * singTime is the lead-in length from the server. singCountdown counts it down once per
     * second, and the sing-mark dots appear when it reaches 5.
     */
    private int singTime;
    private int singCountdown;
    private int screenWidth;
    private int avatarWidth;
    private int avatarHeight;

    private boolean isChorusPlay;
    /**
     * Set by onDestroy and by every exit path. It stops playbackRunnable from rescheduling and
     * stops late callbacks from starting playback or recording.
     */
    private boolean isDestroyed;
    /**
     * Holds the music and lyric download subscriptions so onDestroy can dispose them together.
     */
    private final CompositeDisposable downloads = new CompositeDisposable();
    private boolean filterEnabled;
    private boolean wasPaused;
    private boolean wasInterrupted;
    /**
     * leftPrepared and rightPrepared are set by the two prepared listeners. In playback mode,
     * whichever player is ready second starts both players.
     */
    private boolean leftPrepared;
    private boolean rightPrepared;
    /**
     * Records which side the last single-singer turn focused. switchSide uses it to choose the
     * direction of the partial scroll for the both-sing turn.
     */
    private boolean leftFocused;
    private boolean playEnded;
    /**
     * Set when the backing video finishes during recording. From then on, back asks before
     * discarding the unreleased recording.
     */
    private boolean recordCompleted;
    /**
     * Declared volatile so that a write on one thread is seen by reads on another. It is written
     * by the recorder status callback and by startChorus.
     */
    private volatile boolean recording;
    /**
     * Becomes true once the music file exists, or once its download finishes or fails. Until then
     * the start button opens the download dialog.
     */
    private boolean musicReady;

    private LrcView lrcView;
    private SeekBar leftSeekBar, rightSeekBar;
    private FixedVideoView leftVideo, rightVideo;
    private BubbleSeekBar downloadSeekBar;

    private FuVideoEffect beautyFilter;
    private MediaRecord mediaRecord = null;
    private FilterAdapter filterAdapter;

    /**
     * Builds recording file names from the current time using only digits, dashes and underscores,
     * so the names contain no spaces or colons.
     */
    private DateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
    private Toast toast;

    private RecyclerView filterRecyclerView;
    private TextView beautyView, filterView;
    private View beautyFilterSelectView;
    private LinearLayout levelSelectLayout;
    private View recordFinishLayout;
    private View chorusBarLayout;
    private SlowHorizontalScrollView scrollView;
    private ImageView backButton;
    private TextView currentTimeView,
            totalTimeView, chorusTitleView,
            recordingTextView, startRecordView,
            countdownView, feedbackView;
    private View faceUnityLayout, guideDuetLayout, seekBarLayout;
    private ImageView startView;
    private View liveVideoContainer;

    private LinearLayout singCountLayout;
    private NeteaseView audienceView;
    private DisplayMetrics displayMetrics;
    private MultiChoiceDialog feedbackDialog;
    private VideoUploadDialog downloadDialog;

    /**
     * Time of the last accepted start-record tap. Further taps within 5 seconds of it are ignored.
     */
    private long lastRecordClickTime = 0;

    /**
     * Receives turn codes 0 and 1 for the two solo parts, 2 for both singers, and
     * MSG_PREPARE_VIDEO. Code 0 normally focuses the left side and 1 the right side. When
     * recording part "2" the sides are swapped, so the user's own camera side gets the matching
     * turn. Each solo turn activates only its own progress flag, which lets the other runnable
     * stop at its next tick. Code 2 removes any pending ticks before posting both runnables, so
     * each side ends up with a single running loop.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!isChorusPlay && TextUtils.equals(singPart, "2")) {
                    switchSide(false, false);

                    leftProgressActive = false;
                    rightProgressActive = true;
                    rightHandler.post(rightProgressRunnable);
                } else {
                    switchSide(true, false);

                    leftProgressActive = true;
                    rightProgressActive = false;
                    leftHandler.post(leftProgressRunnable);
                }
            } else if (msg.what == 1) {
                if (!isChorusPlay && TextUtils.equals(singPart, "2")) {
                    switchSide(true, false);

                    leftProgressActive = true;
                    rightProgressActive = false;
                    leftHandler.post(leftProgressRunnable);
                } else {
                    switchSide(false, false);

                    leftProgressActive = false;
                    rightProgressActive = true;
                    rightHandler.post(rightProgressRunnable);
                }
            } else if (msg.what == 2) {
                switchSide(false, true);

                leftProgressActive = true;
                rightProgressActive = true;
                rightHandler.removeCallbacks(rightProgressRunnable);
                leftHandler.removeCallbacks(leftProgressRunnable);
                rightHandler.post(rightProgressRunnable);
                leftHandler.post(leftProgressRunnable);
            } else if (msg.what == MSG_PREPARE_VIDEO) {
                prepareVideo();
            }
        }
    };

    /**
     * Gates for the two progress runnables. While a flag is false its runnable stops rescheduling
     * itself.
     */
    private boolean leftProgressActive = false;
    private boolean rightProgressActive = false;
    Handler leftHandler = new Handler();
    /**
     * Every leftInterval ms this adds 0.1 to the fractional shadow leftProgress. Once the shadow
     * is about one unit ahead, it moves the bar by one and resyncs the shadow to the bar's whole
     * value. The threshold is 0.99 rather than 1 because ten float additions of 0.1 can fall just
     * short of a whole unit. For example, with leftInterval 30 each bar step takes about 300 ms,
     * so moving from 6 to 105 takes 99 steps, roughly 30 s.
     */
    Runnable leftProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (leftSeekBar.getProgress() < 105) {  // 左侧进度走到105的时候 停止
                if (leftProgressActive) {
                    leftProgress += 0.1f;  //改变左侧进度条的进度
                    if (leftProgress - leftSeekBar.getProgress() >= 0.99) {//当改变后的进度比当前进度大1时，让当前进度走到改变后的进度
                        leftSeekBar.setProgress(leftSeekBar.getProgress() + 1);
                        float curProgress = leftSeekBar.getProgress(); //用改变后的进度变为当前进度
                        leftProgress = curProgress;
                    }
                    leftHandler.postDelayed(this, (long) ((leftInterval * 1000f / 1000) ));  //每隔leftInterval毫秒执行一次
                }
            } else {
                leftHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Fractional shadow of the left bar's progress. startCountdownSlices resets it to 6.
     */
    float leftProgress = 6;
    float leftEndProgress = 87;
    /**
     * Tick period in milliseconds. It is overwritten by the server's ATime value in initView or in
     * the chorus detail handler.
     */
    float leftInterval = 30;
    Handler rightHandler = new Handler();
    /**
     * Mirror of the left runnable, moving the right bar downward by one step each time the shadow
     * falls about one unit below it. It stops once the bar is at 7 or below. For example, with
     * rightInterval 80 each step takes about 800 ms, so moving from 106 to 7 takes roughly 79 s.
     */
    Runnable rightProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (rightSeekBar.getProgress() > 7) { // 右侧进度走到7的时候 停止
                if (rightProgressActive) {
                    rightProgress -= 0.1f;//改变右侧进度条的进度
                    if (rightSeekBar.getProgress() - rightProgress >= 0.99) {//当改变后的进度比当前进度小1时，让当前进度走到改变后的进度
                        rightSeekBar.setProgress(rightSeekBar.getProgress() - 1);
                        float curProgress = rightSeekBar.getProgress();//用改变后的进度变为当前进度
                        rightProgress = curProgress;
                    }
                    rightHandler.postDelayed(this, (long) ((rightInterval * 1000f / 1000) ));//每隔rightInterval毫秒执行一次
                }
            } else {
                rightHandler.removeCallbacks(this);
            }
        }
    };
    float rightProgress = 106;
    float rightEndProgress = 87;
    /**
     * Tick period for the right bar, overwritten by the server's BTime value.
     */
    float rightInterval = 80;

    /**
     * Every 100 ms this reads the left video's position, updates the elapsed-time label and pushes
     * the position to the lyrics view. The lyrics view advances its lines from that position. The
     * loop stops once isDestroyed is set.
     */
    private Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            int position = leftVideo.getCurrentPosition();
            currentTimeView.setText(cn.jzvd.JZUtils.stringForTime(position));
            lrcView.updateTime(position);
            if (null != mainHandler && !isDestroyed) {
                mainHandler.postDelayed(this, 100);
            }

        }
    };
    /**
     * Ticks once per second on sliceHandler. While singCountdown is above 5 it only decrements; at
     * 5 it shows the dot row. After that, each tick removes the last dot and paints the new last
     * dot red. When no dots remain it starts the lyrics and sends turn code 0. For example, with
     * singTime 8 the ticks at 0.2, 1.2 and 2.2 s count down to 5, dots are removed at 3.2 through
     * 7.2 s, and singing starts at 7.2 s. Five dots are rebuilt by each reset path.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != singCountLayout && singCountLayout.getChildCount() > 0 && singCountdown <= 5) {
                singCountLayout.setVisibility(View.VISIBLE);
                singCountLayout.removeViewAt(singCountLayout.getChildCount() - 1);
                if (singCountLayout.getChildCount() > 0) {
                    ImageView view1 = (ImageView) singCountLayout.getChildAt(singCountLayout.getChildCount() - 1);
                    view1.setImageResource(R.drawable.sing_red_cimage);
                } else {
                    if (singCountLayout.getChildCount() == 0) {
                        lrcView.setIsStart(true);
                        stateHandler.sendEmptyMessage(0);
                    }

                    singCountLayout.setVisibility(View.INVISIBLE);
                }
                sliceHandler.postDelayed(countdownRunnable, 1000);
            } else {
                // With the row empty, the countdown has finished, so any pending tick is removed.
                if (singCountLayout != null && singCountLayout.getChildCount() == 0) {
                    sliceHandler.removeCallbacks(this);
                }
            }
            // Lead-in phase: keep counting down once a second until five seconds remain, then
            // reveal the dots.
            if (singCountLayout.getChildCount() > 0 && singCountdown > 5) {
                singCountdown--;
                if (singCountdown == 5) {
                    singCountLayout.setVisibility(View.VISIBLE);
                }
                sliceHandler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    /**
     * Value shown by the 3-2-1 countdown. cancelCountdown resets it to 3.
     */
    private int countdownValue = 3;
    /**
     * Checked state for the five feedback options, passed to the feedback dialog. Its indices
     * match feedbackOptions.
     */
    boolean[] feedbackChecked = new boolean[5];

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, for example by
     * the home key. During a recording in record mode this stops recording and music, deletes the
     * partial file and sets wasInterrupted, so that onResume restarts the take.
     */
    private BroadcastReceiver mClosePhoneListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (!isChorusPlay && recording) {
                    mediaRecord.stopRecord();
                    mediaRecord.stopPlayMusic();
                    LocalVideoCache.delete(recordFilePath);
                    wasInterrupted = true;
                }
            }
        }
    };

    private String[] feedbackOptions;
    private List<String> feedbackList;

    /**
     * The extras and the screen width are read before super.onCreate. initView depends on both
     * isChorusPlay and screenWidth.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bottleId = bundle.getString("bottleId");
            otherBottleId = bundle.getString("otherBottleId");
            isChorusPlay = bundle.getBoolean("is_chorus_play");
            Log.e(TAG, "mIsChorusPlay: " + isChorusPlay);
        }
        screenWidth = ScreenUtils.getScreenWidth(this);
        super.onCreate(savedInstanceState);
        // Keeps the screen on and sets this window's brightness to 70% for the whole session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 0.7f;
        getWindow().setAttributes(layoutParams);
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DISMISS_DIALOG:
                        ProgressDialogManager.dismiss();
                        break;
                    case MSG_FINISH:
                        FloaterChorusActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        };

        // Playback mode shows a loading dialog, whose back press finishes the screen, and fetches
        // the chorus record. Record mode builds the recorder with this activity as its status
        // handler. It installs the beauty filter and the frame callback before the preview starts,
        // then loads the avatars set by initView and starts the music, video and lyric downloads.
        if (isChorusPlay) {
            ProgressDialogManager.show(this, "正在加载合唱视频", true, this);
            loadChorusDetail(bottleId, otherBottleId);
        } else {
            MediaRecord.MediaRecordPara para = new MediaRecord.MediaRecordPara();
            para.setAppKey("YOUR_NETEASE_APP_KEY");
            para.setContext(getApplicationContext());
            para.setMessageHandler(this);
            mediaRecord = new MediaRecord(para);
            initBeautyFilter();
            setupVideoCallback();
            // 开启预览
            startPreview();
            loadAvatars(avatarUrl, otherAvatarUrl);

            //下载歌曲
            downloadMusic();
            //下载视频
            downloadVideo();
            //加载歌词
            loadLyrics();
        }
        // Registered here and unregistered in onDestroy.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mClosePhoneListener, iFilter);

        // The order of these five strings defines the indices used by feedbackChecked and by the
        // text built in showFeedbackDialog.
        feedbackOptions = new String[]{getString(R.string.record_feedback_one),
                getString(R.string.record_feedback_two),
                getString(R.string.record_feedback_three),
                getString(R.string.record_feedback_four),
                getString(R.string.record_feedback_five)};

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.floater_chorus;
    }

    /**
     * In playback mode, coming back after a pause reloads the lyrics. In record mode, coming back
     * after an interruption rebuilds five pink dots, with singCountdown at 0 so the lead-in
     * reloads singTime. It then reloads the lyrics and reruns the 3-2-1 countdown, which leads to
     * startChorus and a new recording.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isChorusPlay && wasPaused) {
            loadLyrics();
        } else {
            if (wasInterrupted) {
                singCountdown = 0;
                singCountLayout.removeAllViews();
                for (int i = 0; i < 5; i++) {
                    ImageView imageView = new ImageView(getApplicationContext());
                    imageView.setImageResource(R.drawable.sing_pink_cimage);
                    imageView.setPadding(10, 10, 10, 10);
                    singCountLayout.addView(imageView);
                }
                loadLyrics();
                startCountdown();
                wasInterrupted = false;
            }
        }
    }

    @Override
    protected void onPause() {
        // Only read by onResume in playback mode, to decide whether to reload the lyrics.
        wasPaused = true;
        super.onPause();
    }

    /**
     * isDestroyed is set first so runnables and callbacks that fire during teardown stop
     * rescheduling. In record mode the beauty filter release is posted to the recorder's GL thread
     * before the preview is stopped, destroyed and uninitialised. Handler queues are cleared last
     * so nothing queued earlier runs against released objects.
     */
    @Override
    protected void onDestroy() {
        isDestroyed = true;
        ProgressDialogManager.dismiss();
        downloads.dispose();
        dismissDownloadDialog();
        cancelCountdown();
        unregisterReceiver(mClosePhoneListener);
        if (leftVideo.isPlaying()) {
            leftVideo.stopPlayback();
        }
        if (isChorusPlay) {
            if (rightVideo.isPlaying()) {
                rightVideo.stopPlayback();
            }
        } else {
            if (null != mediaRecord) {
                // Stops an active recording, ignoring any exception thrown because it is already
                // stopping.
                if (recording) {
                    try {
                        mediaRecord.stopRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                releaseBeautyFilter();
                mediaRecord.stopVideoPreview();
                mediaRecord.destroyVideoPreview();
                mediaRecord.unInit();
            }
        }
        stateHandler.removeCallbacksAndMessages(null);
        if (null != sliceHandler) {
            sliceHandler.removeCallbacksAndMessages(null);
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (null != leftHandler) {
            leftHandler.removeCallbacks(leftProgressRunnable);
        }
        if (null != rightHandler) {
            rightHandler.removeCallbacks(rightProgressRunnable);
        }
        if (null != feedbackDialog) {
            feedbackDialog.setShowing(false);
        }
        // Reports state "0", the same value handleMessage sends when a recording ends.
        IsUtils.isForeground("0", this);
        super.onDestroy();
    }

    /**
     * Asks for confirmation while recording, or when a finished recording has not been released.
     * Otherwise it deletes any recorded file and leaves.
     */
    @Override
    public void onBackPressed() {
        if (recording) {
            showExitDialog(getString(R.string.recording_back_tip));
        } else if (recordCompleted) {
            showExitDialog(getString(R.string.unrelease_back_tip));
        } else {
            LocalVideoCache.delete(recordFilePath);
            FloaterChorusActivity.this.finish();
            isDestroyed = true;
        }
    }

    /**
     * In record mode the bottle data arrives as a JSON extra parsed with Gson. singPart is turned
     * into text, ATime and BTime become the bar tick intervals, and singTime seeds the lead-in.
     * The bottle's avatar becomes the left thumb and the current user's avatar the right thumb.
     */
    @Override
    public void initView() {
        if (!isChorusPlay) {
            Intent intent = getIntent();
            String bottleDetailByBottleIdBean = intent.getStringExtra("bottleDetailByBottleIdBean");
            if (null != bottleDetailByBottleIdBean) {
                bottleId = intent.getStringExtra("bottleId");
                BottleDetailByBottleIdBean bottleDetailByBottleIdBean1 = new Gson().fromJson(bottleDetailByBottleIdBean, BottleDetailByBottleIdBean.class);
                BottleDetailByBottleIdBean.DatabodyBean databody = bottleDetailByBottleIdBean1.getDatabody();

                singName = databody.getSingName();
                chorusTime = databody.getChorusTime();
                singUrl = databody.getSingUrl();
                singId = databody.getSingId();
                singPart = databody.getSingPart() + "";
                Log.d(TAG, "singPart=" + singPart);
                videoTime = databody.getVideoTime();
                videoUrl = databody.getVideoUrl();
                leftInterval = databody.getATime().intValue();
                rightInterval = databody.getBTime().intValue();
                singTime = databody.getSingTime();
                singCountdown = databody.getSingTime();
                lrcUrl = databody.getLrcUrl();
                avatarUrl = databody.getAvatarUrl();
                otherAvatarUrl = UserUtils.getUserInfo(this).getAvatarUrl();
            }
        }

        guideDuetLayout = findViewById(R.id.guide_duet_layout);

        leftVideo = (FixedVideoView) findViewById(R.id.video_left);
        rightVideo = (FixedVideoView) findViewById(R.id.video_right);
        // Both players get the same size: three fifths of the screen width and a fixed dimension
        // for the height.
        int width = screenWidth * 3 / 5;
        int height = (int) getResources().getDimension(R.dimen.distance_335);
        leftVideo.setDisplaySize(width, height);
        rightVideo.setDisplaySize(width, height);
        audienceView = (NeteaseView) findViewById(R.id.video_audience);
        chorusBarLayout = findViewById(R.id.chorus_bar_layout);
        scrollView = (SlowHorizontalScrollView) findViewById(R.id.horizontalScrollView);
        startView = (ImageView) findViewById(R.id.start_view);
        liveVideoContainer = findViewById(R.id.live_video_contener);

        if (isChorusPlay) {
            rightVideo.setVisibility(View.VISIBLE);
            audienceView.setVisibility(View.GONE);
            chorusBarLayout.setVisibility(View.INVISIBLE);
            // In playback mode a tap on the video area toggles pause and play for both players. If
            // the previous run had ended, it first rebuilds the dots, reloads the lyrics, resets
            // the bars and restarts the time loop. The play icon hides 500 ms after playback
            // resumes.
            liveVideoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startView.setVisibility(View.VISIBLE);
                    if (leftVideo.isPlaying()) {
                        leftVideo.pause();
                        rightVideo.pause();
                        startView.setImageResource(R.drawable.jz_click_play_selector);
                    } else {
                        if (playEnded) {
                            singCountdown = 0;
                            singCountLayout.removeAllViews();
                            for (int i = 0; i < 5; i++) {
                                ImageView imageView = new ImageView(getApplicationContext());
                                imageView.setImageResource(R.drawable.sing_pink_cimage);
                                imageView.setPadding(10, 10, 10, 10);
                                singCountLayout.addView(imageView);
                            }
                            loadLyrics();
                            startCountdownSlices();
                            // 手动调用开始
                            if (mainHandler != null) {
                                mainHandler.removeCallbacks(playbackRunnable);
                                mainHandler.post(playbackRunnable);
                            }
                            playEnded = false;
                        }

                        leftVideo.start();
                        rightVideo.start();
                        startView.setImageResource(R.drawable.jz_click_pause_selector);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startView.setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                }
            });
        } else {
            rightVideo.setVisibility(View.GONE);
            audienceView.setVisibility(View.VISIBLE);
            // setZOrderMediaOverlay places the camera surface above the video player's surface in
            // the same window.
            audienceView.setZOrderMediaOverlay(true);
            Log.e(TAG, "mVideoLeftUrl=" + videoUrl);
        }

        // Consumes every touch, so the user cannot scroll the strip by hand; only code scrolls it.
        // A touch also hides the beauty panel.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (beautyFilterSelectView != null) {
                    beautyFilterSelectView.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Posted so the initial scroll of a tenth of the screen width runs once the view is
        // attached.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollBy(screenWidth / 10, 0);
            }
        });

        backButton = (ImageView) findViewById(R.id.floater_back);
        lrcView = (LrcView) findViewById(R.id.luck_lrc);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        recordingTextView = (TextView) findViewById(R.id.recording_text_view);
        leftSeekBar = (SeekBar) findViewById(R.id.seekBar);
        rightSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        // The bars only display progress driven by the runnables, so all user interaction with
        // them is turned off.
        leftSeekBar.setEnabled(false);
        leftSeekBar.setSelected(false);
        leftSeekBar.setClickable(false);
        leftSeekBar.setFocusable(false);
        rightSeekBar.setEnabled(false);
        rightSeekBar.setSelected(false);
        rightSeekBar.setClickable(false);
        rightSeekBar.setFocusable(false);
        // Gives the lyrics view the handler that receives the turn codes.
        lrcView.setHandlerMain(stateHandler);

        singCountLayout = (LinearLayout) findViewById(R.id.layout_sing); // sing mark layout
        beautyView = (TextView) findViewById(R.id.beauty_view);
        filterView = (TextView) findViewById(R.id.filter_view);
        filterRecyclerView = (RecyclerView) findViewById(R.id.filter_recycle_view);
        levelSelectLayout = (LinearLayout) findViewById(R.id.level_select);
        recordFinishLayout = findViewById(R.id.record_finish_layout);
        beautyFilterSelectView = findViewById(R.id.beauty_filter_select_view);
        chorusTitleView = (TextView) findViewById(R.id.chorus_title);
        feedbackView = (TextView) findViewById(R.id.feekback_view);
        faceUnityLayout = findViewById(R.id.faceunity_layout);
        startRecordView = (TextView) findViewById(R.id.start_record_view);
        seekBarLayout = findViewById(R.id.activity_seekbar);
        countdownView = (TextView) findViewById(R.id.countdown_view);

        if (!isChorusPlay) {
            setRecordPanel(true);
        } else {
            chorusTitleView.setText(singName);
        }

        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A filter pick maps the row position to FilterAdapter.FILTER_NAMES. It does nothing when
        // no beauty filter exists, as in playback mode.
        filterAdapter = new FilterAdapter(1);
        filterAdapter.setFilterSelectListener(new FilterAdapter.FilterSelectListener() {
            @Override
            public void onFilterSelected(int position) {
                Log.d(TAG, "filter item selected " + position);
                if (beautyFilter != null) {
                    beautyFilter.onFilterSelected(FilterAdapter.FILTER_NAMES[position]);
                }
            }
        });
        filterRecyclerView.setAdapter(filterAdapter);

        // Deletes the cached file at the current videoUrl, which is the local path after a
        // download, so that a broken copy is fetched again next time. It then shows a toast and
        // closes the screen.
        leftVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int i, int i1) {
                Log.e(TAG, "video play error " + i + "  i1=" + i1);
                LocalVideoCache.delete(videoUrl);
                showToast("视频播放失败");
                FloaterChorusActivity.this.finish();
                return false;
            }
        });
        // In record mode the end of the backing video ends the take. recordCompleted is set before
        // stopRecord so that back asks for confirmation, and the finish panel is shown. In
        // playback mode it stops the bars and lyrics, shows the play icon and sets playEnded so
        // the next tap restarts from the top.
        leftVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "video play completion");
                if (!isChorusPlay) {
                    try {
                        recordCompleted = true;
                        mediaRecord.stopRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setFinishLayout(true);
                } else {
                    resetPlayState();
                    startView.setVisibility(View.VISIBLE);
                    startView.setImageResource(R.drawable.jz_click_play_selector);
                    playEnded = true;
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloaterChorusActivity.this.onBackPressed();
            }
        });

        // Each slider passes its value together with a maximum of 100 to the matching
        // beauty-filter setter.
        DiscreteSeekBar colorLevelSeekBar = (DiscreteSeekBar) findViewById(R.id.color_level_seekbar);
        colorLevelSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                beautyFilter.onColorLevelSelected(value, 100);
            }
        });
        DiscreteSeekBar beautyLevelSeekBar = (DiscreteSeekBar) findViewById(R.id.beauty_level_seekbar);
        beautyLevelSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                beautyFilter.onBlurLevelSelected(value, 100);
            }
        });

        DiscreteSeekBar cheekThinSeekBar = (DiscreteSeekBar) findViewById(R.id.cheekthin_level_seekbar);
        cheekThinSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                beautyFilter.onCheekThinSelected(value, 100);
            }
        });
        DiscreteSeekBar eyeEnlargeSeekBar = (DiscreteSeekBar) findViewById(R.id.enlargeye_level_seekbar);
        eyeEnlargeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                beautyFilter.onEnlargeEyeSelected(value, 100);
            }
        });

    }

    private void startPreview() {
        // Renders the camera preview into audienceView at medium quality.
        com.netease.transcoding.record.MediaRecord.VideoQuality videoQuality = MediaRecord.VideoQuality.MEDIUM;
        mediaRecord.startVideoPreview(audienceView, true, videoQuality, false);
    }

    /**
     * Sets the sources and prepared listeners. In playback mode both players must report ready,
     * and the second one to do so starts playback. If the left player is last, startChorus starts
     * both players; if the right player is last, it starts both players inline together with the
     * bars, total time and time loop. In record mode the left video starts as soon as it is ready;
     * startChorus later pauses and rewinds it when music is available.
     */
    private void prepareVideo() {
        Log.d(TAG, "--initListener mVideoLeftUrl=" + videoUrl);
        leftVideo.setVideoPath(videoUrl);
        Log.d(TAG, "--video prepare--");
        leftVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                leftPrepared = true;
                if (isChorusPlay) {
                    if (rightPrepared) {
                        Log.d(TAG, "--video start play");
                        if (!isChorusPlay) {
                            mp.start();
                        } else {
                            ProgressDialogManager.dismiss();
                            startChorus();
                        }
                    }
                } else {
                    Log.d(TAG, "--video start play");
                    mp.start();
                }
            }
        });
        // Only playback mode has a second video. In record mode the right side is the camera.
        if (isChorusPlay) {
            rightVideo.setVideoPath(otherVideoUrl);
            rightVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    rightPrepared = true;
                    if (leftPrepared) {
                        ProgressDialogManager.dismiss();
                        Log.d(TAG, "-right-video start play");
                        leftVideo.start();
                        mp.start();
                        startCountdownSlices();
                        totalTimeView.setText(cn.jzvd.JZUtils.stringForTime(mp.getDuration()));
                        if (mainHandler != null) {
                            mainHandler.removeCallbacks(playbackRunnable);
                            mainHandler.post(playbackRunnable);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts the bars and shows the total time. In record mode, when a music file path is set, it
     * rewinds the video and starts the music so both begin from zero. For part "1" the music is
     * silenced and the video's own audio plays; for other parts the video is muted and the music
     * plays at half volume. Recording starts before the video resumes, and neither happens after
     * teardown. The time loop is removed before being posted so only one loop runs.
     */
    private void startChorus() {
        startCountdownSlices();
        totalTimeView.setText(cn.jzvd.JZUtils.stringForTime(leftVideo.getDuration()));

        if (!isChorusPlay) {
            if (!TextUtils.isEmpty(musicPath)) {
                leftVideo.pause();
                leftVideo.seekTo(0);
                mediaRecord.startPlayMusic(musicPath, false);
            }
            recordFilePath = Constants.cacheDirPath + fileNameFormat.format(new Date()) + ".mp4";
            if (!isDestroyed) {
                if (TextUtils.equals(singPart, "1")) {
                    mediaRecord.setMusicVolume(0f);
                } else {
                    leftVideo.setVolume(0f);
                    mediaRecord.setMusicVolume(0.5f);
                }
                recordingTextView.setVisibility(View.VISIBLE);
                mediaRecord.startRecord(recordFilePath);
                leftVideo.start();
                recording = true;
            }
        } else {
            leftVideo.start();
            rightVideo.start();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(playbackRunnable);
            mainHandler.post(playbackRunnable);
        }
    }


    /**
     * Splits chorusTime on commas, so "12,30" becomes ["12","30"], and passes the markers to the
     * lyrics view before loading or downloading the lyric file.
     */
    private void loadLyrics() {
        if (null != chorusTime) {
            String[] split = chorusTime.split(",");
            lrcView.setChorusTimes(true, split);
        }
        downloadLrc(lrcUrl, singName);
    }

    /**
     * start_record_view accepts a tap only if more than 5 s have passed since the last accepted
     * one. For example, taps at 0 s and 6 s pass while a tap at 3 s is ignored; Math.abs also lets
     * a tap through if the clock moved backwards. If the music is ready the countdown starts;
     * otherwise the download dialog opens, and the download's completion later starts the
     * countdown.
     */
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
            case R.id.face_unity:
                if (beautyFilterSelectView != null) {
                    beautyFilterSelectView.setVisibility(View.VISIBLE);
                    selectTab(true);
                }
                break;
            case R.id.start_record_view:
                long curClickTime = System.currentTimeMillis();
                long fromLastClick = Math.abs(curClickTime - lastRecordClickTime);
                if (fromLastClick > 5000) {
                    lastRecordClickTime = curClickTime;
                } else return;
                if (musicReady) {
                    setRecordPanel(false);
                } else {
                    showDownloadDialog();
                }
                break;
            case R.id.rerecorded_view:
                confirmReRecord();
                break;
            case R.id.finish_remake_view:
                confirmReRecord();
                break;
            case R.id.release_view:
                goRelease();
                break;
        }
    }

    /**
     * true selects the beauty tab, showing the level sliders and underlining "beauty". false
     * selects the filter tab, showing the filter list and underlining "filter".
     */
    private void selectTab(boolean selectBeauty) {
        if (selectBeauty) {
            beautyView.setTextColor(getResources().getColor(R.color.color_red_ff4055));
            filterView.setTextColor(getResources().getColor(R.color.white));
            filterRecyclerView.setVisibility(View.GONE);
            levelSelectLayout.setVisibility(View.VISIBLE);
            beautyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            filterView.getPaint().setFlags(0);
        } else {
            beautyView.setTextColor(getResources().getColor(R.color.white));
            filterView.setTextColor(getResources().getColor(R.color.color_red_ff4055));
            levelSelectLayout.setVisibility(View.GONE);
            filterRecyclerView.setVisibility(View.VISIBLE);
            beautyView.getPaint().setFlags(0);
            filterView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    // show face unity & start record
    private void setRecordPanel(boolean isRecording) {
        // Despite the parameter name, true shows the pre-recording panel: the beauty entry and the
        // start button, with the chorus bar and seek bars hidden. false hides that panel, shows
        // the bars and title, and starts the 3-2-1 countdown.
        if (isRecording) {
            faceUnityLayout.setVisibility(View.VISIBLE);
            startRecordView.setVisibility(View.VISIBLE);
            chorusBarLayout.setVisibility(View.INVISIBLE);
            seekBarLayout.setVisibility(View.INVISIBLE);
        } else {
            faceUnityLayout.setVisibility(View.GONE);
            startRecordView.setVisibility(View.GONE);
            chorusBarLayout.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.VISIBLE);
            chorusTitleView.setText(singName);
            startCountdown();
        }
    }

    /**
     * Timer and task for the 3-2-1 countdown, cancelled by cancelCountdown.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * The timer thread fires after 500 ms and then every second, moving each tick onto the UI
     * thread. It displays the value and then decrements it, so 3, 2, 1 and 0 appear at about 0.5,
     * 1.5, 2.5 and 3.5 s. At the last tick it cancels itself, hides the label and calls
     * startChorus.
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
                        countdownView.setText(countdownValue + "");
                        countdownValue--;
                        if (countdownValue < 0) {
                            cancelCountdown();
                            countdownView.setVisibility(View.GONE);
                            startChorus();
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
     * Cancels both the timer and the task, and resets the value so the next countdown starts at 3.
     */
    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownValue = 3;
    }

    /**
     * Maps recorder status codes to toasts and state. Code 5 marks recording as active and reports
     * state "4". Code 6 carries a Boolean success flag: it reports state "0", stops the bars and
     * lyrics, and clears recording. showToast is used so that calls from any thread reach the UI.
     */
    @Override
    public void handleMessage(final int what, Object msg) {
        switch (what) {
            // 初始化错误，check id key,
            case -1:
                showToast("鉴权失败，请检查APPkey");
                Log.e(TAG, "---MSG_INIT_RECORD_VERIFY_ERROR---");
                break;
            // 开启预览成功
            case 4:
                Log.d(TAG, "开启预览成功");
                break;
            // 开启预览失败
            case 2:
                showToast("开启相机失败，请检查相机权限");
                break;
            case 3:
                showToast("开启录音失败，请检查麦克风权限");
                Log.e(TAG, "---start audio error---");
                break;
            // 开启录制成功
            case 5:
                IsUtils.isForeground("4", this);
                showToast("录制已开启");
                recording = true;
                break;
            // 开启录制失败
            case 1:
                recording = false;
                showToast("开启录制失败");
                break;
            // 录制结束
            case 6:
                if (!(Boolean) msg) {
                    showToast("录制停止失败，删除录制文件");
                } else {
                    showToast("录制已完成");
                }
                IsUtils.isForeground("0", this);
                resetPlayState();
                recording = false;
                break;
            case 7:
                showToast("相机切换成功");
                break;
            case 8:
                showToast("不支持闪光灯");
                break;
        }
    }

    /**
     * Reuses a single Toast so that rapid messages replace the text instead of queueing. The Toast
     * is only created on the main thread; calls from other threads re-post themselves there.
     */
    private void showToast(final String msg) {
        if (null == toast && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
        } else {
            toast.setText(msg);
            toast.show();
        }
    }

    /**
     * Creates and initialises the filter once and enables frame processing.
     */
    private void initBeautyFilter() {
        if (beautyFilter == null) {
            beautyFilter = new FuVideoEffect();
            beautyFilter.filterInit(this);
            filterEnabled = true;
        }
    }

    /**
     * A camera buffer count of 1 is set. Each captured frame's data and size go to
     * filterNV21Image, and its result is returned to the recorder; without an active filter the
     * callback returns 0.
     */
    private void setupVideoCallback() {
        mediaRecord.setCameraBufferNum(1);
        mediaRecord.setCaptureRawDataCB(new VideoCallback() {
            @Override
            public int onVideoCapture(byte[] data, int width, int height, int faceCount, int textureID) {
                if (beautyFilter != null && filterEnabled) {
                    return beautyFilter.filterNV21Image(data, width, height);
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Uninitialisation is posted to the recorder's GL thread, and the field is cleared in the same
     * task after filterUnInit, so the frame callback's null check stops further use.
     */
    private void releaseBeautyFilter() {
        if (beautyFilter != null) {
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
     * true shows the re-record and release panel plus the feedback entry and hides the chorus bar;
     * false reverses this.
     */
    private void setFinishLayout(boolean isFinished) {
        if (isFinished) {
            recordFinishLayout.setVisibility(View.VISIBLE);
            chorusBarLayout.setVisibility(View.INVISIBLE);
            feedbackView.setVisibility(View.VISIBLE);
        } else {
            recordFinishLayout.setVisibility(View.GONE);
            chorusBarLayout.setVisibility(View.VISIBLE);
            feedbackView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the recorded file and its song, part, duration and bottle id to the release screen,
     * then finishes this one so it does not stay behind it.
     */
    private void goRelease() {
        Intent intent = (new Intent(this, FloaterReleaseActivity.class));
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_chorus_release", true);
        bundle.putString("video_path", recordFilePath);
        bundle.putString("singId", singId);
        bundle.putString("singPart", singPart);
        bundle.putString("duration", videoTime);
        bundle.putString("bottleId", bottleId);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        this.finish();
    }

    /**
     * The file name comes from cacheFileName, so a null singName gives "null.mp3". An existing
     * file marks the music ready at once. Otherwise RxDownload streams progress to the dialog's
     * bar, if it is open. Both the error and the completion paths mark the music ready, and if the
     * user already pressed start and is waiting in the dialog, they close it and start the
     * countdown.
     */
    private void downloadMusic() {
        Log.d(TAG, "start downLoad Music lrcname=" + singName + " singUrl=" + singUrl);
        if (!VideoActivity.ensureCacheDir()) return;
        final String musicFileName = cacheFileName(singName) + ".mp3";
        musicPath = Constants.cacheDirPath + musicFileName;
        File file = new File(musicPath);
        if (file.exists()) {
            Log.e(TAG, " music exist musicUrl=" + musicPath);
            if (null != downloadDialog && downloadDialog.isShowing()) {
                dismissDownloadDialog();
                setRecordPanel(false);
            }
            musicReady = true;
        } else {
            downloads.add(RxDownload.getInstance(this)
                    .download(singUrl, musicFileName, Constants.cacheDir)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadStatus>() {
                        @Override
                        public void accept(DownloadStatus status) throws Exception {
                            if (null != downloadSeekBar) {
                                downloadSeekBar.setProgress(status.getPercentNumber());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "下载歌曲失败: " + throwable.toString());
                            if (null != downloadDialog && downloadDialog.isShowing()) {
                                dismissDownloadDialog();
                                setRecordPanel(false);
                            }
                            musicReady = true;
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            Log.e(TAG, "downlaod music sucess musicUrl=" + musicPath);
                            if (null != downloadDialog && downloadDialog.isShowing()) {
                                dismissDownloadDialog();
                                setRecordPanel(false);
                            }
                            musicReady = true;
                        }
                    }));

        }
    }

    /**
     * The cache name is the part after the last "/". For example, ".../v/clip.mp4" gives
     * "clip.mp4", and a URL with no "/" is used whole. A cached file is played directly. Otherwise
     * OkHttp fetches it with 30 s connect and read timeouts. Its callbacks run off the main
     * thread, so preparation is sent to stateHandler. If the request fails, videoUrl is left as
     * the remote URL and the player streams it instead.
     */
    private void downloadVideo() {
        final String videoName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length());
        Log.e(TAG, " downLoadVideo videoName =" + videoName);
        final String viLeftUrl = videoUrl;
        final String videoLeftUrl = Constants.cacheDirPath + videoName;
        final File videoLeftFile = new File(videoLeftUrl);
        if (videoLeftFile.exists()) {
            this.videoUrl = videoLeftUrl;
            prepareVideo();
        } else {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url(videoUrl)
                    .build();

            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, " onFailure " + e);
                    stateHandler.sendEmptyMessage(MSG_PREPARE_VIDEO);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Log.d(TAG, " onResponse=" + response.isSuccessful());
                    // The body is written to the cache file, and then videoUrl points at the local
                    // copy. If writing fails, the partial file is deleted and the remote URL is
                    // restored before the player is prepared.
                    if (response.isSuccessful()) {
                        //下载视频
                        BufferedSink sink = null;
                        try {
                            Log.d(TAG, "start download video ");
                            sink = Okio.buffer(Okio.sink(videoLeftFile));
                            sink.writeAll(response.body().source());
                            sink.close();
                            response.body().close();
                            videoUrl = videoLeftUrl;
                            Log.d(TAG, "download success video path:" + videoUrl);
                            if (!isDestroyed) {
                                stateHandler.sendEmptyMessage(MSG_PREPARE_VIDEO);
                            }
                        } catch (Exception e) {
                            if (sink != null) {
                                try {
                                    sink.close();
                                } catch (IOException ignored) {
                                }
                            }
                            response.body().close();
                            videoLeftFile.delete();
                            videoUrl = viLeftUrl;
                            stateHandler.sendEmptyMessage(MSG_PREPARE_VIDEO);
                            e.printStackTrace();
                            Log.e(TAG, "---下载视频失败: " + e);
                        }
                    } else {
                        Log.e(TAG, "下载视频失败 response=" + response);
                        response.body().close();
                        stateHandler.sendEmptyMessage(MSG_PREPARE_VIDEO);
                    }
                }
            });
        }

    }

    /**
     * Fetches both singers' data for the two bottle ids. A null result shows a toast and closes
     * the screen. Otherwise it fills the song fields and starts lyrics and video preparation. The
     * intervals and singTime are set after prepareVideo, which is early enough because they are
     * first read when the bars start ticking. Video one and avatar one go to the left, video two
     * and avatar two to the right.
     */
    private void loadChorusDetail(String bottleId, String otherBottleId) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object object) throws IOException {
                handleChorusDetail((BottleChorusPlayBean) object);
            }

            public void handleChorusDetail(BottleChorusPlayBean bottleChorusPlayBean) {
                if (null == bottleChorusPlayBean) {
                    Log.e(TAG, "bottleChorusPlayBean is null");
                    ToastUtils.show(mContext, "获取合唱视频失败");
                    FloaterChorusActivity.this.finish();
                    isDestroyed = true;
                } else {
                    chorusTime = bottleChorusPlayBean.getDatabody().getChorusTime();
                    singUrl = bottleChorusPlayBean.getDatabody().getSingUrl();
                    singName = bottleChorusPlayBean.getDatabody().getSingName();
                    videoUrl = bottleChorusPlayBean.getDatabody().getOneVideoUrl();
                    otherVideoUrl = bottleChorusPlayBean.getDatabody().getTwoVideoUrl();
                    lrcUrl = bottleChorusPlayBean.getDatabody().getLrcUrl();
                    chorusTitleView.setText(singName);
                    loadLyrics();
                    prepareVideo();
                    leftInterval = bottleChorusPlayBean.getDatabody().getATime().intValue();
                    rightInterval = bottleChorusPlayBean.getDatabody().getBTime().intValue();
                    singTime = bottleChorusPlayBean.getDatabody().getSingTime();
                    singCountdown = bottleChorusPlayBean.getDatabody().getSingTime();
                    avatarUrl = bottleChorusPlayBean.getDatabody().getOneAvatarUrl();
                    otherAvatarUrl = bottleChorusPlayBean.getDatabody().getTwoAvatarUrl();
                    loadAvatars(avatarUrl, otherAvatarUrl);

                }
            }

            @Override
            public void onDataError(String message) {

                ToastUtils.show(mContext, "失败" + message);
            }
        };

        Log.d(TAG, "getChorusDetail bottleId =" + bottleId + "  otherBottleId=" + otherBottleId);
        RetrofitManager.getInstance().getBottleChorusByChorusId(subscriber, UserUtils.getMD5Token(mContext), bottleId, otherBottleId, "1");
    }

    /**
     * A cached lyric file is loaded directly. If the lyrics view then reports no lyrics, the file
     * is deleted and this method runs again; with the file gone, it takes the download branch. A
     * finished download re-applies the chorus markers and loads the file. Download errors are only
     * logged.
     */
    private void downloadLrc(final String lrclUrl, final String lrcName) {
        if (!VideoActivity.ensureCacheDir()) return;
        final String lrcFileName = cacheFileName(lrcName) + ".lrc";
        final File lrcFile = new File(Constants.cacheDirPath + lrcFileName);

        if (lrcFile.exists()) {
            lrcView.loadLrc(lrcFile);
            if (!lrcView.hasLrc()) {
                lrcFile.delete();
                downloadLrc(lrclUrl, lrcName);
            }
        } else {
            downloads.add(RxDownload.getInstance(this)
                    .download(lrclUrl, lrcFileName, Constants.cacheDir)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadStatus>() {
                        @Override
                        public void accept(DownloadStatus status) throws Exception {
                            Log.e("tag", "accept: " + status.getPercentNumber());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("TAG", "accept1: " + throwable.toString());
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            if (null != chorusTime) {
                                String[] split = chorusTime.split(",");
                                lrcView.setChorusTimes(true, split);
                            }
                            lrcView.loadLrc(new File(Constants.cacheDirPath + lrcFileName));
                        }
                    }));
        }
    }

    /**
     * Replaces both kinds of slash so a title cannot create subfolders. For example, "a/b\c"
     * becomes "a_b_c". null stays null.
     */
    private static String cacheFileName(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * On confirmation it stops the recorder, ignoring a failure if it is already stopped, and
     * deletes the old take. It rewinds the video and rebuilds five dots with singCountdown at 0,
     * so the lead-in reloads singTime. It then reloads the lyrics, restarts the 3-2-1 countdown
     * and hides the finish panel. The button colours are set after show because
     * AlertDialog.getButton returns null before the dialog is shown.
     */
    private void confirmReRecord() {
        final AlertDialog reRecordDialog = new AlertDialog.Builder(this)
                .setMessage("确定要重新录制漂流瓶吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            mediaRecord.stopRecord();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LocalVideoCache.delete(recordFilePath);
                        leftVideo.pause();
                        leftVideo.seekTo(0);
                        singCountdown = 0;
                        singCountLayout.removeAllViews();
                        for (int i = 0; i < 5; i++) {
                            ImageView imageView = new ImageView(getApplicationContext());
                            imageView.setImageResource(R.drawable.sing_pink_cimage);
                            imageView.setPadding(10, 10, 10, 10);
                            singCountLayout.addView(imageView);
                        }
                        loadLyrics();
                        startCountdown();
                        setFinishLayout(false);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        reRecordDialog.show();
        reRecordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        reRecordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * @param string   bitmapurl
     * @param authorid authorUrl
     */
    public void loadAvatars(final String string, final String authorid) {
        // Thumb size is a fixed fraction of the screen. For example, 1080 x 1920 pixels gives 150
        // x 150. The 50 x 50 lyric avatars are loaded with Glide's blocking get on a separate
        // thread, because Glide rejects that call on the main thread. The pair is then handed to
        // the lyrics view in an order that depends on singPart. The seek-bar thumbs load
        // asynchronously: string goes to the left bar and authorid to the right bar.
        displayMetrics = getResources().getDisplayMetrics();
        avatarWidth = (int) (displayMetrics.widthPixels * 0.1388889);
        avatarHeight = (int) (displayMetrics.heightPixels * 0.078125);
        Log.e("zw--bitmapurl", string + "----authorUrl----" + authorid + "****" + avatarWidth + "*****" + avatarHeight);
        Log.e(TAG, "loadLrc: ---------");

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    final Bitmap bitmap = Glide.with(FloaterChorusActivity.this).load(string).asBitmap().centerCrop().into(50, 50).get();
                    final Bitmap bitmap1 = Glide.with(FloaterChorusActivity.this).load(authorid).asBitmap().centerCrop().into(50, 50).get();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals(singPart, "2")) {
                                lrcView.setAvatars(bitmap, bitmap1);
                            } else lrcView.setAvatars(bitmap1, bitmap);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        Glide.with(this).load(string).asBitmap().override(avatarWidth, avatarHeight).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Log.e("zw--bitmap", resource.getHeight() + "----h----" + resource.getWidth());
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                roundedBitmapDrawable.setCornerRadius(90);
                Drawable drawable = createAvatarDrawable(roundedBitmapDrawable);
                leftSeekBar.setThumb(drawable);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
        Glide.with(this).load(authorid).asBitmap().override(avatarWidth, avatarHeight).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Log.e("zw--bitmap1", resource.getHeight() + "----h----" + resource.getWidth());
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                roundedBitmapDrawable.setCornerRadius(90);
                Drawable drawable = createAvatarDrawable(roundedBitmapDrawable);
                rightSeekBar.setThumb(drawable);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }

    /**
     * Layers the avatar over a white oval the size of the thumb. The oval sets the layer's size,
     * so a smaller or failed-to-round image still shows a white disc behind it.
     */
    public Drawable createAvatarDrawable(Drawable drawable) {
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setShape(GradientDrawable.OVAL);//设置形状
        pressDrawable.setSize(avatarWidth, avatarHeight);//设置大小
        pressDrawable.setColor(Color.parseColor("#ffffffff"));//设置颜色

        InsetDrawable insetDrawable = new InsetDrawable(pressDrawable, 0, 0, 0, 0);
        Drawable[] drawables = new Drawable[2];
        drawables[0] = insetDrawable;
        drawables[1] = drawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        return layerDrawable;
    }

    /**
     * A solo turn (fromButton false) stores the focused side. It gives that side full volume and
     * silences the other: in record mode the music stands in for the right video, at half volume.
     * It then scrolls a full screen width. The both-sing turn plays the right side or music and
     * plays the left video at 0.3. It scrolls about 1/7.3 of the width back from the last focused
     * side toward the middle; for example, 1080 pixels gives 147.
     */
    private void switchSide(boolean toLeft, boolean fromButton) {
        if (fromButton) {
            if (isChorusPlay) {
                rightVideo.setVolume(1f);
            } else {
                mediaRecord.setMusicVolume(0.5f);
            }
            leftVideo.setVolume(0.3f);
            if (leftFocused) {
                scrollView.slowScroll((int) (screenWidth / 7.3), 0);
            } else {
                scrollView.slowScroll(-(int) (screenWidth / 7.3), 0);
            }
        } else {
            leftFocused = toLeft;
            if (toLeft) {
                if (isChorusPlay) {
                    rightVideo.setVolume(0f);
                } else {
                    mediaRecord.setMusicVolume(0f);
                }
                leftVideo.setVolume(1f);
                scrollView.slowScroll(-screenWidth, 0);
            } else {
                if (isChorusPlay) {
                    rightVideo.setVolume(1f);
                } else {
                    mediaRecord.setMusicVolume(0.5f);
                }
                leftVideo.setVolume(0f);
                scrollView.slowScroll(screenWidth, 0);
            }
        }
    }

    /**
     * Stops the lyrics and clears both progress flags, so each bar stops at its next tick.
     */
    private void resetPlayState() {
        lrcView.setIsStart(false);
        leftProgressActive = false;
        rightProgressActive = false;
    }

    /**
     * Puts both bars and their shadows back at the start. The right shadow starts one above the
     * bar's 106, so its first step takes about 20 ticks instead of 10. A zero countdown is
     * reloaded from singTime, and the first countdown tick runs after 200 ms.
     */
    private void startCountdownSlices() {
        rightProgress = 107;
        leftProgress = 6;
        leftSeekBar.setProgress(6);
        rightSeekBar.setProgress(106);
        if (singCountdown == 0) {
            singCountdown = singTime;
        }

        sliceHandler.postDelayed(countdownRunnable, 200);
    }

    /**
     * The dialog is built once and reused, while the OK listener is replaced on each show. OK
     * joins the checked option texts with commas, dropping the trailing comma. For example,
     * checking the first and third options gives "first,third". Nothing is sent when no option is
     * checked.
     */
    private void showFeedbackDialog() {
        if (null == feedbackDialog) {
            feedbackList = Arrays.asList(feedbackOptions);
            feedbackDialog = new MultiChoiceDialog(this, guideDuetLayout, feedbackList, feedbackChecked);
        }
        feedbackDialog.setTitle("选择");
        feedbackDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] selected = feedbackDialog.getChecked();
                int length = selected.length;
                StringBuffer selectedBuffer = new StringBuffer();
                for (int i = 0; i < length; i++) {
                    if (selected[i]) selectedBuffer.append(feedbackOptions[i] + ",");
                }
                if (selectedBuffer.length() > 1) {
                    selectedBuffer.deleteCharAt(selectedBuffer.length() - 1);
                    submitFeedback(selectedBuffer.toString());
                }
            }
        });
        feedbackDialog.setShowing(true);
    }

    /**
     * Quit deletes the recording, opens the main screen and finishes this one. Button colours are
     * set after show for the same reason as in confirmReRecord.
     */
    private void showExitDialog(String title) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(title)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocalVideoCache.delete(recordFilePath);
                        Intent intent = new Intent(FloaterChorusActivity.this, MainFloateActivity.class);
                        startActivity(intent);
                        FloaterChorusActivity.this.finish();
                        isDestroyed = true;
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Sends the feedback text together with singId, and shows a toast on success or on error.
     */
    public void submitFeedback(String feedback) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(FloaterChorusActivity.this) {
            @Override
            public void onDataSuccess(Object object) throws IOException {
                handleFeedbackResult((String) object);
            }

            public void handleFeedbackResult(String result) {
                ToastUtils.show(FloaterChorusActivity.this, "已反馈");
            }

            @Override
            public void onDataError(String message) {
                ToastUtils.show(FloaterChorusActivity.this, "失败" + message);
            }
        };
        RetrofitManager.getInstance().recordAdvice(subscriber, UserUtils.getMD5Token(this), feedback, singId);
    }

    /**
     * Does nothing while the activity is finishing. An existing dialog is dismissed and shown
     * again. Its bar is captured so that the music download's progress updates it, and clicks on
     * the bar are turned off.
     */
    private void showDownloadDialog() {
        if (this.isFinishing()) {
            return;
        }
        if (downloadDialog == null) {
            downloadDialog = new VideoUploadDialog(this);
        } else {
            dismissDownloadDialog();
        }
        downloadDialog.show();

        downloadSeekBar = downloadDialog.getNumberBer();
        downloadDialog.getTitleView().setText("正在下载歌曲");
        downloadSeekBar.setClickable(false);
    }

    private void dismissDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

}
