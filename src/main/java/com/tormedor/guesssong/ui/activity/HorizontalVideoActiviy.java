/*
 * Plays one feed video passed in the launching Intent and shows its author, description, play
 * count and like count. It also awards reading-time coins while the income feature is on. initView
 * reads the feed and starts playback, and initData asks FeedDetailPresenter2 for details, which
 * come back through onFeedDetail. The player's PlayerCallback methods and onPause/onResume start
 * or cancel the shared CountdownTimer and hold or release the wake lock, while reward progress
 * lives in the static GuessSongMainActivity.progressCount. dispatchTouchEvent watches every touch
 * for a right swipe, which goes back, and a double tap, which likes the feed.
 */
package com.tormedor.guesssong.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.NewFeedListBean;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.FeedDetailBean;
import com.tormedor.guesssong.presenter.FeedDetailPresenter2;
import com.tormedor.guesssong.view.FeedDetailView;
import com.tormedor.guesssong.ui.view.GoldLayout;
import com.tormedor.guesssong.ui.view.HorizontalVideoPlayer;
import com.tormedor.guesssong.ui.view.LoveView;
import com.tormedor.utils.RateTextCircularProgressBar;
import com.tormedor.utils.CountdownTimer;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.DensityUtils;
import com.tormedor.utils.ScreenUtils;
import com.tormedor.utils.TimerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import xyz.hanks.library.bang.SmallBangView;

/**
 * 文件名:HorizontalVideoActiviy
 * 描 述:横屏播放视频
 */

public class HorizontalVideoActiviy extends BaseActivity implements FeedDetailView, HorizontalVideoPlayer.PlayerCallback {

    private static final String TAG = "HorizontalVideoActiviy";
    private static final String VIDEO_GUIDE_KEY = "show_video_guide";
    private static final int MSG_GOLD = 100;
    /**
     * This is a gap in milliseconds, compared against MotionEvent event times, between the
     * previous up and the next down.
     */
    private final int doubleTapTimeout = 200;

    @BindView(R.id.video_play_vew)
    HorizontalVideoPlayer mVideoPlayer;
    @BindView(R.id.guide_view)
    View mGuideView;
    @BindView(R.id.love_view)
    LoveView mLoveView;
    @BindView(R.id.iv_avatar)
    CircleImageView mAvatarImageView;
    @BindView(R.id.tv_name)
    TextView mNickNameView;

    @BindView(R.id.like_number)
    TextView mLikeNumView;
    @BindView(R.id.like_heart)
    SmallBangView mSmallLikeView;
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar mCircularProgressBar;       //进度条(阅读时长)
    @BindView(R.id.gold_layout)
    GoldLayout mGoldLayout;                                 //金币布局
    @BindView(R.id.rl_start)
    View mIncomeView;
    @BindView(R.id.play_number)
    TextView mPlayNumView;                                  //视频播放次数
    @BindView(R.id.tv_describe)
    TextView mDescribeView;                                 //视频描述


    private NewFeedListBean.DatabodyBean feedData;
    private ShareDialog shareDialog;
    private float downX = 0;
    private float upX = 0;
    private boolean liked;      // 最终要显示的点赞状态
    private boolean loveShown;

    private PowerManager.WakeLock wakeLock;        // 保持屏幕常亮
    private boolean wasPlayingOnPause;  // 是否在onPause()时在播放
    private boolean likeRequested;      // 是否已经请求了点赞
    /**
     * When this is 1, the server's likeCount already includes this user, so updateLike shows the
     * count unchanged when liked and one less when unliked.
     */
    private int favored;              // 1 表示已点赞
    /**
     * This is the server count from onFeedDetail; it is never changed locally, and the displayed
     * number is derived from it on every like change.
     */
    private int likeCount;
    private String feedTitle;
    private String feedId;
    /**
     * This counts the coin messages sent by the current startGoldThread run; each run resets it to
     * 0.
     */
    private int goldCounter;
    private Handler goldHandler;
    /**
     * These are copies from MotionEvent.obtain, because the event passed to dispatchTouchEvent may
     * be reused by the framework once dispatch returns.
     */
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_horizontal_video;
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        feedData = bundle.getParcelable("FeedV2Bean");
        // Without a feed there is nothing to play, so the activity finishes before any view is
        // configured.
        if (feedData == null) {
            Log.e(TAG, "FeedData is null");
            finish();
            return;
        }

        feedId = feedData.getId();

        Glide.with(mContext).load(feedData.getCover()).into(mVideoPlayer.thumbImageView);

        // The Handler belongs to the thread running initView, so the MSG_GOLD messages posted by
        // startGoldThread's background thread call addGold there; the isFinishing check stops
        // coins once the activity is closing.
        goldHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_GOLD && !isFinishing()) {
                    mGoldLayout.addGold();
                }
            }
        };

        mVideoPlayer.setCallback(this);

        setupVideo();

        //判断引导页是否显示
        if (!((boolean) SpUtils.get(this, VIDEO_GUIDE_KEY, false))) {
            // The guide shows only while the stored flag is false. The first touch hides it and
            // stores true, and returning false leaves that touch unconsumed so it still reaches
            // the views beneath.
            mGuideView.setVisibility(View.VISIBLE);
            mGuideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mGuideView.setVisibility(View.GONE);
                    SpUtils.put(mContext, VIDEO_GUIDE_KEY, true);
                    return false;
                }
            });
        }

        //初始化阅读时长进度条
        mCircularProgressBar.setProgress(GuessSongMainActivity.progressCount);
        mCircularProgressBar.setPrimaryColor(Color.parseColor("#ff4545"));
        // A max of 200 matches the limit in startGoldTimer's onTick, so a full ring means the next
        // tick pays a reward.
        mCircularProgressBar.setMax(200);

        //初始化主播描述、头像、昵称
        mDescribeView.setText(feedData.getDes());
        Glide.with(mContext).load(feedData.getAvatar())
                .dontAnimate()
                .into(mAvatarImageView);
        mNickNameView.setText(feedData.getNickname());

        // This only ever makes the income view visible; with income off, the view keeps its
        // layout's visibility.
        if (CBApp.isIncomeOpen()) {
            mIncomeView.setVisibility(View.VISIBLE);
        }

        mPlayNumView.setText(feedData.getCountOfPlay() + "次观看");

        mVideoPlayer.bottomProgressBar.setVisibility(View.GONE);

        // The coin target is the screen size minus fixed dp margins, computed once here, so a
        // later change in screen size does not move it.
        int width = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 72);
        int height = ScreenUtils.getScreenHeight(mContext) - DensityUtils.dp2px(mContext, 220);
        mGoldLayout.setTargetPosition(width, height);

        MobclickAgent.onEvent(mContext, "EnterTime", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void initData() {
        ((FeedDetailPresenter2) mPresenter).getFeedDetail(mContext, feedId);
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (manager != null) {
            // The wake lock is acquired only in onResume and onPlayingChanged. It stays null when
            // the power service is unavailable, and every use checks for that.
            wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WakeLock");
        }
        MobclickAgent.onEvent(mContext, "news_id", feedId);
    }

    protected FeedDetailPresenter2 newPresenter() {
        return new FeedDetailPresenter2();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The previous up is compared with this down. For example, an up at (300,400) at
            // t=1000 and a down at (350,460) at t=1150 is a gap of 150 ms at about 78 px, which
            // counts as a double tap.
            if (lastUpEvent != null && lastDownEvent != null && isDoubleTap(lastUpEvent, event)) {
                loveShown = true;
                mLoveView.setVisibility(View.VISIBLE);
                // A double tap only ever turns the like on; on a feed that is already liked, it
                // just shows the love view again.
                if (!liked) {
                    liked = !liked;
                    updateLike(liked);
                }
            } else {
                mLoveView.setVisibility(View.GONE);
                loveShown = false;
            }
            // downX is recorded on every down so the following up can measure horizontal travel.
            downX = event.getX();
            lastDownEvent = MotionEvent.obtain(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            // A swipe right of more than 100 px goes back: a down at x=50 and an up at x=200 gives
            // 150. A leftward swipe gives a negative difference and is ignored.
            if (upX - downX > 100) {
                onBackClick();
            }
            lastUpEvent = MotionEvent.obtain(event);
        }
        // The event is always passed on, so these gestures never stop children from receiving
        // taps.
        return super.dispatchTouchEvent(event);
    }

    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent secondDown) {
        if (secondDown.getEventTime() - firstDown.getEventTime() > doubleTapTimeout) {
            return false;
        }
        // Coordinates are truncated to int before squaring, and the pair counts when the distance
        // is under 100 px: dx 50 and dy 60 give 2500+3600=6100, which is below 10000.
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return deltaX * deltaX + deltaY * deltaY < 10000;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if it was running when paused and is not playing now; clearing the
        // flag stops a later onResume without a pause from resuming again.
        if (wasPlayingOnPause && !mVideoPlayer.isStatePlaying()) {
            wasPlayingOnPause = false;
            mVideoPlayer.resumeVideo();
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            startGoldTimer();
        }
    }

    @Override
    protected void onPause() {
        if (mVideoPlayer.isStatePlaying()) {
            mVideoPlayer.pauseVideo();
            wasPlayingOnPause = true;
            // The countdown is cancelled only when the video was playing, and the flag set here is
            // what onResume checks.
            CountdownTimer.cancel();
        }

        // The wake lock is released whenever the activity leaves the foreground, whether or not
        // the video was playing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        CountdownTimer.cancel();
        // The server is told to cancel only at exit, when the final state is unliked and either
        // this screen sent a favor or the server reported one. For example, with favored=1,
        // unliking once and closing sends cancelFavor; toggling in between sends nothing.
        if ((likeRequested && !liked) || (favored == 1 && !liked)) {
            ((FeedDetailPresenter2) mPresenter).cancelFavor(mContext, feedId);
        }

        // All JZ players are released before the activity is destroyed.
        JZVideoPlayer.releaseAllVideos();

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        //统计退出时间
        MobclickAgent.onEvent(mContext, "ExitTime", String.valueOf(System.currentTimeMillis()));

        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_report, R.id.iv_share, R.id.like_heart, R.id.rl_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: //返回
                onBackClick();
                break;

            case R.id.iv_report://举报
                showReportSheet();
                break;

            case R.id.like_heart:
                // Unlike the double tap, the heart toggles in both directions.
                liked = !liked;
                updateLike(liked);
                break;


            case R.id.iv_share:
                showShare();
                break;

            case R.id.rl_start://跳转收益详情

                openActivityWitchAnimation(IncomeDetailActivity.class);

                break;

        }
    }

    @Override
    public void onBackClick() {
        // The activity finishes only when JZVideoPlayer.backPress() returns false, so the player
        // gets the back press first.
        if (!JZVideoPlayer.backPress()) {
            finish();
        }
    }

    private void showReportSheet() {
        // The theme is set before the sheet is built so the sheet is created under that style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("色情低俗", "政治敏感", "疑似自我伤害", "广告诈骗", "侮辱谩骂", "其他内容")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    // Every option shows the same toast whatever its index, and no request is
                    // sent.
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        ToastUtils.show(CBApp.getAppContext(), "已举报");
                    }
                })
                .show();

    }

    private void setupVideo() {
        mVideoPlayer.setUp(feedData.getEndPoint(), JZVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        // 设置播放地址
        mVideoPlayer.setUrl(feedData.getEndPoint());
        // 开始播放
        mVideoPlayer.startVideo();

        // These are static fields on JZVideoPlayer, so they apply to every JZ player in the
        // process, not only this one.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;

        // The play event carries the user id and the feed id as attributes.
        HashMap<String, String> videoMap = new HashMap<>();
        videoMap.put("userId", UserUtils.getUserId(mContext));
        videoMap.put("ID", feedId);
        MobclickAgent.onEvent(mContext, "Video_PlayNum", videoMap);
    }

    private void updateLike(boolean liked) {
        // The displayed count is the server count shifted by the difference between liked and
        // favored. With likeCount 10 and favored 0, liked shows 11 and unliked shows 10; with
        // favored 1, liked shows 10 and unliked shows 9.
        if (liked) {
            mSmallLikeView.setSelected(true);
            mSmallLikeView.likeAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });

            // The favor request is sent at most once per activity; unliking sends nothing until
            // onDestroy.
            if (!likeRequested) {
                ((FeedDetailPresenter2) mPresenter).favor(mContext, feedId);
                likeRequested = true;
            }

            if (favored != 1) {
                updateLikeCount(likeCount + 1);
            } else {
                updateLikeCount(likeCount);
            }
        } else {
            mSmallLikeView.setSelected(false);

            if (favored == 1) {
                updateLikeCount(likeCount - 1);
            } else {
                updateLikeCount(likeCount);
            }
        }
    }

    private void showShare() {
        // The dialog is built once and reused, so feedTitle is captured at the first share; a
        // title that arrives later through onFeedDetail does not reach the existing dialog.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mContext, "http://m.share.example/feed/index.html?",
                    UserInfoManager.getInstance().getUserInfo().getNickname(), feedId, feedTitle, feedData.getCover());
            shareDialog.init();
        }
        shareDialog.show();
    }

    @Override
    public void onFeedDetail(FeedDetailBean detailBean) {
        // A response without a databody leaves the count, title and like state unchanged.
        if (detailBean.getDatabody() != null) {
            likeCount = detailBean.getDatabody().getCountOfFavor();
            updateLikeCount(likeCount);

            if (!TextUtils.isEmpty(detailBean.getDatabody().getTitle())) {
                feedTitle = detailBean.getDatabody().getTitle();
            }

            favored = detailBean.getDatabody().getFavored();

            // liked is set only when the server reports favored; a favored of 0 never clears a
            // like the user made before the response arrived.
            if (favored == 1 && mSmallLikeView != null) {
                mSmallLikeView.setSelected(true);
                liked = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so the Umeng share SDK receives the results of the activities it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A negative count leaves the existing text unchanged.
     */
    private void updateLikeCount(int count) {
        if (count >= 0 && mLikeNumView != null) {
            mLikeNumView.setText(String.valueOf(count));
        }
    }

    private void startGoldTimer() {
        // The countdown is cancelled before starting again so each call begins fresh; with income
        // off, no countdown runs at all.
        CountdownTimer.cancel();
        if (CBApp.isIncomeOpen()) {
            CountdownTimer.start(300L, new TimerListener() {
                @Override
                public void onTick(Long aLong) {
                    // The post-increment shows the old value: starting from 0, ticks 1 to 201 show
                    // 0 to 200, and tick 202 sees 201, which starts coins, resets to 0 and calls
                    // addReward(mContext, 1, 1). The counter is static, so progress from other
                    // screens counts too.
                    if (GuessSongMainActivity.progressCount <= 200) {
                        mCircularProgressBar.setProgress(GuessSongMainActivity.progressCount++);
                    } else {
                        startGoldThread();
                        GuessSongMainActivity.progressCount = 0;
                        mCircularProgressBar.setProgress(GuessSongMainActivity.progressCount);
                        ((FeedDetailPresenter2) mPresenter).addReward(mContext, 1, 1);
                    }
                }
            });
        }
    }

    private void startGoldThread() {
        goldCounter = 0;
        // The background thread sends 80 MSG_GOLD messages about 10 ms apart, a coin burst of
        // roughly 800 ms; an interrupt ends it early.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (goldCounter < 80) {
                        goldCounter++;
                        Thread.sleep(10);
                        goldHandler.sendEmptyMessage(MSG_GOLD);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            CountdownTimer.cancel();
        } else {
            startGoldTimer();
        }
        // The wake lock is acquired on every playing-state change, whichever branch ran above.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onPausedChanged(boolean isPaused) {
        // The countdown is cancelled only when isPaused is false, and the wake lock is released in
        // either case.
        if (!isPaused) {
            CountdownTimer.cancel();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onCompletion() {
        // When playback ends, reward ticking stops and the screen may turn off.
        CountdownTimer.cancel();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
