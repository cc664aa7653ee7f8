/*
 * Runs one stage of a song-guessing game as a chain of full-screen steps: a warm-up, then for each
 * song a welcome screen, the song video with its answer countdown and the answer result, and
 * finally a winner screen. Each step starts when a message is posted to PlayingGameHandler, which
 * swaps the matching prebuilt layout into contentContainer. The callback of each layout then
 * decides which message to post next, and currentIndex and selectedAnswer carry the state from one
 * step to the next. Questions arrive asynchronously from GamePlayPresenter. The first question's
 * video is downloaded first, and the others are queued once it succeeds or fails, all into the one
 * directory that buildVideoPath reads from. The single mediaPlayer field holds the current step
 * sound and is released before each new clip and at destroy, when the video cache and SongCache
 * are also cleared.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.AnswerResultBean;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.guesssong.bean.WarmUpSloganGroup;
import com.tormedor.guesssong.bean.WarmUpSloganItem;
import com.tormedor.guesssong.cache.SongCache;
import com.tormedor.guesssong.callback.ConfirmListener;
import com.tormedor.guesssong.config.GuessSongConstants;
import com.tormedor.guesssong.presenter.GamePlayPresenter;
import com.tormedor.guesssong.presenter.ReliveCardPresenter;
import com.tormedor.guesssong.ui.view.PublishCorrectAnswerLayout;
import com.tormedor.guesssong.ui.view.SongSingVideoLayout;
import com.tormedor.guesssong.ui.view.WarmUpLayout;
import com.tormedor.guesssong.ui.view.WelcomeNextSongLayout;
import com.tormedor.guesssong.ui.view.WinnerLayout;
import com.tormedor.net.download.FileDownloader;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.FloatBackground;
import com.tormedor.utils.FloatBackgroundItem;
import com.tormedor.utils.LogUtils;
import com.tormedor.utils.ToastUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listener interface of every step layout, both presenters, the exit dialog and the
 * downloader, so all game callbacks land here and act on this activity's fields.
 */
public class PlayingGameActivity extends BaseActivity implements
        View.OnClickListener, ReliveCardPresenter.ReliveCallback, GamePlayPresenter.GamePlayCallback
        , ConfirmListener, PublishCorrectAnswerLayout.OnPublishCorrectAnswerListener,
        SongSingVideoLayout.SongSingVideoListener, WarmUpLayout.WarmUpCallback
        , WelcomeNextSongLayout.WelcomeNextSongListener, WinnerLayout.WinnerListener
        , FileDownloader.DownloadCallback {

    /**
     * The what codes handled by PlayingGameHandler, one per step layout; a message with any other
     * code only triggers the startPlay call that precedes the switch.
     */
    private static final int MSG_WARM_UP = 111;
    private static final int MSG_WELCOME_NEXT_SONG = 112;
    private static final int MSG_SONG_SING_VIDEO = 113;
    private static final int MSG_PUBLISH_ANSWER = 114;
    private static final int MSG_WINNER = 115;

    /**
     * 当前关卡的id
     */
    public static final String EXTRA_STAGE_ID = "stageId";

    public static final String EMPTY_TEXT = "";

    private FrameLayout contentContainer;
    private WarmUpLayout warmUpLayout;
    private WinnerLayout winnerLayout;
    private ImageView backImg;
    private ImageView backImgAlt;
    private TextView onlineNumber;
    private GamePlayPresenter stagePresenter;
    /**
     * 答题相关
     */
    private ReliveCardPresenter answerPresenter;

    /**
     * Every step change goes through this handler; onDestroy removes its pending messages so no
     * queued step runs after the activity is gone.
     */
    private PlayingGameHandler handler;

    /**
     * 用户已经选择的答案
     */
    private String selectedAnswer;

    //当前关卡的id
    private String stageId;
    /**
     * Shown by the back image while the game is still running; onConfirm finishes the activity and
     * onCancel2 only dismisses the popup.
     */
    private ConfirmPopup exitDialog;

    /**
     * Holds at most one step sound at a time, because every playback site calls releaseMediaPlayer
     * before creating the next player.
     */
    private MediaPlayer mediaPlayer;

    /**
     * 关卡接口返回的questions列表
     */
    private List<SongQuestionBean> questions = new ArrayList<>();

    private WelcomeNextSongLayout welcomeNextSongLayout;

    private FloatBackground floatBackground;
    private static final String TAG = "PlayingGameActivity";

    /**
     * 欢迎下一首界面(WelcomeNextSongLayout)显示的标语列表
     */
    private List<String> sloganList = new ArrayList<>();


    /**
     * 当前正在播放的歌目索引。
     * 取值范围应该是[0,questions.size() - 1]
     */
    private int currentIndex = 0;
    private SongSingVideoLayout songSingVideoLayout;
    private PublishCorrectAnswerLayout publishCorrectAnswerLayout;

    /**
     * Raised only in onReliveCardUsed, and then only when another question follows; the answer
     * layout receives it through setReliveCardUsedTimes.
     */
    private int reliveUsedCount = 0;
    private TextView reliveCardNumber;

    /**
     * No base presenter is used; the two presenters this screen needs are created in onCreate and
     * kept in their own fields.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认在活动界面屏幕保持亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The brightness is written into this window's attributes, so it affects only this
        // activity's screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置屏幕亮度 [0.0,1.0]
        lp.screenBrightness = 0.7f;
        getWindow().setAttributes(lp);

        Intent intent = getIntent();
        // If the extra is missing, getStringExtra gives null, and that null stageId is still
        // passed to both presenters and to the layouts.
        stageId = intent.getStringExtra(EXTRA_STAGE_ID);

        LogUtils.d("PlayingGameActivity yaoTest onCreate mStageId " + stageId);
        stagePresenter = new GamePlayPresenter(this);
        // The questions come back later through onQuestions, so questions can still be empty when
        // the first steps are shown.
        stagePresenter.loadGameInfo(this, UserUtils.getMD5Token(this), stageId);
        answerPresenter = new ReliveCardPresenter(this);

        // 标语按当前歌目的索引取用
        sloganList.add("全民乐斗,有你好玩!");
        sloganList.add("惊不惊喜?意不意外?");
        sloganList.add("魔力歌神还是灵魂捕手?");
        sloganList.add("视听享受还是韵律迷失?");
        sloganList.add("余音袅袅还是魔音绕梁?");
        sloganList.add("心灵净化还是梦境终结?");
        FileUtils.getDirPath(VIDEO_DIR_NAME);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_playing_game;
    }

    // 点击返回按键，是否确定退出游戏
    @Override
    public void onConfirm() {
        closeActivity();
    }

    @Override
    public void onCancel2() {
        exitDialog.dismiss();
    }

    /**
     * 重写onKeyDown方法，返回键直接退出游戏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Unlike a tap on the back image, this path finishes the game without showing
                // exitDialog, even in the middle of a song.
                onConfirm();
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private void showWinnerLayout() {
        // Each show method clears the container first because every layout object is created once
        // in initView and reused, and a view that still has a parent cannot be added again.
        if (contentContainer != null && contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        // Only the video step animates the floating background; every other step stops it.
        floatBackground.stopAnimation();
        if (contentContainer != null) {
            contentContainer.addView(winnerLayout,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The winner layout gets the whole question list and the stage id before
            // showWinnerScore is called.
            winnerLayout.setSongQuestionBeans(questions);
            winnerLayout.setStageId(stageId);
            winnerLayout.showWinnerScore();
        }
    }

    private void showPublishAnswerLayout() {
        if (contentContainer != null && contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        floatBackground.stopAnimation();
        if (contentContainer != null) {
            contentContainer.addView(publishCorrectAnswerLayout,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // This reads the question at currentIndex, which is the one the video step just
            // played, because onTimeUp posts this step without moving the index.
            publishCorrectAnswerLayout.setSongQuestion(questions.get(currentIndex));
            // This is the value onTimeUp stored last, not necessarily the option the user tapped.
            publishCorrectAnswerLayout.setSelectedAnswer(selectedAnswer);
            publishCorrectAnswerLayout.setReliveCardUsedTimes(reliveUsedCount);
            publishCorrectAnswerLayout.setStageId(stageId);
            publishCorrectAnswerLayout.setQuestionProgress(currentIndex, questions.size());
            publishCorrectAnswerLayout.showAnswerResult();
        }
    }


    private void showSongSingVideoLayout() {
        if (contentContainer != null && contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        // This is the only step that checks the list and the index. An empty list, or a null one
        // left by onQuestions, shows a server error and ends the activity, and so does an index
        // outside [0, questions.size() - 1].
        if (questions == null || questions.isEmpty()) {
            ToastUtils.showErrorToast(this, getString(R.string.server_error));
            finish();
            return;
        }
        if (currentIndex < 0 || currentIndex >= questions.size()) {
            ToastUtils.showErrorToast(this, getString(R.string.server_error));
            finish();
            return;
        }
        floatBackground.startAnimation();
        if (contentContainer != null) {
            contentContainer.addView(songSingVideoLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            songSingVideoLayout.setSongQuestionBean(questions.get(currentIndex));
            songSingVideoLayout.setQuestionProgress(currentIndex, questions.size());
            // The video plays from the local cache path named after questionId; this method does
            // not check whether that download has finished.
            songSingVideoLayout.playQuestion(buildVideoPath(questions.get(currentIndex).questionId));
        }
    }

    private void showWelcomeNextSongLayout() {
        if (contentContainer != null && contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        floatBackground.stopAnimation();
        if (contentContainer != null) {
            // The slogan comes from sloganList at currentIndex, so the second song (index 1) shows
            // the second slogan added in onCreate.
            welcomeNextSongLayout.setSloganStr(sloganList.get(currentIndex));
            welcomeNextSongLayout.setSongIndex(currentIndex);
            contentContainer.addView(welcomeNextSongLayout,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            welcomeNextSongLayout.show();
        }
    }

    private void showWarmUpLayout() {
        if (contentContainer != null && contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        floatBackground.stopAnimation();
        if (contentContainer != null) {
            contentContainer.addView(warmUpLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The warm-up layout reports back through onWarmUpEnd and onCountdownEnd, and
            // onCountdownEnd moves the game on to the first song.
            warmUpLayout.finishWarmUp();
        }
    }

    @Override
    public void initView() {
        super.initView();
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        floatBackground = (FloatBackground) findViewById(R.id.float_view);
        floatBackground.addItem(new FloatBackgroundItem(this, 0.0F, 0.0F, R.drawable.b));
        floatBackground.addItem(new FloatBackgroundItem(this, 1.0F, 0.0F, R.drawable.b));
        floatBackground.addItem(new FloatBackgroundItem(this, 0.1F, 0.7F, R.drawable.c));
        floatBackground.addItem(new FloatBackgroundItem(this, 0.0F, 0.2F, R.drawable.e));
        floatBackground.addItem(new FloatBackgroundItem(this, 0.9F, 0F, R.drawable.f));
        floatBackground.addItem(new FloatBackgroundItem(this, 0.6F, 0.6F, R.drawable.e));
        floatBackground.addItem(new FloatBackgroundItem(this, 0.5F, 0.4F, R.drawable.f));
        // The background starts still; showSongSingVideoLayout is the only place that starts its
        // animation.
        floatBackground.stopAnimation();
        backImg = (ImageView) findViewById(R.id.back_img);
        backImg.setOnClickListener(this);

        reliveCardNumber = (TextView) findViewById(R.id.relive_card_number);
        // The relive card count is read from the stored user info; onEventUserInfoChanged
        // refreshes it later.
        reliveCardNumber.setText(String.valueOf(UserInfoManager.getInstance().getUserInfo().getLifeCount()));

        onlineNumber = (TextView) findViewById(R.id.online_number);

        // The handler is created before the layouts, but the warm-up message sent at the end of
        // this method is handled only after the method returns, by which time every layout exists.
        handler = new PlayingGameHandler(this);
        warmUpLayout = new WarmUpLayout(this);
        warmUpLayout.setWarmUpListener(this);
        List<WarmUpSloganGroup> list = buildWarmUpSloganGroups();
        warmUpLayout.setWarmUpSloganGroupList(list);

        welcomeNextSongLayout = new WelcomeNextSongLayout(this);
        welcomeNextSongLayout.setWelcomeNextSongListener(this);
        songSingVideoLayout = new SongSingVideoLayout(this);
        songSingVideoLayout.setSongVideoListener(this);
        publishCorrectAnswerLayout = new PublishCorrectAnswerLayout(this);
        publishCorrectAnswerLayout.setOnPublishCorrectAnswerListener(this);
        winnerLayout = new WinnerLayout(this);
        winnerLayout.setWinnerListener(this);
        backImgAlt = (ImageView) findViewById(R.id.back_img);
        backImgAlt.setOnClickListener(this);
        // The popup reports back to this activity through onConfirm and onCancel2.
        exitDialog = new ConfirmPopup(this, this, "", "现在退出就算认输哦~");
        if (handler != null) {
            handler.sendEmptyMessage(MSG_WARM_UP);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Once the winner layout is in the container the game is over, so the back image
                // leaves at once; at any earlier step it asks for confirmation first.
                if (contentContainer.indexOfChild(winnerLayout) >= 0) {
                    closeActivity();
                } else {
                    exitDialog.showPopupWindow();
                }
                break;
        }
    }

    public void closeActivity() {
        finish();
    }

    /**
     * 清空小视频缓存
     */
    private void clearVideoCache() {
        // Deletes the whole directory that the downloads write to and buildVideoPath points into.
        String path = FileUtils.getDirPath(VIDEO_DIR_NAME);
        if (!TextUtils.isEmpty(path)) {
            FileUtils.deleteFile(new File(path));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        floatBackground.stopAnimation();
        // Every layout is paused whether or not it is currently shown, because all five stay alive
        // for the whole activity.
        if (warmUpLayout != null) {
            warmUpLayout.pause();
        }
        if (welcomeNextSongLayout != null) {
            welcomeNextSongLayout.pause();
        }
        if (songSingVideoLayout != null) {
            songSingVideoLayout.pause();
        }
        if (publishCorrectAnswerLayout != null) {
            publishCorrectAnswerLayout.pause();
        }
        if (winnerLayout != null) {
            winnerLayout.pause();
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        releaseMediaPlayer();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        // The downloaded videos go with the activity, so the next stage has to download its videos
        // again.
        clearVideoCache();
        if (handler != null) {
            // Passing null removes every pending step message and callback in one call.
            handler.removeCallbacksAndMessages(null);
        }
        // 释放SongCache中存储的所有歌曲信息
        SongCache.getInstance().clearAll();
    }

    /**
     * Each clip gets a new player, so the one before it is released first (and the last one at
     * destroy).
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (warmUpLayout != null) {
            // Resumes every layout, whether or not it is on screen.
            warmUpLayout.resume();
        }
        if (welcomeNextSongLayout != null) {
            welcomeNextSongLayout.resume();
        }
        if (songSingVideoLayout != null) {
            songSingVideoLayout.resume();
        }
        if (publishCorrectAnswerLayout != null) {
            publishCorrectAnswerLayout.resume();
        }
        if (winnerLayout != null) {
            winnerLayout.resume();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Builds three groups of three slogan items each, which initView hands to the warm-up layout.
     */
    public List<WarmUpSloganGroup> buildWarmUpSloganGroups() {
        List<WarmUpSloganGroup> list = new ArrayList<>();

        WarmUpSloganGroup group1 = new WarmUpSloganGroup();
        WarmUpSloganItem simpleItem1 = new WarmUpSloganItem("");
        group1.addSloganItem(simpleItem1);
        group1.addSloganItem(new WarmUpSloganItem("呼叫无敌猜歌王"));
        group1.addSloganItem(new WarmUpSloganItem("本场竞猜马上开始"));
        list.add(group1);


        WarmUpSloganGroup group2 = new WarmUpSloganGroup();
        group2.addSloganItem(new WarmUpSloganItem("答对6题即获胜"));
        group2.addSloganItem(new WarmUpSloganItem("邀请好友得复活卡"));
        group2.addSloganItem(new WarmUpSloganItem("手抖失误不用怕"));
        list.add(group2);

        WarmUpSloganGroup group3 = new WarmUpSloganGroup();
        group3.addSloganItem(new WarmUpSloganItem("今日歌王夺金赛"));
        group3.addSloganItem(new WarmUpSloganItem("看小视频猜歌"));
        group3.addSloganItem(new WarmUpSloganItem("抢随机大红包"));
        list.add(group3);
        return list;
    }

    /**
     * WarmUpLayout的回调方法
     */
    @Override
    public void onWarmUpEnd() {
        // 播放warmUp开场bgm
        releaseMediaPlayer();
        mediaPlayer = MediaPlayer.create(this, R.raw.bgm_guesssong_warmup);
        mediaPlayer.start();
    }

    @Override
    public void onCountdownEnd() {
        // 从第一首歌开始
        currentIndex = 0;
        if (handler != null) {
            handler.sendEmptyMessage(MSG_WELCOME_NEXT_SONG);
        }
    }

    /**
     * WelcomeNextSongLayout的回调方法
     */
    @Override
    public void onShown() {
        // Cleared for each new song so that the countdown cue in onLeftTimeChanged does not see
        // the previous song's choice.
        selectedAnswer = null;
        // 播放欢迎下一首的bgm
        releaseMediaPlayer();
        mediaPlayer = MediaPlayer.create(this, R.raw.bgm_guesssong_welcome_nextsong);
        mediaPlayer.start();
    }

    /**
     * 发送消息开始播放视频
     */
    @Override
    public void onFlipEnd() {
        // The welcome screen's flip animation is what leads into the video for the same
        // currentIndex.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_SONG_SING_VIDEO);
        }
    }

    /**
     * SongVideoListener回调方法
     */
    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onAnswerSelected(String selectedOption) {
        // Kept only until onTimeUp replaces it, and meanwhile used to decide whether the countdown
        // cue plays.
        selectedAnswer = selectedOption;
    }

    @Override
    public void onLeftTimeChanged(int secondStep) {
        //倒计时到4且还没有选择答案时播放提示音乐
        if (secondStep == 4 && TextUtils.isEmpty(selectedAnswer)) {
            releaseMediaPlayer();
            mediaPlayer = MediaPlayer.create(this, R.raw.bgm_left_three_seconds);
            mediaPlayer.start();
        }
    }

    @Override
    public void onTimeUp(String timeUpAnswer) {
        // The answer the layout hands over at time-up replaces anything onAnswerSelected stored,
        // and it is this value that the result layout shows.
        selectedAnswer = timeUpAnswer;
        if (handler != null) {
            handler.sendEmptyMessage(MSG_PUBLISH_ANSWER);
        }
    }

    @Override
    public void onReliveCardUsed() {
        // On the last question a relive goes straight to the winner screen, with no toast and
        // without counting the card. For example, with 6 questions, index 5 ends here, while index
        // 2 moves on to index 3.
        if (currentIndex + 1 >= questions.size()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_WINNER);
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.relive_success));
            reliveUsedCount++;
            currentIndex++;
            if (handler != null) {
                handler.sendEmptyMessage(MSG_WELCOME_NEXT_SONG);
            }
        }
    }

    /**
     * PublishCorrectAnswerLayout回调方法
     */
    @Override
    public void onResultShown() {
        //播放公布答案的背景音乐
        releaseMediaPlayer();
        mediaPlayer = MediaPlayer.create(this, R.raw.bgm_publish_correct);
        mediaPlayer.start();
    }

    /**
     * PublishCorrectAnswerLayout回调方法:当前歌曲答对了，进入下一首或者显示WinnerLayout
     */
    @Override
    public void onAnswerCorrect() {
        // For example, with 6 questions, a correct answer at index 4 moves on to index 5, and a
        // correct answer at index 5 shows the winner screen.
        if (currentIndex + 1 >= questions.size()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_WINNER);
            }
        } else {
            currentIndex++;
            if (handler != null) {
                handler.sendEmptyMessage(MSG_WELCOME_NEXT_SONG);
            }
        }
    }

    @Override
    public void onGiveUp() {
        // The player is only stopped here; it is released in onDestroy after finish.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWrongNoRelive() {

        // The wrong-answer sound replaces whatever was playing before the result is reported.
        releaseMediaPlayer();
        mediaPlayer = MediaPlayer.create(this, R.raw.bgm_select_wrong_answer);
        mediaPlayer.start();

        /**
         * 选择错误答案时，使用复活卡复活失败也进行答题验证
         */
        if (answerPresenter != null) {
            // Builds two parallel comma-separated lists: the question ids up to and including the
            // current one, and one result per id, where each earlier question gets "0" and the
            // last listed one gets "1".
            StringBuilder questionIdsBuilder = new StringBuilder();
            StringBuilder resultIdsBuilder = new StringBuilder();
            // currentIndex的取值范围为[0,questions.size()]
            if (currentIndex < questions.size()) {
                // 表示答题错误了复活失败
                for (int i = 0; i <= currentIndex; i++) {
                    if (i == currentIndex) {
                        questionIdsBuilder.append(questions.get(i).questionId);
                        resultIdsBuilder.append("1");
                    } else {
                        questionIdsBuilder.append(questions.get(i).questionId);
                        questionIdsBuilder.append(",");
                        resultIdsBuilder.append("0");
                        resultIdsBuilder.append(",");
                    }
                }
            } else {
                // currentIndex == questions.size() 表示所有题目都已经回答过
                for (int i = 0; i < questions.size(); i++) {
                    if (i == questions.size() - 1) {
                        questionIdsBuilder.append(questions.get(i).questionId);
                        resultIdsBuilder.append("1");
                    } else {
                        questionIdsBuilder.append(questions.get(i).questionId);
                        questionIdsBuilder.append(",");
                        resultIdsBuilder.append("0");
                        resultIdsBuilder.append(",");
                    }
                }
            }
            // The request uses the application context rather than this activity, and passes the
            // stage id alongside both lists.
            answerPresenter.useReliveCard(CBApp.getAppContext(), UserUtils.getMD5Token(CBApp.getAppContext()), 1, questionIdsBuilder.toString(), resultIdsBuilder.toString(), stageId);
        }
    }

    /**
     * GamePlayPresenter的回调方法，获取questions
     */
    @Override
    public void onQuestions(List<SongQuestionBean> list) {
        // A null or empty list is stored as it is and nothing is downloaded;
        // showSongSingVideoLayout then ends the game when it is reached.
        this.questions = list;
        if (this.questions == null || this.questions.isEmpty()) {
            return;
        }
        // 预加载第一首歌的视频资源
        FileDownloader.downloadFileAsync(this.questions.get(0).videoUrl, this.questions.get(0).questionId + "", FileUtils.getDirPath(VIDEO_DIR_NAME), 3, this);
    }

    @Override
    public void onQuestionError(int code, String msg) {

    }

    @Override
    public void onUserCount(int count) {
        Log.d(TAG, "yaoTest onGetStageUserCountSuccess count : " + count);
        // A negative count is shown as zero would be, so -5 displays "100".
        if (count < 0) {
            count = 0;
        }
        // Counts above 1000 are shown in units of ten thousand with one decimal, so 15000 becomes
        // "1.5". Counts up to 1000 are shown with 100 added, so 250 becomes "350".
        if (count > 1000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            onlineNumber.setText(decimalFormat.format(count / 10000.0f) + "");
        } else {
            onlineNumber.setText(String.valueOf(count + 100));
        }
    }

    @Override
    public void onPlayError(int code, String msg) {

    }

    @Override
    public void onVideoOpening() {
        // Silences the step sound when the video opens so the two do not overlap; the stopped
        // player is released by the next playback or at destroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * WinnerLayout回调方法
     */
    @Override
    public void onScoreShowing() {
        //播放胜利的背景音乐
        releaseMediaPlayer();
        mediaPlayer = MediaPlayer.create(this, R.raw.bgm_winner);
        mediaPlayer.start();
    }

    /**
     * Static, so it holds no implicit reference to the activity. It reaches the activity through a
     * SoftReference that can be cleared at any time, which is why every use checks get() for null
     * again.
     */
    private static class PlayingGameHandler extends Handler {
        private SoftReference<PlayingGameActivity> mSoftReference = null;

        public PlayingGameHandler(PlayingGameActivity activity) {
            if (activity != null) {
                mSoftReference = new SoftReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // 每处理一条消息都先通知presenter当前关卡
            if (mSoftReference != null && mSoftReference.get() != null && mSoftReference.get().stagePresenter != null) {
                mSoftReference.get().stagePresenter.startPlay(mSoftReference.get(), UserUtils.getMD5Token(mSoftReference.get()), mSoftReference.get().stageId);
            }
            switch (msg.what) {
                case MSG_WARM_UP:
                    if (mSoftReference != null && mSoftReference.get() != null) {
                        mSoftReference.get().showWarmUpLayout();
                    }
                    break;
                case MSG_WELCOME_NEXT_SONG:
                    if (mSoftReference != null && mSoftReference.get() != null) {
                        mSoftReference.get().showWelcomeNextSongLayout();
                    }
                    break;
                case MSG_SONG_SING_VIDEO:
                    if (mSoftReference != null && mSoftReference.get() != null) {
                        mSoftReference.get().showSongSingVideoLayout();
                    }
                    break;
                case MSG_PUBLISH_ANSWER:
                    if (mSoftReference != null && mSoftReference.get() != null) {
                        mSoftReference.get().showPublishAnswerLayout();
                    }
                    break;
                case MSG_WINNER:
                    if (mSoftReference != null && mSoftReference.get() != null) {
                        mSoftReference.get().showWinnerLayout();
                    }
                    break;
            }
        }
    }


    /**
     * 用户信息变化时刷新复活卡数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoChanged(GuessSongConstants.ScoreInfo scoreInfo) {
        Log.d(TAG, "yaoTest onEventUserInfoChanged");
        if (scoreInfo == null) {
            Log.w(TAG, "onEventUserInfoChanged event == null");
            return;
        }
        // The count is read again from UserInfoManager; nothing from the event is used beyond the
        // null check.
        reliveCardNumber.setText(String.valueOf(UserInfoManager.getInstance().getUserInfo().getLifeCount()));
    }

    /**
     * This one directory is shared by the downloads, by buildVideoPath at playback and by
     * clearVideoCache at destroy.
     */
    public static final String VIDEO_DIR_NAME = "guesssongVideo";

    public static String buildVideoPath(String questionId) {
        // For a non-null questionId this path matches the file name the downloads save under,
        // which is questionId plus an empty string.
        return FileUtils.getDirPath(VIDEO_DIR_NAME) + File.separator + (questionId != null ? questionId : "unknown") + "";
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onSuccess(AnswerResultBean answerResultBean) {

    }

    @Override
    public void onStart(String url, String filename) {
        Log.d(TAG, "yaoTest onDownloadStart " + url + " filename" + filename);
    }

    @Override
    public void onAlreadyDownloading(String url, String filename) {
        Log.d(TAG, "yaoTest onAleadyInDownloadingStatue " + url + " filename" + filename);
    }

    @Override
    public void onError(String url, String filename, int statuCode, String failinfo) {
        Log.d(TAG, "yaoTest onDownloadFailed " + url + " filename" + filename);
        // Only the first question's download, whether it succeeds or fails, queues the other
        // videos. The first video is therefore fetched before any other starts, and a failure on
        // it still lets the rest download.
        if (questions != null && !questions.isEmpty() && url.equals(questions.get(0).videoUrl)) {
            for (int i = 1; i < questions.size(); i++) {
                FileDownloader.downloadFileAsync(questions.get(i).videoUrl, questions.get(i).questionId + "", FileUtils.getDirPath(VIDEO_DIR_NAME), 3, this);
            }
        }
    }

    @Override
    public void onComplete(String url, String filename) {
        Log.d(TAG, "yaoTest onDownloadSuccess " + url + " filename" + filename);
        if (!TextUtils.isEmpty(url)) {
            // Records the finished URL in SongCache, which onDestroy clears.
            SongCache.getInstance().addSong(url);
        }
        // This is the same chaining as in onError, so the remaining downloads start whichever way
        // the first one ends.
        if (questions != null && !questions.isEmpty() && url.equals(questions.get(0).videoUrl)) {
            for (int i = 1; i < questions.size(); i++) {
                FileDownloader.downloadFileAsync(questions.get(i).videoUrl, questions.get(i).questionId + "", FileUtils.getDirPath(VIDEO_DIR_NAME), 3, this);
            }
        }
    }

    @Override
    public void onProgress(String url, String filename, float rate) {
    }
}
