/*
 * Runs the second step of making a guess-song question: it shows the incoming cover, cuts preview
 * frames from the local video and collects the user's question text and chosen cover. Frames
 * arrive from the VideoCutter through the handler as what == 0 messages and gather in coverList.
 * The picker dialog reports back through onCoverChanged, and the answer dialog through
 * onQuestionChanged. Next step forwards the incoming extras, the question and the current cover to
 * VideoPlayerActivity. Back (button or key) asks for confirmation, and confirming deletes the
 * extraction directory and closes the screen, as does any ScoreInfo event.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.guesssong.config.GuessSongConstants;
import com.tormedor.guesssong.bean.VideoEditInfo;
import com.tormedor.guesssong.util.VideoCutter;
import com.tormedor.guesssong.util.VideoMetadata;
import com.tormedor.guesssong.ui.view.AnswerInputDialog;
import com.tormedor.guesssong.ui.view.CoverPickerDialog;
import com.tormedor.guesssong.ui.view.PopupDialog;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.tormedor.utils.DensityUtils;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.ScreenUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.LyricLine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选着封面选着问题
 */


public class TopicMakingActivity extends BaseActivity implements View.OnClickListener, CoverPickerDialog.CoverPickerListener, AnswerInputDialog.AnswerListener {
    private ImageView coverView, backView;
    private List<LyricLine> widgetItems;
    private List<VideoEditInfo> editInfoList = new ArrayList<>();
    /**
     * Output directory handed to the VideoCutter, and the directory deleted recursively when the
     * user confirms leaving.
     */
    private String externalDir = Environment.getExternalStorageDirectory() + File.separator + "com.tormedor/Extract";
    private CoverPickerDialog coverDialog;
    private AnswerInputDialog answerDialog;
    /**
     * Values read from the launching intent in initData and passed on unchanged to
     * VideoPlayerActivity.
     */
    private String videoUrl, videoLocalPath, videoName, imageName, singId;
    /**
     * userQuestion starts empty so the next-step check fails until the answer dialog reports text;
     * coverUri starts as the incoming cover and is replaced by onCoverChanged.
     */
    private String tempPath, singName, userQuestion = "", coverUri, selectLrc;
    private int startTime = 0;
    private VideoCutter audioCutter;
    private List<VideoEditInfo> coverList = new ArrayList<>();
    private VideoMetadata videoMetadata;
    private MediaMetadataRetriever metadataRetriever;
    /**
     * Set when the frames cannot be taken, so the cover click reports it instead of waiting.
     */
    private boolean framesFailed;
    /**
     * Created while the activity is constructed, so it binds to the main looper and frame messages
     * touch coverList on the main thread.
     */
    private final MessageHandler handler = new MessageHandler(this);

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_topic_making;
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
        super.initView();
        coverView = (ImageView) findViewById(R.id.iv_round_image_cover);
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        findViewById(R.id.linear_layout_answer).setOnClickListener(this);
        findViewById(R.id.linear_layout_cover).setOnClickListener(this);
        findViewById(R.id.tv_next_step).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        singId = intent.getStringExtra("singId");
        coverUri = intent.getStringExtra("VIDEO_FIRST_URI");
        videoUrl = intent.getStringExtra("VIDEOURL");
        videoLocalPath = intent.getStringExtra("VIDEO_LOCAL_PATH");
        videoName = intent.getStringExtra("VIDEO_NAME");
        imageName = intent.getStringExtra("IMAGE_NAME");
        singName = intent.getStringExtra("SING_NAME");
        startTime = intent.getIntExtra("start_time", 0);
        selectLrc = intent.getStringExtra("select_lrc");

        // Shows the cover passed in from the previous screen with 5-unit rounded corners until the
        // user picks another one.
        Glide.with(mContext).load(coverUri).bitmapTransform(new RoundedCornersTransformation(mContext, 5, 0, RoundedCornersTransformation.CornerType.ALL)).into(coverView);
        File file = new File(videoLocalPath);
        // Without the local video there is nothing to cut, so the screen reports it and closes
        // without starting the cutter.
        if (!file.exists()) {
            ToastUtils.showToast(mContext, "视频文件不存在");
            finish();
        } else {
            // Any failure while reading metadata or starting the cutter is reported; the screen stays
            // open, since the question can still be sent with the incoming cover.
            try {
                videoMetadata = new VideoMetadata(videoLocalPath);
                // The metadata duration comes back as a string; a non-numeric value throws here
                // and lands in the catch below, setting framesFailed.
                long duration = Long.valueOf(videoMetadata.getDuration());
                // Frames are sized to half the screen width and 200dp tall, converted to pixels.
                int width = ScreenUtils.getScreenWidth(this) / 2;
                int height = DensityUtils.dp2px(this, 200);
                // Asks for frames over the whole clip, from 0 to the full duration, into
                // externalDir, reported through handler.
                audioCutter = new VideoCutter(width, height, handler, videoLocalPath, externalDir, 0, duration, 10);
                audioCutter.start();
            } catch (Exception ex) {
                framesFailed = true;
                ToastUtils.showToast(mContext, "视频读取失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_step:
                // The question is checked before the cover. An empty question shows its toast and
                // returns, so the cover check never runs.
                if (TextUtils.isEmpty(userQuestion)) {
                    ToastUtils.showToast(mContext, "题目不能为空噢！");
                    return;
                }
                // Only fails when the intent carried no cover and the user has not picked one.
                if (TextUtils.isEmpty(coverUri)) {
                    ToastUtils.showToast(mContext, "封面没有设置!");
                    return;
                }
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("VIDEO_FIRST_URI", coverUri);
                intent.putExtra("IMAGE_NAME", imageName);
                intent.putExtra("VIDEO_NAME", videoName);
                intent.putExtra("VIDEOURL", videoUrl);
                intent.putExtra("VIDEO_LOCAL_PATH", videoLocalPath);
                intent.putExtra("SING_NAME", singName);
                intent.putExtra("singId", singId);
                intent.putExtra("USERQUESTION", userQuestion);
                intent.putExtra("start_time", startTime);
                // Marks the channel this flow came from for the player screen.
                intent.putExtra("CHANNEL_IN", "MyVideoActivity");
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            case R.id.iv_back:
                // The confirm popup's exit and cancel buttons route back into this listener, under
                // the tv_exit_tpoic and tv_cancle_dialog cases.
                if (!isFinishing()) {
                    PopupDialog.show(mContext, this, R.layout.dialog_layout_cancle_topic, 0.9f, 0, Gravity.CENTER, false, true);
                    View dialogView2 = PopupDialog.getContentView();
                    dialogView2.findViewById(R.id.tv_exit_tpoic).setOnClickListener(this);
                    dialogView2.findViewById(R.id.tv_cancle_dialog).setOnClickListener(this);
                }
                break;
            case R.id.linear_layout_answer:
                if (!isFinishing()) {
                    // Created once and reused. Calling setContent after show fills in the question
                    // entered earlier, so reopening lets the user edit it.
                    if (answerDialog == null) {
                        answerDialog = new AnswerInputDialog(mContext, this);
                    }
                    answerDialog.show(this, 0.95f, Gravity.BOTTOM, false, false);
                    if(!TextUtils.isEmpty(userQuestion))
                        answerDialog.setContent(userQuestion);
                }
                break;
            case R.id.linear_layout_cover:
                if (!isFinishing()) {
                    if (coverDialog == null) {
                        coverDialog = new CoverPickerDialog(this, this);
                    }
                    // The picker opens only after at least 10 frames have arrived. With fewer, a
                    // read failure gets its own toast, and otherwise the user is asked to wait.
                    // For example, 4 frames and no failure gives the wait toast.
                    if (coverList.size() >= 10) {
                        coverDialog.show(this, 1f, Gravity.BOTTOM, false, false);
                        coverDialog.setCovers(coverList);
                    } else if (framesFailed) {
                        ToastUtils.showToast(mContext, "视频读取失败");
                    } else {
                        ToastUtils.showToast(mContext, "图片马上准备好，请稍等");
                    }
                }
                break;
            case R.id.tv_exit_tpoic:
                // Removes the extracted frames before closing, since the question is abandoned.
                if (!TextUtils.isEmpty(externalDir)) {
                    FileUtils.deleteFile(new File(externalDir));
                }
                PopupDialog.dismiss();
                finish();
                break;
            case R.id.tv_cancle_dialog:
                PopupDialog.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFinishing()) {
                PopupDialog.show(mContext, this, R.layout.dialog_layout_cancle_topic, 0.9f, 0, Gravity.CENTER, false, true);
                View dialogView2 = PopupDialog.getContentView();
                dialogView2.findViewById(R.id.tv_exit_tpoic).setOnClickListener(this);
                dialogView2.findViewById(R.id.tv_cancle_dialog).setOnClickListener(this);
            }
            // Consumes back without calling super, so the key alone never closes the screen; only
            // the popup's exit does.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onQuestionChanged(String question) {
        this.userQuestion = question;
    }

    @Override
    public void onCoverChanged(String uri) {
        coverUri = uri;
        // Redraws a picked cover with 10-unit corners, larger than the 5 used for the incoming
        // one.
        Glide.with(mContext).load(uri).bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL)).into(coverView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the metadata reader and stops the cutter. Pending messages are dropped so no
        // frame is added after destruction.
        if (videoMetadata != null) {
            videoMetadata.release();
        }
        if (audioCutter != null) {
            audioCutter.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Receives frames from the cutter. The weak reference lets a message that is already queued
     * skip its work once the activity has been collected.
     */
    private class MessageHandler extends Handler {
        private final WeakReference<TopicMakingActivity> activityRef;

        MessageHandler(TopicMakingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TopicMakingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0://获取封面
                    VideoEditInfo info = (VideoEditInfo) msg.obj;
                    // Appends in arrival order. Message codes other than 0 are ignored.
                    coverList.add(info);
                    break;
            }
        }
    }

    /**
     * Any ScoreInfo (the user info, money included, changed) closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshMoney(GuessSongConstants.ScoreInfo eventMessages) {
        // Skips finish when the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

}
