/*
 * Plays one feed video full-screen, with a cover thumbnail, play, pause and restart overlays, a
 * like control, a watch-progress ring and a gold-coin animation. initView reads the feed from the
 * launching intent and sets up the views and the player. initData wires tap-to-toggle playback and
 * asks the presenter for the feed's detail, which returns through onFeedDetail with the like count
 * and favored state. Each place that starts playback calls startProgressTimer and acquires the
 * wake lock; pause, completion and onPause cancel the shared CountdownTimer and release the lock.
 * Touch dispatch turns a double tap into a like and a rightward swipe into closing the screen.
 */
package com.tormedor.guesssong.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.NewFeedListBean;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.guesssong.bean.FeedDetailBean;
import com.tormedor.guesssong.presenter.FeedDetailPresenter2;
import com.tormedor.guesssong.view.FeedDetailView;
import com.tormedor.guesssong.ui.view.GoldLayout;
import com.tormedor.guesssong.ui.view.LoveView;
import com.tormedor.guide.view.FixedVideoView;
import com.tormedor.utils.RateTextCircularProgressBar;
import com.tormedor.utils.CountdownTimer;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.TimerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.hanks.library.bang.SmallBangView;

public class VideoDetailActivity extends BaseActivity implements FeedDetailView {
    private static final String TAG = "VideoDetailActivity";
    private static final String SHOW_GUIDE_KEY = "show_video_guide";

    @BindView(R.id.video_play_vew)
    FixedVideoView mVideoPlayer;
    @BindView(R.id.video_thumb)
    ImageView mVideoThumbView;
    @BindView(R.id.start_view)
    ImageView mStartView;
    @BindView(R.id.guide_view)
    View mGuideView;
    @BindView(R.id.re_start_view)
    ImageView mReStartView;
    @BindView(R.id.iv_avatar)
    CircleImageView mAvatarImageView;
    @BindView(R.id.tv_name)
    TextView mNickNameView;
    @BindView(R.id.like_number)
    TextView mLikeNumView;
    @BindView(R.id.like_heart)
    SmallBangView mSmallLikeView;
    @BindView(R.id.love_view)
    LoveView mLoveView;
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar mCircularProgressBar;
    @BindView(R.id.gold_layout)
    GoldLayout mGoldLayout;
    @BindView(R.id.rl_start)
    View mIncomeView;

    private NewFeedListBean.DatabodyBean feed;
    private Handler handler;
    private boolean paused;//页面暂停
    private PowerManager.WakeLock wakeLock;
    private String feedId;

    private int likeCount;//点赞数量
    private boolean liked;
    private boolean likeRequested;//完成点赞

    /**
     * Static, so watch progress carries over between instances of this screen and is not reset
     * when one closes. It runs from 0 to maxProgress + 1 before a reward resets it.
     */
    public static int progress = 0;//观看进度
    /**
     * Ring maximum. From progress 0, ticks show 0 through 200, which takes 201 ticks. The 202nd
     * tick finds progress at 201 and grants the reward, so there is one reward per 202 ticks.
     */
    private final int maxProgress = 200;
    private boolean resumePlayback;
    private String title;
    private boolean playbackCompleted;//播放完成
    /**
     * Copies made with MotionEvent.obtain. Only lastUpEvent's time and position are compared;
     * lastDownEvent is checked only for null.
     */
    private MotionEvent lastDownEvent;//上一次按下事件
    private MotionEvent lastUpEvent;
    /**
     * Set on every ACTION_DOWN. The delayed click runnable reads it so the taps of a double tap do
     * not also pause or resume the video.
     */
    private boolean doubleTapped;
    private ShareDialog shareDialog;
    /**
     * Server value from onFeedDetail; 1 means the feed was already favored when loaded. It decides
     * how the shown count is offset from likeCount.
     */
    private int favoredState;//点赞状态
    private float downX=0;
    private float upX=0;
    /**
     * Counter for the gold ticker thread, which stops once it reaches 80.
     */
    private int goldTick;//金币动画tick

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView() {
        feed = getIntent().getExtras().getParcelable("FeedV2Bean");
        // The feed is required by everything below, so without it the screen closes before any
        // view or player is set up.
        if (feed == null) {
            Log.e(TAG, "FeedData is null");
            finish();
            return;
        }
        feedId = feed.getId();
        Glide.with(mContext).load(feed.getCover()).into(mVideoThumbView);
        // Created on the main thread with the no-argument constructor, so it uses the main looper.
        // MSG_ADD_GOLD sent from the ticker thread therefore runs addGold on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ADD_GOLD:
                        if (!isFinishing()) {
                            mGoldLayout.addGold();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        setupVideoPlayer();
        // Runs after the feed check because it divides by the feed's width and height.
        adjustVideoSize();
        //引导
        if (!(boolean) SpUtils.get(this, SHOW_GUIDE_KEY, false)) {
            mGuideView.setVisibility(View.VISIBLE);
            mGuideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mGuideView.setVisibility(View.GONE);
                    SpUtils.put(mContext, SHOW_GUIDE_KEY, true);
                    return false;
                }
            });
        }
        //观看进度
        mCircularProgressBar.setProgress(progress);
        mCircularProgressBar.setPrimaryColor(Color.parseColor("#ff4545"));
        mCircularProgressBar.setMax(maxProgress);
        Glide.with(mContext).load(feed.getAvatar()).dontAnimate().into(mAvatarImageView);
        mNickNameView.setText(feed.getNickname());
        //登录后才显示收益入口
        if (CBApp.isLogin()){
            mIncomeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        mVideoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle waits 200 ms, the same window isDoubleTap uses. A second tap's
                // ACTION_DOWN can then set doubleTapped before this runs, and the runnable leaves
                // playback alone. After completion only mReStartView restarts the video.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (doubleTapped || isFinishing() || playbackCompleted) {
                            return;
                        }
                        if (mVideoPlayer.isPlaying()) {
                            mVideoPlayer.pause();
                            if (wakeLock!=null && wakeLock.isHeld()){
                                wakeLock.release();
                            }
                            mStartView.setVisibility(View.VISIBLE);
                            CountdownTimer.cancel();
                        } else {
                            mStartView.setVisibility(View.GONE);
                            mVideoPlayer.start();
                            startProgressTimer();
                            if (wakeLock!=null && !wakeLock.isHeld()){
                                wakeLock.acquire();
                            }
                        }
                    }
                }, 200);
            }
        });
        //获取作品详情
        ((FeedDetailPresenter2) mPresenter).getFeedDetail(mContext, feedId);
        // wakeLock stays null until this point and also when the service is unavailable, which is
        // why every acquire and release checks it first.
        PowerManager powerManager= (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager!=null){
            // Keeps the screen bright while the video plays. ON_AFTER_RELEASE keeps it on briefly
            // after release. The lock is reference-counted by default, so every acquire is skipped
            // while it is held; one release then always frees it.
            wakeLock=powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WakeLock" );
        }
    }

    protected FeedDetailPresenter2 newPresenter() {
        return new FeedDetailPresenter2();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down that falls close in time and place to the previous up counts as a double tap. A
        // double tap can only like and never unlike: when the feed is already liked it just shows
        // the love view.
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
             if (lastUpEvent!=null && lastDownEvent!=null && isDoubleTap(lastUpEvent,ev)){
                 doubleTapped=true;
                 mLoveView.setVisibility(View.VISIBLE);
                if (!liked){
                    liked=!liked;
                    updateLike(liked);
                }
             }else {
                 mLoveView.setVisibility(View.GONE);
                 doubleTapped=false;
             }
            downX=ev.getX();
            lastDownEvent=MotionEvent.obtain(ev);
        }
        // A rightward drag of more than 100 px between down and up closes the screen. For example,
        // a down at x=50 and an up at x=200 gives 150, which is greater than 100, so the screen
        // finishes.
        if (ev.getAction()==MotionEvent.ACTION_UP){
            upX=ev.getX();//手指离开屏幕，记录下当前的X坐标值;
            if (upX-downX>100){
                onBackClick();
            }
            lastUpEvent=MotionEvent.obtain(ev);
        }
        // The event is always passed on, so the second tap still reaches the video's click
        // listener; doubleTapped is what suppresses it there.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the previous up with the new down. It needs at most 200 ms between them and a
     * distance under 100 px, tested as a squared distance under 10000. For example, dx=60 and
     * dy=70 gives 3600+4900=8500, a double tap; dx=80 and dy=70 gives 11300, not one.
     */
    private boolean isDoubleTap(MotionEvent lastUpEvent, MotionEvent ev) {
        long interval = ev.getEventTime() - lastUpEvent.getEventTime();
        if (interval <= 200) {
            int dx = (int) lastUpEvent.getX() - (int) ev.getX();
            int dy = (int) lastUpEvent.getY() - (int) ev.getY();
            return dx * dx + dy * dy < 10000;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // resumePlayback is set only when onPause stopped a playing video, so a video the user
        // paused stays paused.
        if (resumePlayback && !mVideoPlayer.isPlaying()) {
            resumePlayback = false;
            mVideoPlayer.start();
            if (wakeLock!=null && !wakeLock.isHeld()){
                wakeLock.acquire();
            }
            startProgressTimer();
            mStartView.setVisibility(View.GONE);
        }

        // Position 0 means nothing has played yet, so the cover is shown again in place of a blank
        // player.
        if (mVideoPlayer.getCurrentPosition() == 0) {
            mVideoThumbView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // Read by the prepared callback's delayed runnable. If the screen is paused within those
        // 400 ms, the video is paused again instead of continuing.
        paused = true;
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            resumePlayback = true;
            CountdownTimer.cancel();
        }
        if (wakeLock!=null && wakeLock.isHeld()){
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        CountdownTimer.cancel();
        // Unliking only changes the UI; no cancel request is sent at that moment. A cancel is sent
        // once here when the final state is unliked but a like was requested on this screen or the
        // server reported one. For example, favoredState 1 followed by a tap on the like control
        // sends a cancel now.
        if ((likeRequested && !liked) || (favoredState==1 && !liked)) {
            //取消点赞
            ((FeedDetailPresenter2) mPresenter).cancelFavor(mContext, feedId);
        }
        if (mVideoPlayer.isPlaying()){
            mVideoPlayer.stopPlayback();
        }
        if (shareDialog!=null && shareDialog.isShowing()){
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * like_layout toggles liked both ways, unlike a double tap, which only sets it.
     */
    @OnClick({R.id.iv_back, R.id.iv_report, R.id.rl_start, R.id.iv_share,R.id.like_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.iv_report:
                showReportSheet();
                break;
            case R.id.rl_start://收益详情
                openActivityWitchAnimation(IncomeDetailActivity.class);
                break;
            case R.id.iv_share://分享
                showShareDialog();
                break;
            case R.id.like_layout://点赞按钮
                liked = !liked;
                updateLike(liked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    private void showReportSheet() {
        // The theme is set before the sheet is built so that the sheet picks up its style. Every
        // option gives the same toast; the chosen index is not used.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("色情低俗", "政治敏感", "疑似自我伤害", "广告诈骗", "侮辱谩骂", "其他内容")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        ToastUtils.show( CBApp.getAppContext(), "已举报");
                    }
                })
                .show();
    }

    private void setupVideoPlayer() {
        // Setting the path starts preparation; playback itself begins in onPrepared below.
        mVideoPlayer.setVideoPath(feed.getEndPoint());
        mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts at once, then waits 400 ms before hiding the cover and either pausing
                // (screen paused meanwhile) or showing the playing state with timer and wake lock.
                mVideoPlayer.start();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (mVideoThumbView != null) {
                            mVideoThumbView.setVisibility(View.GONE);
                        }
                        if (paused) {
                            mVideoPlayer.pause();
                            mStartView.setVisibility(View.VISIBLE);
                        } else {
                            mStartView.setVisibility(View.GONE);
                            mReStartView.setVisibility(View.GONE);
                            startProgressTimer();
                            playbackCompleted = false;
                            if (wakeLock!=null && !wakeLock.isHeld()){
                                wakeLock.acquire();
                            }
                        }
                    }
                }, 400);
            }
        });
        mVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Blocks tap toggling until the restart button is used, and stops progress so an
                // idle finished video earns nothing.
                playbackCompleted = true;
                mStartView.setVisibility(View.GONE);
                mReStartView.setVisibility(View.VISIBLE);
                CountdownTimer.cancel();
                if (wakeLock!=null && wakeLock.isHeld()){
                    wakeLock.release();
                }
            }
        });
        mReStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoPlayer.start();
                mReStartView.setVisibility(View.GONE);
                playbackCompleted = false;
                startProgressTimer();
                if (wakeLock!=null && !wakeLock.isHeld()){
                    wakeLock.acquire();
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void updateLike(boolean isLike) {
        if (isLike) {
            mSmallLikeView.setSelected(true);
            mSmallLikeView.likeAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {//动画结束
                    super.onAnimationEnd(animation);
                }
            });
            // The favor request goes out at most once per screen, however often the like is
            // toggled.
            if (!likeRequested){
                ((FeedDetailPresenter2) mPresenter).favor(mContext, feedId);    //请求服务器点赞详情页
                likeRequested=true;
            }

            if (favoredState !=1){
                showLikeCount(likeCount + 1);
            }else {
                showLikeCount(likeCount);
            }

        } else {
            mSmallLikeView.setSelected(false);//取消选择
            if (favoredState ==1){
                showLikeCount(likeCount - 1);
            }else {
                showLikeCount(likeCount);
            }
        }
    }

    /**
     * share
     */
    private void showShareDialog() {
        // Built on first use with the title known at that moment, then reused on later opens.
        if (shareDialog == null){
            shareDialog = new ShareDialog(mContext, "http://m.videofeed.example/feed/index.html?"
                    , UserInfoManager.getInstance()
                    .getUserInfo()
                    .getNickname(), feedId, title,feed.getCover());
            shareDialog.init();
        }
        shareDialog.show();
    }

    /**
     * 拿到feed信息
     *
     * @param detailBean
     */
    @Override
    public void onFeedDetail(FeedDetailBean detailBean) {
        // A response without a body is ignored. The title is replaced only by a non-empty one.
        if (detailBean.getDatabody() != null) {
            likeCount  = detailBean.getDatabody().getCountOfFavor();
             showLikeCount(likeCount);

            if (!TextUtils.isEmpty(detailBean.getDatabody().getTitle())){
                title = detailBean.getDatabody().getTitle();
            }
            /**
             * 1.服务器告诉已点赞->更新界面为已赞
             * 2.未点赞 触摸更新
             */
            favoredState = detailBean.getDatabody().getFavored();
            // Only a favored value of 1 changes liked. Any other value leaves liked as it is, so a
            // like made before the response arrives is kept.
            if (favoredState == 1 && mSmallLikeView != null) {
                mSmallLikeView.setSelected(true);
                liked = true;
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so that shares launched from the dialog can
        // report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Sizes the cover to the screen width while keeping the feed's aspect ratio. For a 1080 px
     * screen and a 720x1280 feed, the height is 1080*1280/720 = 1920. Multiplying before dividing
     * keeps integer precision.
     */
    private void adjustVideoSize() {
        WindowManager windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        int width = windowManager.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = mVideoThumbView.getLayoutParams();
        lp.width = width;
        lp.height = width * feed.getHeight() / feed.getWidth();
        mVideoThumbView.setLayoutParams(lp);
    }

    private void showLikeCount(int likeCount) {
        // Negative values are not written; the label keeps its current text.
        if (likeCount >= 0 && mLikeNumView != null) {
            mLikeNumView.setText(String.valueOf(likeCount));
        }
    }

    /**
     * Message code the ticker thread sends to the handler, once for each coin added.
     */
    private static final int MSG_ADD_GOLD = 100;

    /**
     * 每次播放增加一点
     */
    private void startProgressTimer() {
        // Cancels first so only one timer runs. The cover is hidden even for logged-out users, but
        // only logged-in users advance progress and earn rewards.
        CountdownTimer.cancel();
        mVideoThumbView.setVisibility(View.GONE);
        if (CBApp.isLogin()) {
            CountdownTimer.start(300, new TimerListener() {
                @Override
                public void onTick(Long aLong) {
                    // While progress is within range, each tick shows the current value and then
                    // increments it. Past the maximum, the tick plays the gold animation, resets
                    // the ring to 0 and requests one reward.
                    if (progress <= maxProgress) {
                        mCircularProgressBar.setProgress(progress++);
                    } else {//增加k币
                        startGoldTicker();
                        progress = 0;
                        mCircularProgressBar.setProgress(progress);
                        ((FeedDetailPresenter2) mPresenter).addReward(mContext, 1, 1);
                    }
                }
            });
        }
    }

    /**
     * Resets goldTick and starts a background thread that sends MSG_ADD_GOLD 80 times, about 10 ms
     * apart, so coins are added on the UI thread over roughly 0.8 s.
     */
    private void startGoldTicker() {
        goldTick = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (goldTick < 80) {
                        goldTick++;
                        Thread.sleep(10);
                        handler.sendEmptyMessage(MSG_ADD_GOLD);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
