/*
 * Plays a recorded duet video with its lyrics, and shows each singer's name, avatar, sex icon, age
 * and star sign, all read from Intent extras in onCreate. populateViews fills the views and then
 * starts downloadLrc, which saves the lyric file under an LCCache directory on external storage.
 * When the download completes, playback starts, the lyrics load, and a Timer pushes the player's
 * position to the LrcView every 50 ms. onPause and onDestroy cancel that timer, and onDestroy also
 * disposes of the download. A bottom share sheet can share or copy a link built from userId and
 * videoId, or ask the server to hide or delete the video.
 */
package com.tormedor.drag.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserUtils;
import com.tormedor.login.loopview.ConstellationUtil;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ShareItUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.LrcView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class VideoActivity extends BaseActivity1 {
    private JZVideoPlayerStandard videoPlayer;
    private String videoUrl;
    private String lrcUrl;
    private LrcView lrcView;
    private String timeSlice;
    private String micAvatarUrl;
    private String anchorAvatarUrl;
    private String micUserName;
    private String anchorName;
    private String anchorSex;
    private String micSex;
    private TextView lrcNameView;
    private TextView anchorNameView;
    private TextView micNameView;
    private ImageView anchorAvatarView;
    private ImageView micAvatarView;
    private ImageView anchorSexView;
    private ImageView micSexView;
    private String songName;
    private String anchorBirthday;
    private String micBirthday;
    private TextView anchorAgeView;
    private TextView anchorConstellationView;
    private TextView micAgeView;
    private TextView micConstellationView;
    /**
     * Written only by the timer task: the player's current position cast to int.
     */
    private int progress;
    private Timer timer;//定时任务
    /**
     * Kept so that onDestroy can stop a download that is still running.
     */
    private Disposable lrcDisposable;
    /**
     * Set each time the share sheet opens; the share buttons use it to check whether the target
     * app is installed.
     */
    private UMShareAPI shareApi;
    private String videoId;
    private String userId;
    /**
     * Replaced in onCreate by the link carrying userId and videoId; every share button and the
     * copy action use this value.
     */
    private String shareUrl="";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_item_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // populateViews calls equals and split on the sex and birthday values, so those extras are
        // expected to be non-null.
        videoUrl = intent.getStringExtra("videoUrl");
        lrcUrl = intent.getStringExtra("lrcUrl");
        timeSlice = intent.getStringExtra("timeSlice");
        micUserName = intent.getStringExtra("micUserName");
        micAvatarUrl = intent.getStringExtra("micUserAvatar");
        anchorName = intent.getStringExtra("anchor");
        anchorAvatarUrl = intent.getStringExtra("anchorAvatar");
        anchorSex = intent.getStringExtra("anchorSex");
        micSex = intent.getStringExtra("micSex");
        songName = intent.getStringExtra("singName");
        anchorBirthday = intent.getStringExtra("anchorBirthday");
        micBirthday = intent.getStringExtra("micBirthday");

        videoId = intent.getStringExtra("videoId");
        userId = intent.getStringExtra("userId");
        // String concatenation writes a missing userId or videoId as the text null.
        shareUrl = "http://test.m.videoshare.example/video/index.html?userId="+userId+"&videoId="+videoId;

        lrcView = (LrcView) findViewById(R.id.video_lrc);
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        lrcNameView = (TextView) findViewById(R.id.video_lrc_name);
        anchorNameView = (TextView) findViewById(R.id.anchor_name);
        anchorAvatarView = (ImageView) findViewById(R.id.anchor_avatar);
        micAvatarView = (ImageView) findViewById(R.id.mic_avatar);
        micNameView = (TextView) findViewById(R.id.mic_name);
        anchorAgeView = (TextView) findViewById(R.id.anchor_age);
        anchorConstellationView = (TextView) findViewById(R.id.anchor_constellation);
        micAgeView = (TextView) findViewById(R.id.mic_age);
        micConstellationView = (TextView) findViewById(R.id.mic_constellation);
        anchorSexView = (ImageView) findViewById(R.id.anchor_sex);
        micSexView = (ImageView) findViewById(R.id.mic_sex);

        findViewById(R.id.fee_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.share_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // Runs after every view is bound, because populateViews writes to them and starts the
        // lyric download.
        populateViews();
    }

    private void populateViews() {
        videoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_LAYOUT_NORMAL, new Object[0]);
        // Gives the player view a 9:8 width-to-height ratio.
        videoPlayer.widthRatio = 9;
        videoPlayer.heightRatio = 8;
        // Hides the standard player's battery and time bar, back button, battery level and clarity
        // controls.
        videoPlayer.batteryTimeLayout.setVisibility(View.GONE);
        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.batteryLevel.setVisibility(View.GONE);
        videoPlayer.clarity.setVisibility(View.GONE);
        lrcNameView.setText(songName);
        anchorNameView.setText(anchorName);
        micNameView.setText(micUserName);
        Glide.with(VideoActivity.this).load(anchorAvatarUrl).bitmapTransform(new CropCircleTransformation(VideoActivity.this)).into(anchorAvatarView);
        Glide.with(VideoActivity.this).load(micAvatarUrl).bitmapTransform(new CropCircleTransformation(VideoActivity.this)).into(micAvatarView);
        // Sex code "0" selects the female icon; any other value selects the male one.
        if (anchorSex.equals("0")) {
            anchorSexView.setBackgroundResource(R.mipmap.female_selected);
        } else {
            anchorSexView.setBackgroundResource(R.mipmap.male_selected);
        }
        if (micSex.equals("0")) {
            micSexView.setBackgroundResource(R.mipmap.female_selected);
        } else {
            micSexView.setBackgroundResource(R.mipmap.male_selected);
        }
        // Birthdays are expected as year-month-day: "1990-03-21" gives month 3 and day 21 for the
        // star sign and year 1990 for the age. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] anchorSplit = anchorBirthday.split("-");
        anchorConstellationView.setText(ConstellationUtil.getConstellation(Integer.parseInt(anchorSplit[1]), Integer.parseInt(anchorSplit[2])));
        String[] micSplit = micBirthday.split("-");
        micConstellationView.setText(ConstellationUtil.getConstellation(Integer.parseInt(micSplit[1]), Integer.parseInt(micSplit[2])));
        // Only the year part is used for the age.
        anchorAgeView.setText(computeAge(anchorSplit[0]));
        micAgeView.setText(computeAge(micSplit[0]));
        // 下载歌词
        downloadLrc();
    }

    //根据生日计算年龄
    public String computeAge(String currentString) {
        // The current year is taken from device time as four digits.
        String year = new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
        // The age counts only whole years: a birth year 20 below the current one gives 20 even if
        // the birthday has not yet come this year. A non-numeric year throws
        // NumberFormatException.
        int age = Integer.parseInt(year) - Integer.parseInt(currentString);
        return String.valueOf(age);
    }

    /**
     * Downloads the lyrics to LCCache/<songName>.lrc under external storage. Progress events are
     * ignored and errors are only logged, so all the work happens in the completion action. That
     * action starts playback by clicking the player's start button, gives the time slices to the
     * LrcView, loads the saved file and starts the sync timer. If the download fails, none of this
     * runs and the video does not start.
     */
    public void downloadLrc() {
        if (ensureCacheDir()) {
            // The completion action rebuilds this same directory and file name to read the lyrics
            // back, so the two paths must stay in step.
            lrcDisposable = RxDownload.getInstance(this).download(lrcUrl, songName+".lrc", Environment.getExternalStorageDirectory().getPath()+"//LCCache")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<DownloadStatus>() {
                                @Override
                                public void accept(DownloadStatus status) throws Exception {
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.d("TAG", "accept: " + throwable.toString());
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    // performClick starts playback through the player's own
                                    // start-button handling.
                                    videoPlayer.startButton.performClick();
                                    // timeSlice is split on commas: three comma-separated entries
                                    // give a three-element array, which is passed along with both
                                    // singers' names.
                                    String[] timeList = timeSlice.split(",");
                                    if (timeList.length > 0) {
                                        lrcView.setTimeSlices(micUserName, anchorName, timeList);
                                    }
                                    lrcView.loadLrc(new File(Environment.getExternalStorageDirectory().getPath()+"//LCCache//"+songName+".lrc"));
                                    // Lyric time is read from the player's current position
                                    // every 50 ms.
                                    timer = new Timer();
                                    // The first run is after 50 ms and later runs follow every 50
                                    // ms, until onPause or onDestroy cancels the timer.
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            // Runs on the Timer's own thread, not the UI thread.
                                            // progress follows the player's position.
                                            progress = (int) videoPlayer.getCurrentPositionWhenPlaying();
                                            lrcView.updateTime((long) progress);
                                        }
                                    }, 50, 50);
                                }
                            }
                    );
        }
    }

    /**
     * 确保缓存文件目录存在
     */
    public static Boolean ensureCacheDir() {
        // The directory is checked and created with mkdir, whose result is ignored; the method
        // returns true in every case, so the check in downloadLrc always lets the download go
        // ahead.
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/LCCache");
        if (!file.exists()) {
            file.mkdir();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every JZ player when the activity leaves the foreground. A cancelled Timer cannot
        // be scheduled again, and nothing here starts a new one, so lyric sync stays stopped after
        // the user returns.
        JZVideoPlayer.releaseAllVideos();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a download still in progress, so its completion action cannot reach the
        // views after the activity is destroyed.
        if (lrcDisposable != null) {
            lrcDisposable.dispose();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Passed to every share call; all four callbacks are empty, so a share result gives no
     * feedback on this screen.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds a new dialog on each call. Every share button first checks that the target app is
     * installed and shows a toast if it is not; the last two actions call the server to hide or
     * delete this video.
     */
    public void showShareDialog() {
        Dialog dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_share, null);
        //分享的api
        shareApi = UMShareAPI.get(this);

        //设置隐藏的选项
        view.findViewById(R.id.radiobutton1).setVisibility(View.GONE);
        // Only the hide and delete rows are shown, in place of the two radio buttons.
        view.findViewById(R.id.share_confidentiality).setVisibility(View.VISIBLE);
        view.findViewById(R.id.radiobutton2).setVisibility(View.GONE);
        view.findViewById(R.id.share_delete).setVisibility(View.VISIBLE);

        //分享至QQ空间
        view.findViewById(R.id.qq_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareApi.isInstall(VideoActivity.this, SHARE_MEDIA.QZONE)) {
                    ShareItUtils.SharePic(VideoActivity.this, SHARE_MEDIA.QZONE, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //分享至QQ好友
        view.findViewById(R.id.QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareApi.isInstall(VideoActivity.this, SHARE_MEDIA.QQ)) {
                    ShareItUtils.SharePic(VideoActivity.this, SHARE_MEDIA.QQ, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //分享至微信好友
        view.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareApi.isInstall(VideoActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ShareItUtils.SharePic(VideoActivity.this, SHARE_MEDIA.WEIXIN, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //分享至新浪
        view.findViewById(R.id.blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareApi.isInstall(VideoActivity.this, SHARE_MEDIA.SINA)) {
                    ShareItUtils.SharePic(VideoActivity.this, SHARE_MEDIA.SINA, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装微博", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //分享至微信好友圈
        view.findViewById(R.id.friend_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareApi.isInstall(VideoActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    ShareItUtils.SharePic(VideoActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener, shareUrl, "快来加入二哈,体验最新的交友方式!", "二哈——全球首款陌生人一对一在线视频唱歌APP!");
                } else {
                    Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //复制链接
        view.findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
                ToastUtils.showSuccess(mContext, "复制链接成功啦！快去分享吧！");
            }
        });

        //隐藏视频
        view.findViewById(R.id.share_confidentiality).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVideo();
            }
        });

        //删除视频
        view.findViewById(R.id.share_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();
            }
        });

        dialog.setContentView(view);

        // 获取窗口
        Window dialogWindow = dialog.getWindow();
        // 设置从底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);

        // x 0 and y -20 shift the window from its bottom-gravity position, and WRAP_CONTENT sizes
        // it to the inflated layout.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        view.measure(0, 0);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_report);
        dialog.show();
    }

    public void hideVideo() {
        // Server data reaches onDataSuccess and is cast to String, so a payload of another type
        // throws ClassCastException; errors go to onDataError, which shows a failure toast.
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object data) throws IOException {
                onHideSuccess((String) data);
            }

            public void onHideSuccess(String data) {
                ToastUtils.showSuccess(VideoActivity.this.mContext, "隐藏成功");
            }

            @Override
            public void onDataError(String data) {
                ToastUtils.showFailure(VideoActivity.this.mContext, "隐藏失败");
            }
        };

        // Sends the video id, the MD5 token from UserUtils and the state code "2".
        RetrofitManager.getInstance().changeVideoState(subscriber, videoId, UserUtils.getMD5Token(mContext),"2");
    }

    public void deleteVideo() {
        // Built the same way as the subscriber in hideVideo, with delete messages in its toasts.
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object data) throws IOException {
                onDeleteSuccess((String) data);
            }

            public void onDeleteSuccess(String data) {
                ToastUtils.showSuccess(VideoActivity.this.mContext, "删除成功");
            }

            @Override
            public void onDataError(String data) {
                ToastUtils.showFailure(VideoActivity.this.mContext, "删除失败");
            }
        };

        // The argument order differs from changeVideoState: here the token comes before videoId.
        RetrofitManager.getInstance().deleteVideo(subscriber, UserUtils.getMD5Token(mContext), videoId);
    }
}
