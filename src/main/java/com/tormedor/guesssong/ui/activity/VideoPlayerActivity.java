/*
 * Plays one video full screen and adapts its controls to the screen that opened it, which is named
 * by the CHANNEL_IN extra. onCreate reads that channel's extras, shows or hides the share, action
 * and status views, starts playback, and uses two layout passes to build a ZoomAnimation from the
 * caller's thumbnail rectangle to the full player. In the recording channel the action button
 * uploads the video through VideoUploader, then its cover, and then submits both tags through
 * SubmitPresenter; in the uploaded-songs channel it deletes the song through PlayGamePresenter.
 * The back icon and onBackClick end in playCloseAnimation, which reuses that ZoomAnimation and
 * finishes the activity.
 */
package com.tormedor.guesssong.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.netease.cloud.nos.android.core.CallRet;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.callback.ConfirmListener;
import com.tormedor.guesssong.callback.StateListener;
import com.tormedor.guesssong.callback.UploadListener;
import com.tormedor.guesssong.config.GuessSongConstants;
import com.tormedor.guesssong.presenter.PlayGamePresenter;
import com.tormedor.guesssong.presenter.SubmitPresenter;
import com.tormedor.guesssong.presenter.VideoUploader;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.ViewUtils;
import com.tormedor.utils.ZoomAnimation;

import java.io.File;

/**
 * 视频播放页面
 * 页面状态：
 * MyVideoPop 只播放视频，隐藏分享、上传、标题与状态
 * MyVideoActivity  录制完成到此页面，可上传，退出时提示
 * WinnerLayout  隐藏标题、上传按钮与状态，点击分享按钮调出分享框
 * MyUploadAllSongFragment 来自我的上传歌曲，显示审核状态，可删除
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, PlayGamePresenter.PlayGameCallback, UploadListener, StateListener {

    /**
     * 入库状态描述
     */
    public static final String STATUS_IN_LIBRARY = "2";

    /**
     * 被拒状态描述
     */
    public static final String STATUS_REJECTED = "1";

    /**
     * 审核中状态描述
     */
    public static final String STATUS_REVIEWING = "0";

    /**
     * Selects the screen's mode in onCreate, onClick and onCloseRequested, where it is compared
     * against the literal channel names.
     */
    public String channel;
    public String videoTitle;
    /**
     * Set only in the MyVideoActivity channel; it is the file handed to VideoUploader.upload.
     */
    public String localVideoPath;
    /**
     * 获取网络视频路径
     */
    public String videoUrl;
    public String singName;
    public String singId;
    /**
     * 视频封面路径
     */
    public String firstFrameUri;

    public String songName;
    /**
     * viewWidth, viewHeight, startX and startY record the player's full-screen size and position
     * from the first layout pass, and they become the target of the ZoomAnimation.
     */
    private int viewWidth;
    private int viewHeight;
    private float startX;
    private float startY;
    /**
     * Milliseconds, shared by the zoom and the parent fade so that both end together.
     */
    private final int ANIMATION_DURATION = 200;
    private ZoomAnimation zoomAnimation;

    /**
     * Tag of the upload whose tag ends in "4". It is passed to SubmitPresenter together with the
     * later tag, and onSuccess or onFailure clears it.
     */
    String uploadedVideoUrl;
    /**
     * Tag of the upload whose tag does not end in "4"; it is the other value passed to
     * SubmitPresenter.
     */
    String pendingVideoUrl;
    public String imageName;
    private RelativeLayout layoutParent;
    private JZVideoPlayerStandard videoPlayer;
    private ImageView shear;
    private ImageView back;
    private TextView mButton;
    private TextView mTitle;
    private TextView mStatus;
    /**
     * Caller's rectangle from the orig_* extras, each 0 when absent; the player is shrunk to it
     * before it zooms out.
     */
    private int origX;
    private int origY;
    private int origWidth;
    private int origHeight;
    private ConfirmPopup confirmPopup;
    private SharePopup sharePopup;
    private SubmitPresenter mISubmit;
    private PlayGamePresenter mPlayGamePresenter;
    private com.roger.catloadinglibrary.CatLoadingView loadingDialog;
    private VideoUploader mVideoUploader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 获取view
         */
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.video_view);
        shear = (ImageView) findViewById(R.id.iv_shear);
        back = (ImageView) findViewById(R.id.iv_back);
        layoutParent = (RelativeLayout) findViewById(R.id.layout_parent);
        mButton = (TextView) findViewById(R.id.tv_upload);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mStatus = (TextView) findViewById(R.id.tv_status);

        back.setOnClickListener(this);
        Intent intent = getIntent();
        channel = intent.getStringExtra("CHANNEL_IN");

        // Without a channel none of the views can be configured, so the screen closes, and return
        // skips the rest of onCreate.
        if (channel == null) {
            Logger.d("一定要添加进入渠道 ,否则此页面关闭", new Object[0]);
            finish();
            return;
        }
        switch (channel) {
            // Playback only: share, action button, title and status are all hidden.
            case "MyVideoPop":
                videoUrl = intent.getStringExtra("VIDEOURL");
                songName = intent.getStringExtra("NAME");
                firstFrameUri = intent.getStringExtra("VIDEO_FIRST_URI");
                shear.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
                mStatus.setVisibility(View.GONE);
                videoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, new Object[]{""});
                videoPlayer.startVideo();
                break;
            // Recorded-video mode: the action button uploads, and the uploader reports back
            // through this activity's UploadListener methods.
            case "MyVideoActivity":
                firstFrameUri = intent.getStringExtra("VIDEO_FIRST_URI");
                videoUrl = intent.getStringExtra("VIDEOURL");
                localVideoPath = intent.getStringExtra("VIDEO_LOCAL_PATH");
                videoTitle = intent.getStringExtra("VIDEO_NAME");
                imageName = intent.getStringExtra("IMAGE_NAME");
                singName = intent.getStringExtra("SING_NAME");
                shear.setVisibility(View.GONE);
                mStatus.setVisibility(View.GONE);
                mButton.setOnClickListener(this);
                mVideoUploader = new VideoUploader(this);
                mVideoUploader.setListener(this);
                videoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, new Object[]{""});
                videoPlayer.startVideo();
                break;
            // Winner mode: the share icon opens a SharePopup in single-video mode, which is built
            // once here.
            case "WinnerLayout":
                videoUrl = intent.getStringExtra("VIDEOURL");
                songName = intent.getStringExtra("NAME");
                //分享的时候展现分享列表
                sharePopup = new SharePopup(VideoPlayerActivity.this, this, videoUrl, songName);
                shear.setOnClickListener(this);
                mButton.setVisibility(View.GONE);
                mStatus.setVisibility(View.GONE);
                videoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, new Object[]{""});
                videoPlayer.startVideo();
                mTitle.setVisibility(View.GONE);
                break;
            // Uploaded-song mode: the action button becomes a delete button, and the status text
            // shows the review state.
            case "MyUploadAllSongsFragment":
                videoUrl = intent.getStringExtra("VIDEOURL");
                mPlayGamePresenter = new PlayGamePresenter(this);
                firstFrameUri = intent.getStringExtra("VIDEO_FIRST_URI");
                singId = intent.getStringExtra("SING_ID");
                mTitle.setVisibility(View.GONE);
                videoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, new Object[]{""});
                videoPlayer.startVideo();
                shear.setVisibility(View.GONE);
                // A missing STATUS, or any value other than "0", "1" or "2", leaves the layout's
                // status text unchanged.
                if (intent.getStringExtra("STATUS") != null) {
                    switch (intent.getStringExtra("STATUS")) {
                        case STATUS_IN_LIBRARY:
                            mStatus.setText("已入库");
                            break;
                        case STATUS_REJECTED:
                            mStatus.setText("审核未通过");
                            break;
                        case STATUS_REVIEWING:
                            mStatus.setText("审核中");
                            break;
                    }
                }
                mButton.setText("删除");
                mButton.setOnClickListener(this);
                break;
            default:
                finish();
                break;
        }
        // Shows the cover as the player's thumbnail; channels without VIDEO_FIRST_URI leave it
        // unset.
        if (firstFrameUri != null) {
            Glide.with(this).load(firstFrameUri).into(videoPlayer.thumbImageView);
        }

        videoPlayer.backButton.setVisibility(View.INVISIBLE);
        videoPlayer.batteryLevel.setVisibility(View.INVISIBLE);
        origX = getIntent().getIntExtra("orig_x", 0);
        origY = getIntent().getIntExtra("orig_y", 0);
        origWidth = getIntent().getIntExtra("orig_width", 0);
        origHeight = getIntent().getIntExtra("orig_height", 0);
        // Two-pass setup. The first pass runs after the full-screen layout, records its geometry
        // and shrinks the player to the caller's rectangle. The second pass, triggered by
        // requestLayout, attaches the zoom from there back to the recorded geometry and removes
        // the listener so it runs no more. With all orig_* extras absent, the player starts as a 0
        // by 0 view at the top left.
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mHasLayoutedBefore = false;

            @Override
            public void onGlobalLayout() {

                // Calls on a ViewTreeObserver that is no longer alive throw IllegalStateException,
                // so the work is done only while it is alive.
                if (videoPlayer.getViewTreeObserver().isAlive()) {
                    if (!mHasLayoutedBefore) {
                        startX = ViewUtils.getViewLocation(videoPlayer)[0];
                        startY = ViewUtils.getViewLocation(videoPlayer)[1];
                        viewWidth = videoPlayer.getWidth();
                        viewHeight = videoPlayer.getHeight();
                        videoPlayer.getLayoutParams().height = origHeight;
                        videoPlayer.getLayoutParams().width = origWidth;
                        ViewUtils.setLeft(videoPlayer, origX);
                        ViewUtils.setTop(videoPlayer, origY);
                        videoPlayer.requestLayout();
                        mHasLayoutedBefore = true;
                    } else {
                        zoomAnimation = new ZoomAnimation(videoPlayer, viewWidth, viewHeight, startX, startY);
                        zoomAnimation.setDuration(ANIMATION_DURATION);
                        videoPlayer.setAnimation(zoomAnimation);
                        // removeOnGlobalLayoutListener exists from API 16 on; older versions need
                        // the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            videoPlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_video_again;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onCloseRequested();
                break;
            case R.id.iv_shear:
                // sharePopup exists only in the WinnerLayout channel, which is also the only
                // channel that registers this click.
                sharePopup.showPopupWindow();
                break;
            case R.id.tv_upload:
                if ("MyUploadAllSongsFragment".equals(channel)) {
                    // Delete mode asks first. Confirming calls playGame with the user's MD5 token
                    // and singId, and the answer arrives in onSuccess(String) or onFailure(int,
                    // String).
                    AlertDialog builder = new AlertDialog.Builder(this)
                            .setMessage("确定删除吗?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mPlayGamePresenter != null) {
                                        mPlayGamePresenter.playGame(CBApp.getAppContext(), UserUtils.getMD5Token(CBApp.getAppContext()), singId);
                                    }
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create();
                    builder.show();

                    // getButton returns the buttons only once the dialog is shown, so their colors
                    // are set after show().
                    builder.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    builder.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

                    break;
                } else {
                    Logger.d("点击上传+" + localVideoPath + "url" + videoUrl, new Object[0]);
                    // mVideoUploader exists only in the MyVideoActivity channel. onSuccessWithTag
                    // starts the second upload after this one finishes. loadingDialog stays up
                    // until onShow, onDismiss or an upload failure (onFailure).
                    mVideoUploader.upload(videoTitle, localVideoPath);
                    loadingDialog = new com.roger.catloadinglibrary.CatLoadingView();
                    loadingDialog.show(VideoPlayerActivity.this.getSupportFragmentManager(), "上传中.....");
                    loadingDialog.setClickCancelAble(false);
                }
                break;
        }
    }

    /**
     * 点击退出
     * 视频状态直接退出 录影状态进行提示退出！
     */
    private void onCloseRequested() {
        // Only the recording channel asks before leaving. onConfirm closes the popup and plays the
        // exit animation, while onCancel2 only closes the popup.
        if ("MyVideoActivity".equals(channel)) {
            //创建添加确定的popupwindow
            confirmPopup = new ConfirmPopup(this, new ConfirmListener() {
                @Override
                public void onConfirm() {
                    confirmPopup.dismiss();
                    playCloseAnimation();

                }

                @Override
                public void onCancel2() {

                    confirmPopup.dismiss();

                }
            }, "提示", "确认放弃当前录制的视频?");
            confirmPopup.showPopupWindow();

        } else {
            playCloseAnimation();
        }
    }

    @Override
    protected void onStop() {
        // releaseAllVideos stops playback whenever the screen leaves the foreground, for example
        // when the upload flow opens MyUploadedSongsActivity.
        super.onStop();
        if (videoPlayer != null) {
            JZVideoPlayerStandard.releaseAllVideos();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            JZVideoPlayerStandard.releaseAllVideos();
        }
        // Deletes the myVideo directory from FileUtils on every destroy, whatever the channel and
        // whether or not an upload finished.
        String dirPath = FileUtils.getDirPath("myVideo");
        if (!TextUtils.isEmpty(dirPath)) {
            FileUtils.deleteFile(new File(dirPath));
        }
    }

    /**
     * 未使用
     * @param oldContext
     * @param newContext
     */
    @Override
    public void onUrlReady(String oldContext, String newContext) {

    }

    /**
     * 上传进度
     * @param current
     * @param total
     */
    @Override
    public void onProgress(long current, long total) {
        // Float math keeps the fraction: 512 of 2048 gives 0.25 × 100 = 25. With a total of 0, the
        // division yields NaN or infinity instead of throwing, and the cast logs 0 or
        // Integer.MAX_VALUE.
        Logger.d("上传进度+" + (int) (1.0F * current / total * 100.0F), new Object[0]);
    }

    /**
     * 上传成功
     * 视频上传完成后再上传封面，封面上传完成后提交
     * @param ret
     * @param tag
     */
    @Override
    public void onSuccessWithTag(CallRet ret, String tag) {
        Logger.d("上传成功+" + ret.getCallbackRetMsg() + "videoURl+" + tag, new Object[0]);
        // Tells the two uploads apart by the tag's last character. A tag ending in "4" is stored
        // and followed by the upload of imageName from firstFrameUri; any other ending triggers
        // the submit with both tags. An empty tag makes substring throw
        // StringIndexOutOfBoundsException.
        String substring = tag.substring(tag.length() - 1, tag.length());
        if ("4".equals(substring)) {
            mVideoUploader.upload(imageName, firstFrameUri);
            uploadedVideoUrl = tag;
        } else {
            pendingVideoUrl = tag;
            // setListener(this) connects this activity's StateListener callbacks to the submit.
            mISubmit = new SubmitPresenter(this, 3, 1, pendingVideoUrl, uploadedVideoUrl, singName);
            mISubmit.setListener(this);
        }
    }

    @Override
    public void onSuccess(CallRet ret) {
        // Clears both stored tags, so a later upload starts from an empty state.
        uploadedVideoUrl = null;
        pendingVideoUrl = null;
        Logger.d(ret.getCallbackRetMsg(), new Object[0]);
    }

    @Override
    public void onFailure(CallRet ret) {
        uploadedVideoUrl = null;
        pendingVideoUrl = null;
        Logger.d("取消上传", new Object[0]);
        // upload runs before loadingDialog is created, so a failure reported during that call
        // finds it null.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showError(VideoPlayerActivity.this, "上传失败");
    }

    /**
     * 关闭加载框并跳转到已上传歌曲页面
     */
    @Override
    public void onShow() {
        loadingDialog.dismiss();

        // Calling finish after starting MyUploadedSongsActivity keeps this screen off the back
        // stack; CHANNEL_IN tells the new screen which screen opened it.
        Intent intent = new Intent(VideoPlayerActivity.this, MyUploadedSongsActivity.class);
        intent.putExtra("CHANNEL_IN", "VideoPlayerActivity");
        startActivity(intent);
        finish();
    }


    @Override
    public void onDismiss() {
        // The screen stays open after the toast, and the upload button still works for another
        // try.
        loadingDialog.dismiss();
        ToastUtils.showError(VideoPlayerActivity.this, "上传失败");
    }

    public void playCloseAnimation() {
        // Reuses the ZoomAnimation built in the second layout pass, now with an easing
        // interpolator, so that pass must have run before this is called.
        zoomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomAnimation.setAnimationListener(new NoOpAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The whole parent fades from opaque to transparent over the same 200 ms as the
                // zoom.
                layoutParent.startAnimation(ViewUtils.createAlphaAnimation(ANIMATION_DURATION, 1.0F, 0.0F));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // overridePendingTransition(0, 0) right after finish suppresses the window's exit
                // animation, so the zoom and the fade are the only transition.
                finish();
                overridePendingTransition(0, 0);
            }
        });

        videoPlayer.startAnimation(zoomAnimation);

    }

    @Override
    public void onBackClick() {
        // Uses the same close logic as the back icon, including the confirmation in the recording
        // channel.
        onCloseRequested();
    }

    @Override
    public void onSuccess(String s) {
        // Result of the delete started from the dialog: other screens can react through the
        // default EventBus post, and then this screen closes.
        ToastUtils.showSuccess(this, "删除成功");
        // s is forwarded unchanged inside a GuessSongConstants.TextValue.
        org.greenrobot.eventbus.EventBus.getDefault().post(new GuessSongConstants.TextValue(s));
        finish();
    }

    @Override
    public void onFailure(int i, String message) {
        // Shows a generic server error string; neither the code i nor the message is shown.
        ToastUtils.showError(this, getString(R.string.server_error));
    }

    /**
     * Empty AnimationListener, so the anonymous subclass in playCloseAnimation overrides only
     * start and end.
     */
    private static class NoOpAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
