/*
 * Plays a vertically paged video feed in a RecyclerView driven by a ViewPagerLayoutManager, and
 * uses FeedPresenter to load feed batches and report likes, shares and watched videos. The layout
 * manager's callbacks drive each page change: onPageRelease stops and reports the outgoing page,
 * and onPageSelected calls playPage, which binds the incoming page's views from child 0 and
 * installs that page's listeners. With ads on and the "tt" SDK, each batch waits in
 * pendingFeedList for an ad request, and a returned ad replaces the batch's last item. While a
 * video plays, a countdown advances the shared income progress, and each time it passes 200 a coin
 * animation plays and a reward is requested. Visibility, pause flags and a wake lock are fields
 * shared by the lifecycle methods, pausePlayback/resumePlayback and the page callbacks.
 */
package com.tormedor.guesssong.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.FeedV2Bean;
import com.tormedor.bean.IncomeStatusBean;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.ad.AdManager;
import com.tormedor.guesssong.adapter.FeedAdapter;
import com.tormedor.guesssong.presenter.FeedPresenter;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guesssong.ui.activity.ShareDialog;
import com.tormedor.guesssong.ui.view.GoldLayout;
import com.tormedor.guesssong.ui.view.LoveView;
import com.tormedor.guesssong.ui.view.PopupDialog;
import com.tormedor.guide.view.FixedVideoView;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.RateTextCircularProgressBar;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.TimerListener;
import com.tormedor.utils.CountdownTimer;
import com.tormedor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xyz.hanks.library.bang.SmallBangView;

public class VerticalVideoFragment extends BaseFragments implements FeedPresenter.FeedView, ShareDialog.ShareListener {

    private static final String TAG = "VerticalVideoFragment";

    private static final String PREF_SHOW_FEED_GUIDE = "show_feed_guide";
    /**
     * Message code the coin ticker thread posts to handler; handleMessage ignores any other code.
     */
    private static final int MSG_UPDATE_PROGRESS = 100;
    private static final int MODE_NORMAL = 1;
    private static final int MODE_AD = 2;
    private static final int MODE_LOADING = 3;
    /**
     * Set by the layout manager once its pages are laid out; resumePlayback does not call playPage
     * before this is true.
     */
    private boolean isInitComplete;
    private PowerManager.WakeLock wakeLock;
    /**
     * True only if onPause actually paused a playing video, so onResume restarts that video.
     */
    private boolean playingBeforePause;
    private ShareDialog shareDialog;
    private TextView likeCountText;
    private int shareCount;
    private TextView shareCountText;
    /**
     * Set by the completion listener; it stops the progress countdown from restarting on replays
     * and makes the page release report the video as watched.
     */
    private boolean videoCompleted;
    private TTAdNative ttAdNative;
    /**
     * Toggled only by pausePlayback/resumePlayback and false at start, so playPage pauses any
     * video it starts until resumePlayback has run.
     */
    private boolean isVisibleToUser;
    private boolean adsEnabled;
    private String adSdkType;
    private boolean allowPlayOnCellular;
    private RateTextCircularProgressBar progressBar;
    private GoldLayout goldLayout;
    private View startView;
    /**
     * Loop counter shared with the worker thread started by runProgressTicker, which counts from 0
     * to 80.
     */
    private int progressCounter;
    private boolean isIncomeGuideEnabled;
    private ImageView thumbImage;
    private boolean wasPaused;
    private FeedAdapter feedAdapter;
    private ViewPagerLayoutManager layoutManager;
    private int screenWidth;
    private int screenHeight;
    /**
     * Copies of the last DOWN and UP events, kept between calls of handleTouch for double-tap
     * detection.
     */
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;

    @BindView(R.id.guide_favor)
    View mGuideFavor;
    @BindView(R.id.guide_income)
    View mGuideIncome;
    @BindView(R.id.guide_slide_up)
    View mGuideSlideUp;
    @BindView(R.id.love_view)
    LoveView mLoveView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Set on the second DOWN of a double tap; the delayed single-tap runnable checks it so that a
     * double tap likes the video without also toggling playback.
     */
    private boolean isDoubleTapped;
    private boolean isFavored;
    private Handler handler;
    /**
     * Starts at 0, and onPageSelected ignores a position equal to it, so page 0 begins playing
     * through resumePlayback, not through onPageSelected.
     */
    private int currentPosition;
    private FixedVideoView videoView;
    private ImageView playIcon;
    private SmallBangView heartView;
    private boolean isPausedByUser;
    /**
     * True once a like has been reported for the current page; reset on every page selection so
     * each page reports at most one like per visit.
     */
    private boolean favorSent;

    private int favorCount;
    /**
     * Server favored flag captured when the page was bound; updateFavor and the cancel checks
     * compare the live isFavored against it.
     */
    private int favoredState;
    private FeedPresenter feedPresenter;
    /**
     * Used both as the longest gap between two taps of a double tap and as the delay before a
     * single tap toggles playback.
     */
    private final int TAP_TIME_LIMIT_MS = 200;

    /**
     * Starts at -1 so the first release callback is never skipped as a duplicate.
     */
    private int previousPosition = -1;
    /**
     * Holds feed beans and TTFeedAd items mixed, so each use checks instanceof TTFeedAd before
     * casting to DatabodyBean.
     */
    private List<Object> feedList = new ArrayList<>();
    private List<Object> pendingFeedList = new ArrayList<>();
    /**
     * Counts near-end loads; from the fifth such load on (value 6 and above) loadFeed is called
     * with 0 instead of 1 as its second argument.
     */
    private int pageLoadCount = 1;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_vertical_video, container, false);
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this, mRootView);
        // The coin ticker thread sends MSG_UPDATE_PROGRESS here so that addGold runs on
        // the thread that created this handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != MSG_UPDATE_PROGRESS) {
                    return;
                }
                if (goldLayout != null && getActivity() != null && !getActivity().isFinishing()) {
                    goldLayout.addGold();
                }
            }
        };

        // Both ad flags come from preferences; with the defaults (false, empty) no ad native is
        // created and batches are appended directly.
        adsEnabled = (Boolean) SpUtils.get(mContext, "ads_config", false);
        adSdkType = (String) SpUtils.get(mContext, "adSdk_config", "");

        // The screen size is applied to the video view in playPage for every page whose type is
        // not 1.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        if (adsEnabled) {
            switch (adSdkType) {
                case "tt":
                    // ttAdNative exists only under this same condition, which is also the only
                    // path onFeedLoaded takes into loadTtFeedAd.
                    ttAdNative = AdManager.get(CBApp.getInstance()).createAdNative(CBApp.getInstance());
                    break;
                default:
                    break;
            }
        }

        layoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL);
        feedAdapter = new FeedAdapter(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(feedAdapter);
    }

    @Override
    protected void initData() {
        feedPresenter = new FeedPresenter(this);
        feedPresenter.loadFeed(mContext, 1, 1);

        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // A full wake lock keeps the screen on during playback; acquireWakeLock and
            // releaseWakeLock guard it with isHeld.
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WakeLock");
        }
    }

    @Override
    protected void initListener() {
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.e(TAG, "onInitComplete");
                isInitComplete = true;
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "onPageRelease position =" + position + " isNext=" + isNext);
                // The layout manager may report the same release more than once; only the first
                // for a position is handled.
                if (position == previousPosition) return;

                // Used as a child index in stopVideoAt: when paging forward the outgoing page is
                // child 0, when paging back it is child 1.
                int direction = isNext ? 0 : 1;
                // Stops the income countdown so the outgoing page no longer advances the progress.
                CountdownTimer.cancel();
                previousPosition = position;
                if (position >= feedList.size()) return;

                if (feedList.get(position) instanceof TTFeedAd) {
                    return;
                }
                FeedV2Bean.DatabodyBean pageInfo = (FeedV2Bean.DatabodyBean) feedList.get(position);

                // The video counts as watched (action 3) if it completed or if the view last bound
                // by playPage is past 3000 ms.
                if (videoCompleted || videoView != null && videoView.getCurrentPosition() > 3000) {
                    //上报播放完成状态
                    feedPresenter.reportAction(mContext, pageInfo.getId(), 3);
                }

                stopVideoAt(direction);

                //上报favor状态
                if (favorSent && !isFavored || (favoredState == 1 && !isFavored)) {
                    feedPresenter.cancelFavor(mContext, pageInfo.getId());
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "onPageSelected position=" + position + " isBottom=" + isBottom);
                if (position == currentPosition) return;

                // Per-page flags are cleared before playPage so that the new page starts playing
                // and can report its own like.
                isPausedByUser = false;
                favorSent = false;
                playPage(position);

                //加载下一页
                if (position + 2 >= feedList.size() && feedPresenter != null) {
                    pageLoadCount++;
                    if (pageLoadCount > 5) {
                        feedPresenter.loadFeed(mContext, 0, 0);
                    } else {
                        feedPresenter.loadFeed(mContext, 1, 0);
                    }
                }

                currentPosition = position;
            }
        });

        // The guide runs once, slide-up, then favor, then income (only if enabled), and the flag
        // is saved so it does not show again; each listener returns false, so it does not consume
        // the touch.
        boolean showFeedGuide = (boolean) SpUtils.get(mContext, PREF_SHOW_FEED_GUIDE, false);
        if (!showFeedGuide) {
            mGuideSlideUp.setVisibility(View.VISIBLE);
            mGuideSlideUp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mGuideSlideUp.setVisibility(View.GONE);
                    mGuideFavor.setVisibility(View.VISIBLE);
                    SpUtils.put(mContext, PREF_SHOW_FEED_GUIDE, true);
                    return false;
                }
            });
            mGuideFavor.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mGuideFavor.setVisibility(View.GONE);
                    if (isIncomeGuideEnabled) {
                        mGuideIncome.setVisibility(View.VISIBLE);
                    } else {
                        SpUtils.put(mContext, PREF_SHOW_FEED_GUIDE, true);
                    }
                    return false;
                }
            });
            mGuideIncome.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mGuideIncome.setVisibility(View.GONE);

                    //一次性
                    SpUtils.put(mContext, PREF_SHOW_FEED_GUIDE, true);

                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a non-ad page, and only if it was playing when paused, or if it was paused
        // by the lifecycle rather than the user while the fragment is visible.
        if (currentPosition < feedList.size() && !(feedList.get(currentPosition) instanceof TTFeedAd)
                && (playingBeforePause || (wasPaused && !isPausedByUser && isVisibleToUser))) {
            if (videoView != null && !videoView.isPlaying()) {
                playingBeforePause = false;
                videoView.start();

                acquireWakeLock();
                if (!videoCompleted) startProgressAnimation();
            }
        }
        wasPaused = false;
    }

    @Override
    public void onPause() {
        wasPaused = true;
        // Ad pages have no video view of this fragment's, so only the base pause runs.
        if (currentPosition >= feedList.size() || feedList.get(currentPosition) instanceof TTFeedAd) {
            super.onPause();
            return;
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            playingBeforePause = true;
            CountdownTimer.cancel();
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // No release callback fires for the page still on screen, so its pending cancel-like is
        // sent here, and its playback and share dialog are closed.
        if (currentPosition < feedList.size() && !(feedList.get(currentPosition) instanceof TTFeedAd)) {
            if (favorSent && !isFavored || (favoredState == 1 && !isFavored)) {
                FeedV2Bean.DatabodyBean pageInfo = (FeedV2Bean.DatabodyBean) feedList.get(currentPosition);
                feedPresenter.cancelFavor(mContext, pageInfo.getId());
            }
            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
        feedAdapter.release();
        super.onDestroy();
    }

    @Override
    public void onFeedLoaded(FeedV2Bean feedV2Bean) {
        if (feedV2Bean == null || feedV2Bean.getDatabody() == null) {
            return;
        }

        // Under the "tt" SDK the batch is staged and appended only when the ad request returns;
        // otherwise it is appended at once and the whole list is passed to the adapter.
        if (adsEnabled) {
            switch (adSdkType) {
                case "tt":
                    pendingFeedList.clear();
                    pendingFeedList.addAll(feedV2Bean.getDatabody());
                    loadTtFeedAd();
                    break;
                default:
                    feedList.addAll(feedV2Bean.getDatabody());
                    feedAdapter.setData(feedList);
                    break;
            }
        } else {
            feedList.addAll(feedV2Bean.getDatabody());
            feedAdapter.setData(feedList);
        }
    }

    @Override
    public void onIncomeStatusLoaded(IncomeStatusBean incomeStatusBean) {
        if (incomeStatusBean == null || incomeStatusBean.getDatabody() == null) return;

        // Status 1 turns the income guide on, any other status off; the start view is then refreshed.
        isIncomeGuideEnabled = incomeStatusBean.getDatabody().getStatus() == 1;

        updateStartView();
    }

    /**
     * Receives raw touches from outside. A DOWN counts as a double tap when it comes within 200 ms
     * of the last UP and within 100 px of it; a double tap shows the love view and likes the
     * video, but never unlikes it.
     */
    public void handleTouch(MotionEvent e) {
        // tap事件处理
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (lastUpEvent == null || lastDownEvent == null || !isSameTap(lastUpEvent, e)) {
                if (mLoveView != null) {
                    mLoveView.setVisibility(View.GONE);
                }
                isDoubleTapped = false;
            } else {
                isDoubleTapped = true;
                if (mLoveView != null) {
                    mLoveView.setVisibility(View.VISIBLE);
                }
                if (!isFavored) {
                    isFavored = !isFavored;
                    updateFavor(isFavored);
                }
            }
            // MotionEvent.obtain keeps a copy, because the framework may recycle the event it
            // passed in.
            lastDownEvent = MotionEvent.obtain(e);
        }
        if (e.getAction() == MotionEvent.ACTION_UP) {
            lastUpEvent = MotionEvent.obtain(e);
        }
    }

    private boolean isSameTap(MotionEvent lastUpEvent, MotionEvent e) {
        long eventTimeDelta = e.getEventTime() - lastUpEvent.getEventTime();
        if (eventTimeDelta > TAP_TIME_LIMIT_MS) return false;

        int deltaX = (int) lastUpEvent.getX() - (int) e.getX();
        int deltaY = (int) lastUpEvent.getY() - (int) e.getY();
        // Squared distance against 10000 means a radius of 100 px: dx 60 and dy 70 give 3600 +
        // 4900 = 8500, which counts as the same tap.
        int distance = deltaX * deltaX + deltaY * deltaY;
        return distance < 10000;
    }

    public void playPage(int position) {
        // On a connected non-Wi-Fi network, nothing plays until the user accepts the dialog, whose
        // continue button sets allowPlayOnCellular and calls this method again.
        if (NetworkUtils.isNetworkConnected(mContext) && !NetworkUtils.isWifi(mContext) && !allowPlayOnCellular) {
            showNoWifiDialog();
            return;
        }

        if (position >= feedList.size()) return;

        if (feedList.get(position) instanceof TTFeedAd) {
            return;
        }

        FeedV2Bean.DatabodyBean pageInfo = (FeedV2Bean.DatabodyBean) feedList.get(position);
        // The selected page is taken to be the first attached child, so every per-page view below
        // comes from child 0.
        View firstView = mRecyclerView.getChildAt(0);
        heartView = firstView.findViewById(R.id.like_heart);
        if (heartView == null) return;

        // Captures the server favored flag and count for this visit; updateFavor computes from
        // this snapshot.
        favoredState = pageInfo.getFavored();
        if (favoredState == 1) {
            heartView.setSelected(true);
            isFavored = true;
        } else {
            heartView.setSelected(false);
            isFavored = false;
        }

        videoView = firstView.findViewById(R.id.video_view);
        thumbImage = firstView.findViewById(R.id.img_thumb);
        // Only pages of type 1 keep the view's own size; every other type is stretched to the
        // screen.
        if (pageInfo.getType() != 1) {
            videoView.setDisplaySize(screenWidth, screenHeight);
        }
        videoCompleted = false;

        playIcon = firstView.findViewById(R.id.img_play);
        // start is called at once; if it is already playing, visibility decides here, and
        // otherwise the prepared listener below decides once the media is ready.
        videoView.start();

        progressBar = firstView.findViewById(R.id.rate_progress_bar);
        // incomeProgress is static in the activity, so the ring continues from where the previous
        // video left it.
        progressBar.setProgress(GuessSongMainActivity.incomeProgress);

        if (videoView.isPlaying()) {
            if (!isVisibleToUser) {
                videoView.pause();
                CountdownTimer.cancel();
            } else {
                acquireWakeLock();
                startProgressAnimation();
            }
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                // Pauses right after starting when the fragment is hidden, paused by the user or
                // paused by the lifecycle, so late preparation does not begin audible playback.
                if (!isVisibleToUser || isPausedByUser || wasPaused) {
                    videoView.pause();
                    CountdownTimer.cancel();
                } else {
                    acquireWakeLock();
                    if (!videoCompleted) startProgressAnimation();
                }
            }
        });
        goldLayout = firstView.findViewById(R.id.gold_layout);
        startView = firstView.findViewById(R.id.rl_start);
        updateStartView();
        View likeLayout = firstView.findViewById(R.id.like_layout);
        shareCountText = firstView.findViewById(R.id.tv_share);
        likeCountText = firstView.findViewById(R.id.like_number);
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info event fades the thumbnail out over 200 ms, but only while the fragment
                // is visible.
                if (isVisibleToUser) {
                    thumbImage.animate().alpha(0.0f).setDuration(200).start();
                }
                return false;
            }
        });

        // 初始化点赞数量
        favorCount = pageInfo.getCountOfFavor();
        updateLikeCount(favorCount);

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 延迟一下，避免双击事件
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDoubleTapped) return;
                        if (getActivity() == null || getActivity().isFinishing()) return;

                        if (videoView.isPlaying()) {
                            playIcon.animate().alpha(1.0f).start();
                            videoView.pause();
                            CountdownTimer.cancel();
                            releaseWakeLock();
                            isPausedByUser = true;
                        } else {
                            playIcon.animate().alpha(0.0f).start();
                            videoView.start();
                            if (!videoCompleted) startProgressAnimation();
                            acquireWakeLock();
                            isPausedByUser = false;
                        }
                    }
                }, TAP_TIME_LIMIT_MS);
            }
        });

        // Each tap on the like area flips the like state; updateFavor keeps the count consistent.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFavored = !isFavored;
                updateFavor(isFavored);
            }
        });

        //分享的数量
        shareCount = pageInfo.getCountOfShare();
        updateShareCount();
        shareCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;
                // Shares the page this method bound; fast repeated clicks are dropped.
                showShareDialog(position);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts the video for looping playback, stops the income countdown and marks
                // the video completed.
                videoView.start();
                CountdownTimer.cancel();
                videoCompleted = true;
            }
        });

        // Records a play event with the user and content id each time a page is bound.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", UserUtils.getUserId(mContext));
        map.put("content_id", pageInfo.getId());
        MobclickAgent.onEvent(mContext, "QuiverVideo_PlayNum", map);
    }

    public void pausePlayback() {
        // The flag is cleared before the ad check, so later prepared and info callbacks see the
        // hidden state even on ad pages.
        isVisibleToUser = false;
        if (currentPosition >= feedList.size() || feedList.get(currentPosition) instanceof TTFeedAd) return;
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            CountdownTimer.cancel();
            releaseWakeLock();
        }
    }

    public void resumePlayback() {
        isVisibleToUser = true;

        if (feedPresenter != null) {
            // Refreshes the income status, which may show or hide the start view, then replays the
            // current page unless the user paused it.
            feedPresenter.loadIncomeStatus(mContext);
        }

        if (!isPausedByUser && isInitComplete) {
            playPage(currentPosition);
        }
    }

    private void stopVideoAt(int position) {
        try {
            // previousPosition already holds the released page here, so this is the ad check for
            // the outgoing item.
            if (currentPosition >= feedList.size() || feedList.get(previousPosition) instanceof TTFeedAd) return;
            // An out-of-range index gives a null child, and the resulting exception is caught
            // below.
            View lastChild = mRecyclerView.getChildAt(position);
            FixedVideoView lastVideoView = lastChild.findViewById(R.id.video_view);
            if (lastVideoView != null) {
                lastVideoView.stopPlayback();

                View thumb = lastChild.findViewById(R.id.img_thumb);
                View playIcon = lastChild.findViewById(R.id.img_play);

                // Restores the thumbnail and hides the play icon, so the page looks unplayed if
                // the user returns to it.
                thumb.animate().alpha(1.0f).start();
                playIcon.animate().alpha(0.0f).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点赞
    private void updateFavor(boolean isFavor) {
        // Counts come from the bind-time snapshot, so toggling never drifts: count 10 unliked goes
        // to 11 on like and back to 10 on unlike, and count 10 liked goes to 9 on unlike and back
        // to 10.
        if (currentPosition >= feedList.size()) return;

        FeedV2Bean.DatabodyBean pageInfo = (FeedV2Bean.DatabodyBean) feedList.get(currentPosition);
        if (isFavor) {
            if (heartView != null) {
                heartView.setSelected(true);
                heartView.likeAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            }
            //只有第一次才上报
            if (!favorSent) {
                feedPresenter.reportAction(mContext, pageInfo.getId(), 1);
                favorSent = true;
            }
            // The bean is updated too, so the adapter shows the new state and count if the page is
            // bound again.
            pageInfo.setFavored(1);
            if (favoredState != 1) {
                pageInfo.setCountOfFavor(favorCount + 1);
                updateLikeCount(favorCount + 1);
            } else {
                pageInfo.setCountOfFavor(favorCount);
                updateLikeCount(favorCount);
            }
        } else { // 取消赞的时候，不用上报
            pageInfo.setFavored(0);
            if (heartView != null) {
                heartView.setSelected(false);
            }
            // 如果之前已经赞过，就减掉
            if (favoredState == 1) {
                pageInfo.setCountOfFavor(favorCount - 1);
                updateLikeCount(favorCount - 1);
            } else {
                pageInfo.setCountOfFavor(favorCount);
                updateLikeCount(favorCount);
            }
        }
    }

    private void updateLikeCount(int favorCount) {
        // A negative count leaves the existing text unchanged.
        if (favorCount >= 0 && likeCountText != null) {
            // Counts of 10000 and up are shown in units of ten thousand with one decimal: 12345
            // becomes "1.2w".
            if (favorCount >= 10000) {
                try {
                    String likeNum = String.format(Locale.CHINA, "%.1f", (double) favorCount / 10000f);
                    likeCountText.setText(likeNum + "w");
                } catch (Exception e) {
                    likeCountText.setText(String.valueOf(favorCount));
                }
            } else {
                likeCountText.setText(String.valueOf(favorCount));
            }
        }
    }

    private void showShareDialog(int position) {
        if (position >= feedList.size()) return;

        FeedV2Bean.DatabodyBean pageInfo = (FeedV2Bean.DatabodyBean) feedList.get(position);
        String shareCover = pageInfo.getCover();
        // The dialog gets the current user's nickname and the page's id, title and cover, and this
        // fragment receives its completion callback.
        shareDialog = new ShareDialog(mContext,
                "http://m.share.example/feed/index.html?", UserInfoManager.getInstance().getUserInfo().getNickname(),
                pageInfo.getId(), pageInfo.getTitle(), shareCover);
        shareDialog.setShareListener(this);
        shareDialog.init();
        shareDialog.show();
    }

    private void acquireWakeLock() {
        // The isHeld checks keep repeated acquires from stacking on the reference-counted wake
        // lock, so a single release frees it.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onShareCompleted(String platform) {
        if (currentPosition >= feedList.size()) {
            return;
        }
        // Updates the shown count and the bean, then reports the share as action 2 for the current
        // page.
        shareCount++;
        updateShareCount();
        FeedV2Bean.DatabodyBean pageInfo = (FeedV2Bean.DatabodyBean) feedList.get(currentPosition);
        pageInfo.setCountOfShare(shareCount);
        //上报分享数据
        feedPresenter.reportAction(mContext, pageInfo.getId(), 2);
    }

    public void updateShareCount() {
        // Same ten-thousand formatting as updateLikeCount; shareCountText must first be bound by
        // playPage.
        if (shareCount >= 10000) {
            try {
                String shareNumText = String.format(Locale.CHINA, "%.1f", (double) shareCount / 10000f);
                shareCountText.setText(shareNumText + "w");
            } catch (Exception e) {
                shareCountText.setText(String.valueOf(shareCount));
            }
        } else {
            shareCountText.setText(String.valueOf(shareCount));
        }
    }

    private void loadTtFeedAd() {
        // Requests one feed ad at 640x320 with deep-link support.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_FEED_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // On error the staged batch is appended without an ad.
                feedList.addAll(pendingFeedList);
                feedAdapter.setData(feedList);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    ToastUtils.showMessage(mContext, "on FeedAdLoaded: ad is null!");
                } else {
                    TTFeedAd ttFeedAd = ads.get(0);
                    // The ad replaces the batch's last item: from a batch of 10, item 9 becomes
                    // the ad and the list still grows by 10.
                    pendingFeedList.set(pendingFeedList.size() - 1, ttFeedAd);
                    feedList.addAll(pendingFeedList);
                    feedAdapter.setData(feedList);
                }
            }
        });
    }

    private void showNoWifiDialog() {
        PopupDialog.show(mContext, getActivity(), R.layout.dialog_video_no_wifi, 0.8f, 0.4f, Gravity.CENTER, false, false);
        View parent = PopupDialog.getContentView();

        // Continue lets cellular playback run for the rest of this fragment's life and retries the
        // current page.
        parent.findViewById(R.id.continue_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialog.dismiss();
                allowPlayOnCellular = true;
                playPage(currentPosition);
            }
        });

        parent.findViewById(R.id.pause_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping keeps the allowance off, and the current video is not started.
                allowPlayOnCellular = false;
                PopupDialog.dismiss();
            }
        });
    }

    private void startProgressAnimation() {
        // Cancelling first keeps a single countdown running; with the income guide off, no
        // countdown starts.
        CountdownTimer.cancel();
        if (!isIncomeGuideEnabled) return;

        CountdownTimer.start(300, new TimerListener() {
            @Override
            public void onTick(Long time) {
                // Each tick advances the shared progress by one, up to 201 ticks: at 200 the ring
                // shows 200 and the value becomes 201, and the next tick plays the coin animation,
                // resets to 0 and requests the reward.
                if (GuessSongMainActivity.incomeProgress <= 200) {
                    progressBar.setProgress(GuessSongMainActivity.incomeProgress++);
                } else {
                    runProgressTicker();
                    GuessSongMainActivity.incomeProgress = 0;
                    progressBar.setProgress(GuessSongMainActivity.incomeProgress);

                    feedPresenter.requestIncomeReward(mContext, 1, 1);
                }
            }
        });
    }

    private void runProgressTicker() {
        // The worker posts 80 messages about 10 ms apart, and handler runs addGold for each on its
        // own thread.
        progressCounter = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {//开始播放金币动画
                try {
                    while (progressCounter < 80) {
                        progressCounter++;
                        Thread.sleep(10);
                        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    public void updateStartView() {
        // startView is bound only by playPage, so before the first page is bound this does
        // nothing.
        if (startView == null) return;
        if (isIncomeGuideEnabled) {
            startView.setVisibility(View.VISIBLE);
        } else {
            startView.setVisibility(View.GONE);
        }
    }

}
