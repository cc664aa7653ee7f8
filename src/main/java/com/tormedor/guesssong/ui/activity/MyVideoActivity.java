/*
 * Records a singing video from the camera preview of a recording SDK and hands the finished file
 * to VideoPlayerActivity. Button clicks become messages to RecordHandler, which calls back into
 * the activity through a soft reference. startRecording begins writing the file and runs a shared
 * CountdownTimer that advances the progress bar. Once the progress passes 200, it stops, saves the
 * first frame as a JPEG, and opens the player with file paths and preview geometry before
 * finishing. The recording flag is changed both by these methods and by SDK events in
 * handleMessage, and onDestroy stops any recording and releases the recorder.
 */
package com.tormedor.guesssong.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.transcoding.record.MediaRecord;
import com.netease.transcoding.record.MessageHandler;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.guesssong.callback.ConfirmListener;
import com.tormedor.guesssong.presenter.VideoUploader;
import com.tormedor.guesssong.ui.view.VideoRulePopup;
import com.tormedor.utils.CountdownTimer;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.RateTextCircularProgressBar;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.TimerListener;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.ViewUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyVideoActivity extends BaseActivity implements View.OnClickListener,MessageHandler {
    public static final String VIDEO_DIR = "myVideo";
    public static final String VIDEO_EXT = ".mp4";
    public static final String IMAGE_EXT = ".jpg";
    /**
     * Four distinct message codes, which RecordHandler maps to startRecording, showTipDialog,
     * showDiscardDialog and handleBack.
     */
    private static final int MSG_START_RECORD = 0x6e;
    private static final int MSG_SHOW_TIP = 0x6f;
    private static final int MSG_RESTART = 0x70;
    private static final int MSG_BACK = 0x71;
    private Context context =this;
    private MediaRecord mediaRecorder = null;
    /**
     * Decides whether the tip popup opens and whether back asks for confirmation. startRecording
     * and event 5 set it, while stopRecording and events 1 and 6 clear it.
     */
    private boolean recording = false;
    boolean frontCamera = true;
    boolean mirrorPreview = false;
    private NeteaseView previewView;
    private ImageView recordButton;
    public ObjectAnimator restartAnimator;
    private View tipLayout;
    private View restartView;
    private View backView;
    private RateTextCircularProgressBar progressBar;
    /**
     * Counts timer ticks while recording. The tick listener reads it and stopRecording resets it
     * to 0.
     */
    public int progress = 0;
    public String singName;
    private RecordHandler handler;
    private VideoUploader recordHelper;
    /**
     * Timestamps have one-second resolution. The video name and the cover name each take a fresh
     * timestamp.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
    /**
     * Debounce time for startRecording. stopRecording resets it to 0, so a new start is accepted
     * right after a stop.
     */
    long lastRecordTime =0l;
    private ConfirmPopup dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Passed through unchanged to the player as SING_NAME.
        singName = getIntent().getStringExtra("SING_NAME");
        previewView = (NeteaseView) findViewById(R.id.netease_video);
        recordButton = (ImageView) findViewById(R.id.img_videotape);
        recordButton.setOnClickListener(this);
        progressBar = (RateTextCircularProgressBar) findViewById(R.id.rate_progress_bar);
        // A maximum of 200 matches the cutoff in startRecording's tick listener.
        progressBar.setMax(200);
        progressBar.getCircularProgressBar().setCircleWidth(10.0f);
        progressBar.setProgress(0);
        tipLayout = findViewById(R.id.rl_show_pop);
        tipLayout.setOnClickListener(this);
        restartView = findViewById(R.id.img_restart);
        restartView.setOnClickListener(this);
        // Restart stays disabled until a recording starts.
        restartView.setClickable(false);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        MediaRecord.MediaRecordPara para = new MediaRecord.MediaRecordPara();
        para.setAppKey("YOUR_APP_KEY");
        para.setContext(getApplicationContext());
        para.setMessageHandler(this);
        // This activity is registered as the SDK's MessageHandler, so recorder events arrive in
        // handleMessage.
        mediaRecorder = new MediaRecord(para);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 0.7f;
        getWindow().setAttributes(lp);
        // Click messages are dropped while handler is null, so it is created here, before any user
        // click can arrive.
        handler = new RecordHandler(this);
        // 开启预览
        MediaRecord.VideoQuality videoQuality = MediaRecord.VideoQuality.SUPER;
        // The preview starts right away with the front camera and no mirroring, as set by the
        // field defaults. The effect settings below are applied after the preview has started.
        mediaRecorder.startVideoPreview(previewView, frontCamera, videoQuality, mirrorPreview);
        mediaRecorder.setBeautyLevel(5);// 设置美颜
        mediaRecorder.setFilterStrength(0.5f);// 设置滤镜强度
        mediaRecorder.setExposureCompensation(28);// 设置曝光
        mediaRecorder.setFilterType(VideoEffect.FilterType.tender);// 设置滤镜类型
        // The preference defaults to false, so the rules popup appears on the first visit only.
        // The flag is then stored as true.
        boolean isFirstRecordVideo = (boolean) SpUtils.get(MyVideoActivity.this,"is_first_record_video",false);
        if (!isFirstRecordVideo){
            VideoRulePopup videoRulePopup = new VideoRulePopup(MyVideoActivity.this);
            videoRulePopup.setDismissWhenTouchOuside(false);
            videoRulePopup.showPopupWindow();
            SpUtils.put(MyVideoActivity.this, "is_first_record_video", true);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_BACK);
                }
                break;
            case R.id.img_videotape:
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_START_RECORD);
                }
                break;
            case R.id.img_restart:
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_RESTART);
                }
                break;
            case R.id.rl_show_pop:
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SHOW_TIP);
                }
                break;
        }
    }

    /**
     * The handler is static and holds a soft reference, so queued messages do not keep the
     * activity strongly reachable. Each case checks that the reference still returns an activity.
     */
    public static class RecordHandler extends Handler {
        private SoftReference<MyVideoActivity> activityRef = null;

        public RecordHandler(MyVideoActivity activity) {
            if (activity != null) {
                activityRef = new SoftReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().startRecording();
                    }
                    break;
                case MSG_SHOW_TIP:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().showTipDialog();
                    }
                    break;
                case MSG_RESTART:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().showDiscardDialog();
                    }
                    break;
                case MSG_BACK:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().handleBack();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A start within 1000 ms of the last accepted one is ignored. Because lastRecordTime starts at
     * 0, the first click always passes.
     */
    public void startRecording() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRecordTime >= 1000) {
            lastRecordTime = currentTime;
            recordButton.setClickable(false);
            recordButton.setBackgroundResource(R.drawable.gree_round_bg);
            // The file name is the user id plus a timestamp plus .mp4, placed in the myVideo
            // directory.
            final String filePath = FileUtils.getDirPath(VIDEO_DIR) + File.separator;
            final String videoName = UserInfoManager.getInstance().getUserInfo().getUserId() + dateFormat.format(new Date()) + VIDEO_EXT;
            String path = filePath + videoName;
            mediaRecorder.startRecord(path);
            recording = true;
            CountdownTimer.start(100, new TimerListener() {
                @Override
                public void onTick(Long value) {
                    // Post-increment means the bar shows 0 through 200. On the tick where progress
                    // is 201, the recording ends.
                    if (progress <= 200) {
                        progressBar.setProgress(progress++);
                    } else {
                        // The progress timer is cancelled before stopRecording starts the timer
                        // for the rewind animation.
                        CountdownTimer.cancel();
                        stopRecording();

                        Intent intent = new Intent(MyVideoActivity.this, VideoPlayerActivity.class);
                        // view's location on screen
                        intent.putExtra("orig_x", ViewUtils.getViewLocation(previewView)[0]);
                        intent.putExtra("orig_y", ViewUtils.getViewLocation(previewView)[1]);
                        // view's size
                        intent.putExtra("orig_width", previewView.getWidth());
                        intent.putExtra("orig_height", previewView.getHeight());

                        // The first frame of the finished file becomes the cover image; it takes
                        // its own timestamp, so its name can differ from the video's by a second.
                        // A file the retriever can't read yet, or one without a frame, gives no
                        // cover, and uploading it then reports a failure.
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        Bitmap b = null;
                        try {
                            media.setDataSource(filePath + videoName);
                            b = media.getFrameAtTime();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        try {
                            media.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String bitmapName = UserInfoManager.getInstance().getUserInfo().getUserId() + dateFormat.format(new Date()) + IMAGE_EXT;
                        File f = new File(filePath + bitmapName);
                        if (b != null) {
                            try {
                                BufferedOutputStream bos = null;
                                bos = new BufferedOutputStream(new FileOutputStream(f));
                                b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // These extras are set even when no frame was saved, so the cover path and
                        // name are always present.
                        intent.putExtra("VIDEO_FIRST_URI", f.getPath());
                        intent.putExtra("IMAGE_NAME", bitmapName);
                        intent.putExtra("VIDEO_NAME", videoName);
                        intent.putExtra("VIDEOURL", filePath + videoName);
                        intent.putExtra("VIDEO_LOCAL_PATH", filePath + videoName);
                        intent.putExtra("SING_NAME",singName);
                        intent.putExtra("CHANNEL_IN", "MyVideoActivity");

                        // Closes a discard popup left open, so it does not stay showing after
                        // finish.
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        startActivity(intent);
                        // Zero resource ids turn off the transition animations.
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
            });
            // Restart is enabled and the tip area disabled only after an accepted start.
            restartView.setClickable(true);
            restartView.setBackgroundResource(R.drawable.icon_can_click_restart);
            tipLayout.setClickable(false);
        }
    }

    /**
     * Resets the debounce time and the tick count, makes the record button clickable again, and
     * disables restart.
     */
    public void stopRecording() {
        // stop recording
        lastRecordTime = 0;
        progress = 0;
        mediaRecorder.stopRecord();
        recordButton.setClickable(true);
        mediaRecorder.stopRecord();
        recording = false;
        recordButton.setBackgroundResource(R.drawable.red_round_bg);
        restartView.setClickable(false);
        restartView.setBackgroundResource(R.drawable.icon_ucan_click_restart);
        CountdownTimer.cancel();
        //添加动画效果
        restartAnimator = ObjectAnimator.ofFloat(restartView, "rotation", 0, 360);
        restartAnimator.setDuration(1000);
        restartAnimator.start();

        //progressBar动画
        final int[] mProgress = {progressBar.getProgress()};
        CountdownTimer.start(1000 / Math.max(1, mProgress[0]), new TimerListener() {
            @Override
            public void onTick(Long value) {
                if (mProgress[0] != 0) {
                    progressBar.setProgress(mProgress[0]--);
                } else {
                    progress = 0;
                    progressBar.setProgress(0);
                    // Makes the record button clickable again once the bar is back at zero, then
                    // stops the shared timer.
                    recordButton.setClickable(true);
                    CountdownTimer.cancel();
                }
            }
        });
        tipLayout.setClickable(true);
    }


    /**
     * The rules popup opens only when not recording. During a recording, a toast is shown instead.
     */
    public void showTipDialog() {
        if (!recording) {
            VideoRulePopup videoRulePopup = new VideoRulePopup(MyVideoActivity.this);
            videoRulePopup.setDismissWhenTouchOuside(false);
            videoRulePopup.showPopupWindow();
        } else {
            ToastUtils.show(this, "认真录视频哦! 录制结束后再查看呢~");
        }
    }

    /**
     * Replaces the dialog field each time. Confirming stops the recording but keeps this screen
     * open, while cancelling leaves the recording running.
     */
    public void showDiscardDialog() {
        dialog = new ConfirmPopup(this, new ConfirmListener() {
            @Override
            public void onConfirm() {
                stopRecording();
                dialog.dismiss();
            }

            @Override
            public void onCancel2() {
                dialog.dismiss();
            }
        }, "提示", "正在录制中,确认放弃录制竞猜视频？");
        dialog.showPopupWindow();
    }

    /**
     * Asks for confirmation only while recording. Confirming stops the recording and then
     * finishes, and when not recording the screen finishes at once.
     */
    public void handleBack() {
        if (recording) {
            dialog =new ConfirmPopup(this, new ConfirmListener() {
                @Override
                public void onConfirm() {
                    stopRecording();
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel2() {
                    dialog.dismiss();
                }
            }, "提示", "正在录制中,确认放弃录制竞猜视频？");
            dialog.showPopupWindow();
        }else {
            finish();
        }
    }

    /**
     * The base class's back action goes through the same confirmation.
     */
    @Override
    public void onBackClick() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the animator and the shared timer so that no tick touches views after destroy.
        if (restartAnimator != null) {
            restartAnimator.cancel();
        }

        CountdownTimer.cancel();
        // A recording still running is stopped, then the camera preview is released.
        if (mediaRecorder != null) {
            // Stops the recording only when the flag is set, then stops the preview, destroys it
            // and uninitialises the recorder, in that order.
            if (recording) {
                mediaRecorder.stopRecord();
            }
            mediaRecorder.stopVideoPreview();
            mediaRecorder.destroyVideoPreview();
            mediaRecorder.unInit();
        }
    }

    // event codes reported by MediaRecord
    @Override
    public void handleMessage(int event, Object arg2) {
        // Event codes 5, 1 and 6 set or clear the recording flag, and 2 and 3 finish the activity.
        // For event 6, arg2 is cast to a boolean and chooses between the two toast messages.
        switch (event) {
            case 5: {
                ToastUtils.show(this,"录制已开启");
                recording = true;
                break;
            }
            case 1: {
                recording = false;
                ToastUtils.show(this, "开启录制失败");
                break;
            }
            case 2:
                finish();
                break;
            case 3: {
                ToastUtils.show(this, "开启录音失败，请检查麦克风权限");
                finish();
                break;
            }
            case 6: {
                if (!((boolean) arg2)) {
                    ToastUtils.show(this, "录制停止失败，删除录制文件");
                } else {
                    ToastUtils.show(this, "录制已停止");
                }
                IsUtils.isForeground("0", this);
                recording = false;
                break;
            }
            case 7: {
                ToastUtils.show(this, "相机切换成功");
                break;
            }
            case 8: {
                ToastUtils.show(this, "不支持闪光灯");
                break;
            }
            case -1:
                ToastUtils.show(this, "鉴权失败，请检查APPkey");
                break;
            default:
                break;
        }
    }
}
