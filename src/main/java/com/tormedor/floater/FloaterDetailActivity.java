/*
 * Plays one bottle's video full screen with its lyrics. onCreate shows a loading dialog, queues a
 * 60-second dismissal on the main-thread handler and requests the bottle detail by id. On success,
 * fields copied from the response feed showVideoInfo, which sets up the player, and then loadLrc,
 * which reads a cached .lrc file or downloads it. The handler, the dialog back-press callback and
 * onDestroy share the loading dialog's lifecycle: queued messages dismiss it and close the screen,
 * and onDestroy clears anything still queued.
 */
package com.tormedor.floater;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.BottleDetailInfoBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.floater.common.Constants;
import com.tormedor.floater.ui.VideoPlayer;
import com.tormedor.floater.ui.VideoPlayerView;
import com.tormedor.main.view.MainFloateActivity;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.EasyProgressDialog;
import com.tormedor.widget.ProgressDialogManager;

import java.io.File;
import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * 功能简述:漂流瓶播放界面
 */
public class FloaterDetailActivity extends Activity implements EasyProgressDialog.ProgressCallback {

    private static final String TAG = "FloaterDetailActivity";

    /**
     * Codes for the main-thread handler; onDialogBackPressed posts them in this order.
     */
    private static final int MSG_DISMISS_LOADING = 121;
    /**
     * Sent 20 ms after MSG_DISMISS_LOADING, so the dialog is gone before finish runs.
     */
    private static final int MSG_FINISH = 122;

    private VideoPlayerView videoPlayerView;

    private View rootView;

    private String bottleId;
    private String videoUrl;  //视频
    private String singName;
    private String introduce;
    private String imageUrl;
    private String lrcDownloadUrl;  //lrc
    private TextView titleView;
    private String bottleTitle;

    /**
     * Bound to the main looper, so dismiss and finish run on the UI thread whichever thread posts
     * the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_LOADING:
                    ProgressDialogManager.dismiss();
                    break;
                case MSG_FINISH:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.floater_video_activity);
        bottleId = getIntent().getStringExtra("bottleId");
        rootView = findViewById(R.id.root_view);
        videoPlayerView = (VideoPlayerView) findViewById(R.id.videoplayer);

        // getDimension returns pixels as a float, and the cast drops the fraction before the size
        // is handed to the player.
        int width = (int) getResources().getDimension(R.dimen.distance_280);
        int height = (int) getResources().getDimension(R.dimen.distance_450);
        videoPlayerView.mPlayerWidth = width;
        videoPlayerView.mPlayerHeight = height;

        // This activity is passed as the ProgressCallback, so a back press on the dialog reaches
        // onDialogBackPressed.
        ProgressDialogManager.show(FloaterDetailActivity.this, null, "正在加载中", false, this);
        // Dismisses the dialog after 60 * 1000 ms = 60 s if nothing else has; onDestroy removes
        // this message if the screen closes first.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING, 60 * 1000);
        requestBottleDetail(bottleId);
    }

    /**
     * Must run after the detail response has filled videoUrl, singName, introduce and imageUrl;
     * the thumbnail is skipped when imageUrl is null or empty.
     */
    private void showVideoInfo() {
        Log.e(TAG, "mImageUrl =" + imageUrl);
        if(!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(videoPlayerView.mThumb);
        }
        videoPlayerView.setUp(videoUrl, JZVideoPlayer.SCREEN_LAYOUT_NORMAL, singName);
        videoPlayerView.mLrcButton.setVisibility(View.GONE);
        videoPlayerView.mBackButton.setVisibility(View.GONE);
        videoPlayerView.mPlayText.setText(introduce);  //歌曲的简介
        // Simulates a tap on the player's full-screen button, so playback opens in that mode
        // without user input.
        videoPlayerView.mFullButton.performClick();
    }

    public void loadLrc() {
        final String lrcFileName = lrcFileName(singName);
        String savePath = Constants.cacheDirPath + lrcFileName;
        // Looks for singName's file under cacheDirPath. An existing file is loaded, and if the
        // view then reports no lyrics, the file is deleted and the method calls itself, which now
        // takes the download branch.
        if(ensureLrcDirectory()) {
            File lrcFile = new File(savePath);
            if(lrcFile.exists()) {
                videoPlayerView.mIjkLrcView.loadLrc(lrcFile);
                videoPlayerView.setLrcPath(savePath);
                // 歌词文件无效时删除并重新下载
                if(!videoPlayerView.mIjkLrcView.hasLrc()) {
                    lrcFile.delete();
                    loadLrc();
                }
            } else {
                // The download runs on the io scheduler and reports on the main thread. Progress
                // updates are ignored and failures are only logged; the lyrics reach the view only
                // in the completion action.
                RxDownload.getInstance(this).download(lrcDownloadUrl, lrcFileName, Constants.cacheDir).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadStatus>() {
                    @Override
                    public void accept(DownloadStatus status) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("TAG", "accept: " + throwable.toString());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        videoPlayerView.mIjkLrcView.loadLrc(new File(savePath));
                        videoPlayerView.setLrcPath(savePath);
                    }
                });
            }
        }
    }

    /**
     * Plays the spin animator from MainFloateActivity on the player and finishes when it ends; if
     * no animator is returned, nothing happens and the screen stays open.
     */
    public void closeWithAnimation() {
        if(videoPlayerView != null) {
            ObjectAnimator anim = MainFloateActivity.createSpinAnimator(videoPlayerView);
            if(anim != null) {
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 移除dim背景
                        rootView.setBackgroundResource(android.R.color.transparent);
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                anim.start();
            }
        }
    }

    /**
     * Keeps only the last path segment, so "Moon" gives "Moon.lrc" and "a/Moon" also gives
     * "Moon.lrc"; a null name gives "null.lrc" through string concatenation.
     */
    private static String lrcFileName(String name) {
        return new File(name + ".lrc").getName();
    }

    /**
     * mkdir creates only the last directory level, and the method returns true whatever mkdir
     * reports.
     */
    public static Boolean ensureLrcDirectory() {
        File cacheDir = new File(Constants.cacheDir);
        if(!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return true;
    }


    @Override
    protected void onPause() {
        // Releasing here stops playback as soon as the screen leaves the foreground and resets the
        // static full-play flag for the next player.
        super.onPause();
        VideoPlayer.releaseAllVideos();
        VideoPlayer.IS_FULL_PLAY = false;
    }

    @Override
    protected void onDestroy() {
        // The dialog may still be up if the screen closes before the response arrives; removing
        // all handler messages keeps a delayed dismiss or finish from firing after destruction.
        ProgressDialogManager.dismiss();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDialogCancel(DialogInterface dialog) {

    }

    /**
     * Fetches the bottle detail with the user's MD5 token; the success, data-error and
     * network-error callbacks each decide whether the screen stays open.
     */
    private void requestBottleDetail(String bottleId) {
        BaseProgressSubscriber<BottleDetailInfoBean> subscriber = new BaseProgressSubscriber<BottleDetailInfoBean>(this) {
            @Override
            public void onDataSuccess(BottleDetailInfoBean bean) throws IOException {
                onBottleDetailLoaded(bean);
            }
            public void onBottleDetailLoaded(BottleDetailInfoBean bean) {
                // A null bean is only logged; the loading dialog then stays until the 60-second
                // message or a back press removes it.
                if (bean== null) {
                    Log.e(TAG, "BottleDetailInfoBean is null" );
                } else {
                    lrcDownloadUrl=bean.getDatabody().getLrcUrl();
                    singName=bean.getDatabody().getSingName();
                    videoUrl =bean.getDatabody().getVideoUrl();
                    introduce=bean.getDatabody().getIntroduce();
                    // The player's detail view receives the whole bean, not just the fields copied
                    // above.
                    videoPlayerView.mBottleDetailView.setUserBottleDetail(bean);  //设置接口返回的数据

                    // 获取缩略图并加载
                    imageUrl=bean.getDatabody().getImageUrl();
                    Log.e(TAG, "mVideoUrl =" + videoUrl);
                    // An empty or null video URL closes the screen with a toast. Otherwise order
                    // matters: showVideoInfo sets up the player before loadLrc attaches lyrics to
                    // it.
                    if(TextUtils.isEmpty(videoUrl)) {
                        ToastUtils.showToast(FloaterDetailActivity.this, "获取失败");
                        finish();
                    } else {
                        showVideoInfo();
                        loadLrc();
                    }
                }
            }

            @Override
            public void onDataError(String message) {
                // A data error dismisses the dialog but keeps the screen open, unlike onNetError,
                // which also finishes.
                ToastUtils.showToast(FloaterDetailActivity.this,"失败" +message);
                ProgressDialogManager.dismiss();
            }
            @Override
            public void onNetError(Throwable e) {
                ProgressDialogManager.dismiss();
                ToastUtils.showToast(FloaterDetailActivity.this, "网络异常请重试");
                finish();
            }
        };
        RetrofitManager.getInstance().getBottleDetailInfo(subscriber, UserUtils.getMD5Token(this), bottleId, "1");
    }

    /**
     * 跳转到漂流瓶歌词界面
     */
    public void openLrcActivity() {
        // isDetail is sent as false, and this screen is finished after starting the lyrics screen,
        // so back from there does not return to this player.
        Intent intent = new Intent(this, FloaterLrcActivity.class);
        intent.putExtra("bottleId", bottleId);
        intent.putExtra("isDetail", false);
        startActivity(intent);

        finish();
    }


    @Override
    public void onDialogBackPressed() {
        Log.d(TAG,"yaoTest onKeyBackDown");
        // A back press on the loading dialog schedules dismissal at 200 ms and finish at 220 ms,
        // so the dismiss message runs first and the dialog closes before the activity does.
        if(handler != null){
            handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING, 200);
            handler.sendEmptyMessageDelayed(MSG_FINISH, 220);
        }
    }
}
