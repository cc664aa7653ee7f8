/*
 * Extends JZVideoPlayerStandard with a coin-reward overlay. A ring counts up while the video plays
 * in fullscreen for a logged-in user, and each full ring reports one reward and runs a burst of
 * gold animation. State changes reach onStatePlaying, onStatePause and onAutoCompletion, which
 * tell the host through PlayerCallback and start or cancel the static CountdownTimer. The ring's
 * count lives in the static GuessSongMainActivity.playProgress, so it carries over between player
 * instances. setUrl must be called before startVideo, which hands that url to JZMediaManager.
 */
package com.tormedor.guesssong.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.guesssong.presenter.FeedDetailPresenter2;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guesssong.ui.activity.IncomeDetailActivity;
import com.tormedor.utils.RateTextCircularProgressBar;
import com.tormedor.utils.TimerListener;
import com.tormedor.utils.CountdownTimer;
import com.tormedor.utils.ScreenUtils;
import com.tormedor.utils.DensityUtils;

public class HorizontalVideoPlayer extends JZVideoPlayerStandard {
    /**
     * Kept for the gold handler, which casts it to BaseActivity, and for opening the income
     * screen; it must be a BaseActivity when a gold message arrives.
     */
    private Context context;
    private RateTextCircularProgressBar progressBar;
    private View incomeLayout;
    private FeedDetailPresenter2 reporter;
    private GoldLayout goldLayout;
    /**
     * The message code the handler switches on; each such message adds one gold.
     */
    private static final int MSG_PROGRESS = 100;
    private int animProgress;
    private Handler handler;
    private PlayerCallback callback;
    /**
     * Holds the last fullscreen test made by onStatePlaying or onStatePause, so it is also true
     * after a pause in fullscreen.
     */
    private boolean playing;
    private String url;

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public HorizontalVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public HorizontalVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        // The custom layout must hold progress_bar, income_layout and play_gold_layout, which init
        // looks up right after super.init.
        return R.layout.layout_jz_layout_standard2;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void init(Context context) {
        // super.init inflates getLayoutId() and binds the base fields, so it must run before the
        // lookups below and before batteryLevel and videoCurrentTime are touched.
        super.init(context);
        progressBar = (RateTextCircularProgressBar) findViewById(R.id.progress_bar);
        incomeLayout = findViewById(R.id.income_layout);
        goldLayout = (GoldLayout) findViewById(R.id.play_gold_layout);
        // A Handler built with no looper binds to the looper of the thread running init, so gold
        // is added there even though runProgressAnimation sends from a worker thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        // Gold is only added while the host Activity is not finishing.
                        if (HorizontalVideoPlayer.this.context != null
                                && !((BaseActivity) HorizontalVideoPlayer.this.context).isFinishing()) {
                            goldLayout.addGold();
                            break;
                        }
                }
            }
        };
        // The ring resumes from the shared count. Its max of 200 matches the threshold checked in
        // startRewardTimer.
        progressBar.setProgress(GuessSongMainActivity.playProgress);
        progressBar.setPrimaryColor(Color.parseColor("#ff4545"));
        progressBar.setMax(200);
        reporter = new FeedDetailPresenter2();
        // The first target value adds the status bar height to 231dp; the second is a fixed 230dp,
        // both in pixels.
        int width = ScreenUtils.getStatusBarHeight(context) + DensityUtils.dp2px(context, 231.0F);
        int height = DensityUtils.dp2px(context, 230.0F);
        goldLayout.setTargetPosition(width, height);
        incomeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HorizontalVideoPlayer.this.context != null) {
                    Intent intent = new Intent(HorizontalVideoPlayer.this.context, IncomeDetailActivity.class);
                    HorizontalVideoPlayer.this.context.startActivity(intent);
                }
            }
        });

        batteryLevel.setVisibility(INVISIBLE);
        videoCurrentTime.setVisibility(GONE);
    }

    public void pauseVideo() {
        // Pauses the shared player, then runs onStatePause(), which here notifies the callback and,
        // while currentScreen is 2, cancels the reward timer.
        JZMediaManager.instance().mediaPlayer.pause();
        onStatePause();
    }

    public void resumeVideo() {
        try {
            // Reports the resume action to the base player before restarting the shared media
            // player, then onStatePlaying may start the reward timer. Any exception is printed and
            // swallowed, so a failure midway leaves the later steps undone.
            onEvent(JZUserAction.ON_CLICK_RESUME);
            JZMediaManager.instance().mediaPlayer.start();
            onStatePlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only clears mChangePosition; deltaX and the other arguments are ignored.
     */
    @Override
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        mChangePosition = false;
    }

    /**
     * playing is true only when currentScreen is 2. The callback hears the result either way, and the reward
     * timer starts only while playing.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        playing = currentScreen == SCREEN_WINDOW_FULLSCREEN;
        if (callback != null) {
            callback.onPlayingChanged(playing);
        }
        if (playing) {
            startRewardTimer();
        }
    }

    public boolean isStatePlaying() {
        // Reads the base currentState, unlike the playing field, so it is true in any screen mode.
        return currentState == CURRENT_STATE_PLAYING;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Same test as in onStatePlaying(): onPausedChanged receives true when currentScreen is 2, and only then is the
        // timer cancelled.
        playing = currentScreen == SCREEN_WINDOW_FULLSCREEN;
        if (callback != null) {
            callback.onPausedChanged(playing);
        }
        if (playing) {
            CountdownTimer.cancel();
        }
    }

    @Override
    public void startVideo() {
        // Completes any other active player first, since JZMediaManager state is shared between
        // players.
        JZVideoPlayerManager.completeAll();
        Log.d("JiaoZiVideoPlayer", "startVideo [" + this.hashCode() + "] ");
        initTextureView();
        addTextureView();
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // The shared JZMediaManager fields get this player's url, loop flag and headers before
        // onStatePreparing runs; loop and headData come from the base player.
        JZMediaManager.CURRENT_PLAYING_URL = url;
        JZMediaManager.CURRENT_PLING_LOOP = loop;
        JZMediaManager.MAP_HEADER_DATA = headData;
        onStatePreparing();
        JZVideoPlayerManager.setFirstFloor(this);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (callback != null) {
            callback.onCompletion();
        }
        // Unlike onStatePause, completion cancels the countdown in every screen mode.
        CountdownTimer.cancel();
    }

    @Override
    public void changeUiToNormal() {
        // Presets by currentScreen: normal and list layouts hide income and gold. Fullscreen shows them only for a
        // logged-in user. Any other value leaves every control as it is.
        switch (currentScreen) {
            case SCREEN_LAYOUT_NORMAL:
            case SCREEN_LAYOUT_LIST:
                setControlVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE);
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                if (CBApp.isLoggedIn()) {
                    setControlVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
                } else {
                    setControlVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartImage();
                break;
            default:
                break;
        }
    }

    /**
     * Arguments map in order to the top bar, bottom bar, start button, loading spinner, thumb,
     * bottomProgressBar, income layout and gold layout.
     */
    public void setControlVisibility(int topCon, int bottomCon, int startCon, int loadingCon, int posterCon, int replayCon, int income, int gold) {
        // The thumb takes posterCon only when rendering has started or currentScreen is 2 or 3; otherwise it is forced visible.
        int nonstaCon = isVideoRendingStart || currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_TINY ? posterCon : View.VISIBLE;
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startCon);
        loadingProgressBar.setVisibility(loadingCon);
        thumbImageView.setVisibility(nonstaCon);
        bottomProgressBar.setVisibility(replayCon);
        incomeLayout.setVisibility(income);
        goldLayout.setVisibility(gold);
    }

    private void startRewardTimer() {
        // Cancels any running countdown first; for a logged-out user nothing is restarted, so the
        // ring stays still.
        CountdownTimer.cancel();
        if (CBApp.isLoggedIn()) {
            CountdownTimer.start(300L, new TimerListener() {
                @Override
                public void onTick(Long count) {
                    // Post-increment shows the current count, then advances it. Starting from 0,
                    // ticks 1 to 201 show 0 to 200, and tick 202 finds 201 and takes the else
                    // branch, so each reward needs 202 ticks.
                    if (GuessSongMainActivity.playProgress <= 200) {
                        progressBar.setProgress(GuessSongMainActivity.playProgress++);
                    } else {
                        // On overflow the gold burst starts, the shared count and the ring reset
                        // to 0, and one reward is reported through the presenter with arguments 1
                        // and 1.
                        runProgressAnimation();
                        GuessSongMainActivity.playProgress = 0;
                        progressBar.setProgress(GuessSongMainActivity.playProgress);
                        if (reporter != null) {
                            reporter.addReward(CBApp.getInstance(), 1, 1);
                        }
                    }
                }
            });
        }
    }

    private void runProgressAnimation() {
        animProgress = 0;
        // A worker thread sends MSG_PROGRESS 80 times, about 10 ms apart, so the handler adds 80
        // gold over roughly 800 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (animProgress < 80) {
                        animProgress++;
                        Thread.sleep(10);
                        handler.sendEmptyMessage(MSG_PROGRESS);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Playback events for the host. onPausedChanged receives the same currentScreen == 2 test as
     * onPlayingChanged.
     */
    public interface PlayerCallback {
        void onPlayingChanged(boolean isPlaying);

        void onCompletion();

        void onPausedChanged(boolean isPaused);
    }
}
