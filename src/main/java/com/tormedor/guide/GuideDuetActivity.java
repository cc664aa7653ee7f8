/*
 * Runs a guided duet screen: a prerecorded video chosen by the "sex" extra plays beside the local
 * camera preview, while lyrics follow playback and a horizontal scroll view swings between the two
 * sides at fixed playback positions. onCreate builds the views, requests storage, camera and
 * microphone permissions, and hooks playback; whichever permission callback fires then loads the
 * lyrics and starts the camera engine. Once the video is prepared, the lyric loop and the
 * side-switch loop start on uiHandler, and a blurred overlay starts on a one-second timer chain
 * and fades out over the second half of its first minute. Back, a playback error and the finish
 * dialog all lead to the login screen, and onDestroy tears down playback, handlers, timer and
 * engine.
 */
package com.tormedor.guide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.guide.view.FixedVideoView;
import com.tormedor.im.MPermissionUtil;
import com.tormedor.login.view.LoginActivity;
import com.tormedor.nim.im.ui.blur.BlurDrawable;
import com.tormedor.utils.DensityUtils;
import com.tormedor.utils.FileCacheUtils;
import com.tormedor.utils.ScreenUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.permission.PermissionHelper;
import com.tormedor.utils.permissutils.OnMPermissionDenied;
import com.tormedor.utils.permissutils.OnMPermissionGranted;
import com.tormedor.utils.permissutils.OnMPermissionNeverAskAgain;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.wcy.lrcview.LrcView;

public class GuideDuetActivity extends BaseActivity1 implements AVChatStateObserver {

    private static final String TAG = "GuideDuetActivity";
    /**
     * Lyric refresh period: the lyric view is told the playback time only once every 2.2 seconds.
     */
    private static final long LRC_INTERVAL_MS = 2200;
    private HorizontalScrollView scrollView2;
    private LrcView lrcView2;
    private FixedVideoView videoView;
    /**
     * Ascending playback positions in milliseconds, read against the video's current position; for
     * both arrays, each consecutive pair forms a range, and a range starting at an even index
     * shows the right side while one starting at an odd index shows the left.
     */
    private int[] girlPoints = new int[]{40942, 65198, 91636, 118180, 199828, 226327, 257248};
    private int[] boyPoints = new int[]{49831, 71949, 96204, 160252, 206555, 233052, 261746};
    /**
     * Set only from the "sex" extra; it stays false, selecting the girl track, when extras are
     * missing.
     */
    private boolean isBoy;
    private int screenWidth;

    private Handler uiHandler;
    private ImageView leftBar;
    private ImageView rightBar;
    private LinearLayout container;
    private ImageView layerView;
    private BlurDrawable blurDrawable;
    /**
     * Count of one-second ticks since the Timer was created; the overlay fade starts when it
     * reaches 30.
     */
    private int secondsElapsed = 0;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private static final String VIDEO_URL_MAIN = "http://vodmpqbwao2.vod.126.net/vodmpqbwao2/a07ab9ce-0d7c-4485-82ba-cb6e70b5ae44.mp4";
    private static final String VIDEO_URL_ALT = "http://vodmpqbwao2.vod.126.net/vodmpqbwao2/2c7fe403-1414-4a4b-be43-556da6ff0b39.mp4";
    private static final String LRC_FILE_NAME = "lucky.lrc";
    /**
     * Subtracted from the video position before lyrics are updated; it stays zero for the girl
     * track.
     */
    private long offsetMs = 0;
    /**
     * Pushes the shifted video position to the lyric view and reschedules itself, so it runs until
     * uiHandler's callbacks are cleared in onDestroy. Example with the boy track: at position
     * 20000 ms the lyrics are set to 20000 - 11441 = 8559 ms.
     */
    private Runnable lrcRunnable = new Runnable() {
        @Override
        public void run() {

            long currentMs = videoView.getCurrentPosition() - offsetMs;
            lrcView2.updateTime(currentMs);
            uiHandler.postDelayed(this, LRC_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before leaveRoom, which sizes both views from it.
        screenWidth = ScreenUtils.getScreenWidth(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // TextUtils.equals accepts a null value, so a missing or different "sex" value selects
            // the girl track.
            isBoy = TextUtils.equals(extras.getString("sex"), "boy");
        }
        if (isBoy) {
            offsetMs =11441;
        }
        uiHandler = new Handler();
        // Creates videoView and the lyric view; it must run before onInputClick, which attaches
        // the prepared listener to that videoView.
        leaveRoom();
        requestPermissions();
        onInputClick();
        // Stores true under the "bootpage" preference key each time this screen is created.
        SpUtils.put(this, "bootpage", true);
        // Registers this activity for engine state callbacks; the matching unregister is in
        // onDestroy.
        observeChatRoom(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        observeChatRoom(false);
        // Removing every uiHandler callback stops both the lyric loop and the side-switch loop,
        // which otherwise keep rescheduling themselves.
        uiHandler.removeCallbacksAndMessages(null);
        stopTimer();
        // Clears queued tick messages so none can call startTimer after the timer is cancelled.
        timerHandler.removeCallbacksAndMessages(null);
        // cameraCapturer is only created in startRoomInfoPolling, so a non-null value means the
        // engine, video and preview were started and need shutting down.
        if (cameraCapturer != null) {
            AVChatManager.getInstance().stopVideoPreview();
            AVChatManager.getInstance().disableVideo();
            AVChatManager.getInstance().disableRtc();
        }
    }

    protected void onStartLive() {

    }

    protected void onStopLive() {
    }

    protected void onCloseRoom() {
    }

    /**
     * Starts the local camera preview through the AV chat engine: enables it, sets 15 fps with
     * frame filtering so onVideoFrameFilter sees each frame, enables video, renders locally into
     * localRenderer2, attaches a camera capturer and starts preview.
     */
    private void startRoomInfoPolling() {

        // 开启音视频引擎
        AVChatManager.getInstance().enableRtc();

        // 设置帧率等参数
        AVChatParameters avChatParameters = new AVChatParameters();
        avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
        avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);
        AVChatManager.getInstance().setParameters(avChatParameters);
        // 打开摄像头
        AVChatManager.getInstance().enableVideo();

        // 设置本地预览画面
        AVChatManager.getInstance().setupLocalVideoRender(localRenderer2, false, 2);

        //设置摄像头采集参数
        if (cameraCapturer == null) {
            // Created once and kept; the null check stops a second call from attaching another
            // capturer.
            cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        }

        AVChatManager.getInstance().startVideoPreview();
        if (cameraCapturer != null) {
            cameraCapturer.setAutoFocus(true);
        }


    }


    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {

    }

    @Override
    public void onUserJoined(String account) {

    }

    @Override
    public void onUserLeave(String account, int event) {

    }

    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onProtocolIncompatible(int status) {

    }

    @Override
    public void onDisconnectServer() {

    }

    @Override
    public void onNetworkQuality(String user, int quality, AVChatNetworkStats stats) {

    }

    @Override
    public void onCallEstablished() {

    }

    @Override
    public void onDeviceEvent(int code, String desc) {

    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {

    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {

    }

    @Override
    public void onFirstVideoFrameRendered(String user) {
    }

    @Override
    public void onVideoFrameResolutionChanged(String user, int width, int height, int rotate) {

    }

    @Override
    public void onVideoFpsReported(String account, int fps) {

    }

    /**
     * Returns true so each camera frame continues down the pipeline unchanged.
     */
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return true;
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return false;
    }

    @Override
    public void onAudioDeviceChanged(int device) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {

    }

    @Override
    public void onAudioMixingEvent(int reason) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {

    }

    @Override
    public void onLiveEvent(int event) {

    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never simply closes the screen; it always goes to login
        // through releaseRecorder.
        releaseRecorder();
    }

    protected void requestPermissions() {
        // Request code 100 must match the values in the three permission annotations below, which
        // PermissionHelper dispatches to.
        PermissionHelper.with(this)
                .requestCode(100)
                .permissions(PERMISSIONS2)
                .request();
    }

    private static final String[] PERMISSIONS2 = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to PermissionHelper so it can invoke the method annotated for code 100
        // that matches the outcome.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * All three outcomes load the lyrics and start the camera preview; they differ only in the
     * toast they show.
     */
    @OnMPermissionGranted(100)
    public void onPermissionGranted() {
        showBlurBackground();
        startRoomInfoPolling();

    }

    // 权限拒绝 无法进入直播
    @OnMPermissionDenied(100)
    public void initAudioHelper() {
        showBlurBackground();
        startRoomInfoPolling();
        // The toast lists the permissions that are still denied.
        Toast.makeText(this, "您拒绝了权限" + MPermissionUtil.toString(PermissionHelper.findDeniedPermissions(this, PERMISSIONS2)) + "，无法开启直播", Toast.LENGTH_SHORT).show();
    }

    // 权限拒绝 无法进入直播
    @OnMPermissionNeverAskAgain(100)
    public void setupSurface() {
        showBlurBackground();
        startRoomInfoPolling();
        // Never-ask-again permissions are always listed; permissions that can still be asked for
        // add an extra hint only when the list is non-empty.
        List<String> alertPermission = PermissionHelper.findRationalePermissions(this, PERMISSIONS2);
        List<String> requestPermission = PermissionHelper.findNeverAskPermissions(this, PERMISSIONS2);
        StringBuilder sb = new StringBuilder();
        sb.append("无法开启直播，请到系统设置页面开启权限").append(MPermissionUtil.toString(requestPermission));
        if (alertPermission != null && !alertPermission.isEmpty()) {
            sb.append(",下次询问请授予权限").append(MPermissionUtil.toString(alertPermission));
        }
        Toast.makeText(this, sb.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.guide_duet;
    }

    protected int getSecondaryLayoutId() {
        return R.id.guide_duet_layout;
    }

    protected int getTertiaryLayoutId() {
        return 0;
    }
    /**
     * true adds this activity as an observer and false removes it; the two calls must be paired so
     * the activity is not left registered after destruction.
     */
    private void observeChatRoom(boolean register) {
        // 观察音视频引擎回调
        AVChatManager.getInstance().observeAVChatState(this, register);
    }

    /**
     * 小屏
     */
    private AVChatSurfaceViewRenderer localRenderer2;
    private AVChatCameraCapturer cameraCapturer;

    /**
     * Builds the screen: a video view and a camera renderer of equal size, three fifths of the
     * screen width by 320 dp (648 px wide on a 1080 px screen), go into the container; the video
     * path and side bar images follow isBoy, lyrics are loaded, and error, completion and close
     * listeners are set.
     */
    private void leaveRoom() {
        int width = screenWidth * 3 / 5;
        int height = DensityUtils.dp2px(this, 320);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.LEFT;
        videoView = new FixedVideoView(this);
        videoView.setDisplaySize(width, height);
        videoView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width, height);
        layoutParams2.gravity = Gravity.RIGHT;
        localRenderer2 = new AVChatSurfaceViewRenderer(this);
        localRenderer2.setLayoutParams(layoutParams2);

        /**
         * add SurfaceView
         */
        container = findViewById(R.id.linear);
        container.addView(videoView);
        container.addView(localRenderer2);

        scrollView2 = findViewById(R.id.horizontalScrollView);
        // Consuming every touch blocks manual scrolling, so only isThrottled moves the view.
        scrollView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layerView = findViewById(R.id.video_layer);
        if (isBoy) {
            videoView.setVideoPath(VIDEO_URL_ALT);
        } else {
            videoView.setVideoPath(VIDEO_URL_MAIN);
        }
        // Draws the camera surface above other surface views in the window, such as the video
        // view's.
        localRenderer2.setZOrderMediaOverlay(true);
        lrcView2 = findViewById(R.id.luck_lrc);
        TextView mExit = findViewById(R.id.iv_close);
        leftBar = findViewById(R.id.img_left);
        rightBar = findViewById(R.id.img_right);

        // The bar images swap with isBoy, so the boy image sits on the left for the boy track.
        if (isBoy) {
            leftBar.setImageDrawable(getResources().getDrawable(R.mipmap.guide_boy_bar));
            rightBar.setImageDrawable(getResources().getDrawable(R.mipmap.guide_girl_bar));
        } else {
            leftBar.setImageDrawable(getResources().getDrawable(R.mipmap.guide_girl_bar));
            rightBar.setImageDrawable(getResources().getDrawable(R.mipmap.guide_boy_bar));
        }
        showBlurBackground();
        //播放异常监听
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true keeps MediaPlayer from also reporting completion after the error,
                // so this only leaves for login.
                releaseRecorder();
                return true;
            }

        });
        //播放完成监听
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion shows the non-cancelable finish dialog, whose button leads to login.
                showFinishDialog();
            }
        });
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing first asks for confirmation.
                showExitDialog();
            }
        });
    }


    /**
     * All playback-driven loops start in the prepared callback, so none runs before the media is
     * ready to play.
     */
    private void onInputClick() {
        //准备完成后开始播放
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Shows the overlay that setupBlur fills with a blurred image and that the timer
                // chain later fades out.
                layerView.setVisibility(View.VISIBLE);
                setupBlur();
                uiHandler.post(lrcRunnable);
                isThrottled();
            }
        });

    }

    /**
     * <des>按播放进度在左右两侧之间切换</des>
     */
    private void isThrottled() {
        final Handler handler = uiHandler;
        final int[] points;
        if (isBoy) {
            // Cloned, so the loop reads its own copy of the points.
            points = boyPoints.clone();
        } else {
            points = girlPoints.clone();
        }
        // The right bar starts dimmed (alpha 120 of 255) until the first switch.
        rightBar.setAlpha(120);

        // The first check runs 20 s after playback starts, then every 3 s. Example with the girl
        // track at 70000 ms: i = 1 matches [65198, 91636), and since 1 is odd the view scrolls
        // left and the right bar dims. Before the first point or after the last, nothing changes.
        handler.postDelayed(new Runnable() {
            public void run() {
                int totalPosition = videoView.getCurrentPosition();
                for (int i = 0; i < points.length - 1; i++) {
                    if (i % 2 == 0) {
                        if (totalPosition >= points[i] && totalPosition < points[i + 1]) {
                            // This repeats every check while the position stays in the same range;
                            // the scroll view clamps at its ends, so further calls leave it in
                            // place.
                            scrollView2.smoothScrollBy(screenWidth, 0);
                            leftBar.setAlpha(120);
                            rightBar.setAlpha(255);
                        }
                    } else {
                        if (totalPosition >= points[i] && totalPosition < points[i + 1]) {
                            scrollView2.smoothScrollBy(-screenWidth, 0);
                            rightBar.setAlpha(120);
                            leftBar.setAlpha(255);
                        }
                    }
                }
                handler.postDelayed(this, 3000);
            }
        }, 20000);//延迟执行
    }

    /**
     * <des>返回登录页</des>
     */
    private void releaseRecorder() {
        Intent intent = new Intent(GuideDuetActivity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // finish removes this screen, so backing out of login does not return here.
        finish();
    }
    /**
     * Copies the "lrc" asset folder into the cache directory, then loads lucky.lrc from there into
     * lrcView2; it runs on creation and again in each permission callback. The path is made by
     * appending the file name straight to the returned directory path.
     */
    private void showBlurBackground() {
        String lrcPath = FileCacheUtils.getCacheDirPath();
        FileCacheUtils.copyAssetsDir(this, "lrc", lrcPath);
        String lrcLocalPath = lrcPath + LRC_FILE_NAME;
        File lrcFile = new File(lrcLocalPath);
        lrcView2.loadLrc(lrcFile);
    }

    private void showExitDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(GuideDuetActivity.this)
                .setMessage("确定要退出模拟对唱吗?")// 消息
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮的响应事件
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming does not leave at once; it opens the finish dialog, whose
                        // button goes to login.
                        showFinishDialog();
                    }
                }).setNegativeButton("取消", null)
                .create();
        alertDialog.show();
        // getButton returns the buttons only after show, so the colors are set afterwards.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    private void showFinishDialog() {
        LinearLayout finishDialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.guide_duet_finish_tip, null);
        Dialog fininDialog = new AlertDialog.Builder(this).create();
        fininDialog.show();
        Window window = fininDialog.getWindow();
        // Replacing the window content after show makes the dialog display only the inflated
        // layout; with cancel disabled, its finish button is the only way out.
        window.setContentView(finishDialogLayout);
        fininDialog.setCancelable(false);
        TextView finishDuet = finishDialogLayout.findViewById(R.id.finish_duet);
        finishDuet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseRecorder();
            }
        });
    }

    /**
     * Builds, on the UI thread, a blur of the container with radius 24, downsample 8 and a dark
     * overlay of alpha 180, puts it in layerView and starts the one-second timer chain.
     */
    private void setupBlur() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    blurDrawable = new BlurDrawable(container);
                    blurDrawable.setBlurRadius(24);
                    blurDrawable.setDownsampleFactor(8);
                    blurDrawable.setOverlayColor(Color.argb(180, 0, 0, 0));
                    blurDrawable.setDrawOffset(0, 0);
                    layerView.setImageDrawable(blurDrawable);
                    startTimer();
                }
            }
        });
    }

    /**
     * Receives each tick on the main thread and schedules the next one, so the chain keeps running
     * until stopTimer. At tick 30 it starts a 30-second fade of layerView from opaque to
     * transparent; when the fade ends, the timer is cancelled, the overlay is hidden and the blur
     * is released.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startTimer();
            if (msg.arg1 == 30) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(30 * 1000);
                layerView.setAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        stopTimer();
                        layerView.setVisibility(View.GONE);
                        if (blurDrawable != null) {
                            blurDrawable.destroy();
                        }

                    }
                });
                alphaAnimation.startNow();
            }
        }
    };

    /**
     * The Timer is created once, and secondsElapsed is reset only then; each call schedules a
     * single task one second out, and that task posts its count to timerHandler, which calls back
     * here. Example: the ticks carry 1, 2 and so on, and the one carrying 30 triggers the fade.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            secondsElapsed = 0;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                secondsElapsed++;
                Message message = Message.obtain();
                message.arg1 = secondsElapsed;
                timerHandler.sendMessage(message);
            }
        };
        try {
            // Scheduling on a cancelled Timer throws IllegalStateException; it is caught and
            // printed here.
            timer.schedule(timerTask, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // Cancelling drops pending tasks, but the field stays non-null, so startTimer will not
            // build a new Timer.
            timer.cancel();
        }
    }
}
