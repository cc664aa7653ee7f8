/*
 * Shows the outcome of one song question, then runs a timed reveal that ends in either a
 * correct-answer report or a relive-card decision. The caller sets the question, selected answer,
 * progress, stage id, used-relive count and listener, then calls showAnswerResult.
 * showAnswerResult colours the answers and posts the first step of a chain: the hint flip, the
 * slide-in of the song zone, background mp3 playback with the correct/wrong banner sliding in a
 * second later, and then judgeUseReliveCard when playback ends or fails. PublishHandler runs each
 * step and drops messages while paused. A play token, shared under playerLock with the prepare
 * thread, keeps a stale prepare from starting playback or judging after pause or resetViews.
 */
package com.tormedor.guesssong.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.guesssong.presenter.ReliveCardPresenter2;
import com.tormedor.utils.ShareUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * @className PublishCorrectAnswerLayout
 * <p>
 * 游戏回答问题后，显示结果的布局
 */

public class PublishCorrectAnswerLayout extends FrameLayout implements ReliveCardPresenter2.ReliveCardCallback, KnickoutLayout.KnickoutListener {
    /**
     * Zero-based; showAnswerResult displays questionIndex + 1 over questionTotal, so index 0 of 10
     * reads "1/10".
     */
    private int questionIndex;
    private int questionTotal;
    /**
     * Null or empty means no answer was picked. The value is compared by text equality with
     * songQuestion.correctAnswer, both for colouring and in judgeUseReliveCard.
     */
    private String selectedAnswer;
    /**
     * Relives already used, as supplied by the caller. At 2 or more, judgeUseReliveCard refuses
     * another relive even if the user still holds cards.
     */
    private int reliveCardUsedTimes = 0;
    /**
     * Passed unchanged to the relive-card request in onReliveCardClick.
     */
    private String stageId;

    private static final String TAG = "PublishCorrectAnswerLayout";
    private TextView currentQuestionIndexTv;
    private TextView publishHintTv;
    private ViewGroup yuanchangAndCorrectContainer;
    private ViewGroup yuanchangZone;
    private ViewGroup correctOrWrongZone;
    private TextView correctOrWrongTv;
    private TextView questionTv;
    private TextView answer1Tv;
    private TextView answer2Tv;
    private TextView answer3Tv;
    private TextView musicTitleTv;
    private TextView musicSongerTv;
    private CircleImageView coverImg;
    /**
     * Overlay built once in the constructor and added on top of this layout only after a wrong or
     * missing answer; resetViews detaches it again.
     */
    private KnickoutLayout knickoutLayout;
    private Animation roundAnim;
    private MediaPlayer mediaPlayer;
    private SongQuestionBean songQuestion;
    private ReliveCardPresenter2 reliveCardPresenter;
    private OnPublishCorrectAnswerListener listener;
    /**
     * Set by pause and cleared by resume; while it is true, PublishHandler ignores every message,
     * so the reveal chain stops at its current step.
     */
    private boolean paused = false;
    /**
     * Guards playToken together with the start and stop of mediaPlayer across the main thread and
     * the prepare thread.
     */
    private final Object playerLock = new Object();
    /**
     * Incremented by pause and resetViews. A prepare thread captures it before starting and only
     * starts playback or posts the judgement if it is unchanged, so a prepare that finishes after
     * a reset or pause does nothing.
     */
    private int playToken = 0;
    private PublishHandler handler = new PublishHandler(this);
    /**
     * Message codes for the reveal chain, in the order they are normally posted.
     */
    private static final int MSG_START_HINT_ANIM = 190;
    private static final int MSG_START_YUANCHANG_ANIM = 191;
    private static final int MSG_START_CORRECT_WRONG_ANIM = 192;
    private static final int MSG_JUDGE_RELIVE_CARD = 193;

    public PublishCorrectAnswerLayout(Context context) {
        this(context, null);
    }

    public PublishCorrectAnswerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishCorrectAnswerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(CBApp.getAppContext(), R.layout.layout_publish_correct_answer, this);
        currentQuestionIndexTv = (TextView) findViewById(R.id.current_question_index);
        publishHintTv = (TextView) findViewById(R.id.publish_hint);
        yuanchangAndCorrectContainer = (ViewGroup) findViewById(R.id.yuanchang_and_correct_container);
        yuanchangZone = (ViewGroup) findViewById(R.id.yuanchang_zone);
        correctOrWrongZone = (ViewGroup) findViewById(R.id.correct_or_wrong_zone);
        correctOrWrongTv = (TextView) findViewById(R.id.correct_or_wrong_tv);
        questionTv = (TextView) findViewById(R.id.question_tv);
        answer1Tv = (TextView) findViewById(R.id.answer1_tv);
        answer2Tv = (TextView) findViewById(R.id.answer2_tv);
        answer3Tv = (TextView) findViewById(R.id.answer3_tv);
        musicTitleTv = (TextView) findViewById(R.id.tv_music_title);
        musicSongerTv = (TextView) findViewById(R.id.tv_music_songer);
        coverImg = (CircleImageView) findViewById(R.id.cover_img);
        knickoutLayout = new KnickoutLayout(getContext());
        knickoutLayout.setOnKnickoutListener(this);
        // Spins the cover while the song plays; the linear interpolator keeps each turn at
        // constant speed instead of easing in and out.
        roundAnim = AnimationUtils.loadAnimation(getContext(), R.anim.round_anim);
        LinearInterpolator lir = new LinearInterpolator();
        roundAnim.setInterpolator(lir);
        mediaPlayer = new MediaPlayer();
        // The end of mp3 playback, or a failed prepare, triggers the relive-card decision. If
        // playback is stopped, this step is not reached.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (coverImg != null) {
                    coverImg.clearAnimation();
                }
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_JUDGE_RELIVE_CARD);
                }
            }
        });
        // Registers this layout as the callback, whose onReliveSuccess and onReliveError are
        // implemented below.
        reliveCardPresenter = new ReliveCardPresenter2(this);

    }

    /**
     * Bumps the play token so an in-flight prepare will not start, stops audio that is already
     * playing, and removes every pending step. resume only clears the flag and re-posts nothing,
     * so removed steps do not run again on their own.
     */
    public void pause() {
        synchronized (playerLock) {
            paused = true;
            playToken++;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void resume() {
        paused = false;
    }

    /**
     * A correct answer only notifies the listener. A wrong or missing answer shows the
     * KnickoutLayout overlay, offering the relive card only when lifeCount is above 0 and
     * reliveCardUsedTimes is below 2; otherwise the overlay shows a reason and onWrongNoRelive
     * fires. For example, lifeCount 3 with 2 used hides the card, and lifeCount 0 hides it
     * whatever the used count.
     */
    private void judgeUseReliveCard() {
        Log.d(TAG, "devTest handleMsgJudgeUseReliveCard");
        // Stops and resets only if audio is still playing here; otherwise the player keeps its
        // state until resetViews resets it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (TextUtils.isEmpty(selectedAnswer) || !selectedAnswer.equals(songQuestion.correctAnswer)) {
            if (UserInfoManager.getInstance().getUserInfo().getLifeCount() <= 0) {
                knickoutLayout.hideReliveCard();
                knickoutLayout.setUseReliveCardHintString(getContext().getString(R.string.has_no_relive_card));
                if (listener != null) {
                    listener.onWrongNoRelive();
                }
            } else if (reliveCardUsedTimes >= 2) {
                knickoutLayout.hideReliveCard();
                knickoutLayout.setUseReliveCardHintString(getContext().getString(R.string.has_used_two_relivecard));
                if (listener != null) {
                    listener.onWrongNoRelive();
                }
            } else {
                // No listener call is made when a relive is offered; the outcome comes later from
                // onReliveCardClick or onCloseClick.
                knickoutLayout.setUseReliveCardHintString(getContext().getString(R.string.can_use_relivecard));
                knickoutLayout.showReliveCard();
            }
            // The shown card count is clamped at zero, so a negative lifeCount displays 0.
            if (UserInfoManager.getInstance().getUserInfo().getLifeCount() >= 0) {
                knickoutLayout.setReliveCardNumber(UserInfoManager.getInstance().getUserInfo().getLifeCount());
            } else {
                knickoutLayout.setReliveCardNumber(0);
            }
            knickoutLayout.setReliveCardCode(UserInfoManager.getInstance().getUserInfo().getGuesssongReliveCode());
            // Removing first prevents a second add, which addView rejects for a view that already
            // has a parent. Re-adding also puts the overlay last, so it draws above the other
            // children.
            removeView(knickoutLayout);
            addView(knickoutLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (listener != null) {
            listener.onAnswerCorrect();
        }
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setQuestionProgress(int index, int total) {
        this.questionIndex = index;
        this.questionTotal = total;
    }

    public void setReliveCardUsedTimes(int reliveCardUsedTimes) {
        this.reliveCardUsedTimes = reliveCardUsedTimes;
    }

    public void setOnPublishCorrectAnswerListener(OnPublishCorrectAnswerListener listener) {
        this.listener = listener;
    }

    /**
     * First step: flips the hint text from 0 to 90 degrees about its X axis over one second,
     * leaving it edge-on. Only when that finishes does it post the song-zone step. resetViews sets
     * rotationX back to 0 for the next question.
     */
    private void startHintAnim() {
        Log.d(TAG, "devTest handleMsgStartPublishHintAnim");
        ObjectAnimator anim = ObjectAnimator.ofFloat(publishHintTv, "rotationX", 0, 90);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "devTest handleMsgStartPublishHintAnim onAnimationEnd");
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_START_YUANCHANG_ANIM);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(1000);
        anim.start();
    }

    /**
     * Second step: makes the container and song zone visible and slides the zone into place over
     * two seconds. When the slide ends, the cover starts spinning, the mp3 is prepared and played
     * on a worker thread, and the banner step is posted one second later, however playback goes.
     */
    private void startYuanchangAnim() {
        Log.d(TAG, "devTest handleMsgStartYuanchangAnim ");
        if (yuanchangAndCorrectContainer != null && yuanchangAndCorrectContainer.getVisibility() != VISIBLE) {
            yuanchangAndCorrectContainer.setVisibility(VISIBLE);
        }
        if (yuanchangZone != null && yuanchangZone.getVisibility() != VISIBLE) {
            yuanchangZone.setVisibility(VISIBLE);
        }
        // Arguments are fromX, toX, fromY and toY relative to the parent: X stays 0 while Y moves
        // from 1 (a full parent height below) to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "devTest handleMsgStartYuanchangAnim onAnimationEnd");
                // 开始播放当前的歌曲
                // 开始播放歌曲。显示原唱图标的动画
                coverImg.startAnimation(roundAnim);
                // 播放音乐
                final int token = playToken;
                // With no question set, no audio is prepared and the judgement step is never
                // posted from here.
                if (songQuestion != null) new Thread() {
                    public void run() {
                        try {
                            // prepare() blocks, so the source is set and prepared on a separate
                            // thread. setDataSource needs the idle state that resetViews sets up.
                            // IOException and IllegalStateException are caught.
                            mediaPlayer.setDataSource(songQuestion.mp3Url);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.prepare();
                            // The token test and start share the lock, so pause cannot run between
                            // them.
                            synchronized (playerLock) {
                                if (token == playToken) {
                                    mediaPlayer.start();
                                }
                            }
                        } catch (IOException e) {
                            Log.d(TAG, "devTest handleMsgStartYuanchangAnim e.getMessage() : " + e.getMessage());
                            e.printStackTrace();
                            synchronized (playerLock) {
                                // A failed load still moves on to the judgement, unless the layout
                                // was reset or paused since the token was captured.
                                if (token == playToken && handler != null) {
                                    handler.sendEmptyMessage(MSG_JUDGE_RELIVE_CARD);
                                }
                            }
                        } catch (IllegalStateException e) {
                            Log.d(TAG, "devTest handleMsgStartYuanchangAnim e.getMessage() : " + e.getMessage());
                        }
                    }
                }.start();
                // 显示答对或答错的动画
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_START_CORRECT_WRONG_ANIM, 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        yuanchangZone.startAnimation(translateAnimation);


    }

    /**
     * Last visual step: shows the banner zone and slides it up from one parent height below over
     * one second. Its listener is empty, so the chain continues only through audio completion or a
     * load failure.
     */
    private void startCorrectOrWrongAnim() {
        Log.d(TAG, "devTest handleMsgStartCorrectOrWrongAnim ");
        if (yuanchangAndCorrectContainer != null && yuanchangAndCorrectContainer.getVisibility() != VISIBLE) {
            yuanchangAndCorrectContainer.setVisibility(VISIBLE);
        }

        if (correctOrWrongZone != null && correctOrWrongZone.getVisibility() != VISIBLE) {
            correctOrWrongZone.setVisibility(VISIBLE);
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        correctOrWrongZone.startAnimation(translateAnimation);
    }

    /**
     * Runs the steps on the thread that created the layout. The soft reference lets the layout be
     * collected while messages are queued, and a cleared reference turns each message into a
     * no-op.
     */
    private static final class PublishHandler extends Handler {
        private SoftReference<PublishCorrectAnswerLayout> layoutRef = null;

        public PublishHandler(PublishCorrectAnswerLayout layout) {
            layoutRef = new SoftReference<PublishCorrectAnswerLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            // While paused, messages are dropped, not deferred.
            if (layoutRef != null && layoutRef.get() != null && layoutRef.get().paused) {
                return;
            }
            switch (msg.what) {
                case MSG_START_HINT_ANIM:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().startHintAnim();
                    }
                    break;
                case MSG_START_YUANCHANG_ANIM:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().startYuanchangAnim();
                    }
                    break;
                case MSG_START_CORRECT_WRONG_ANIM:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().startCorrectOrWrongAnim();
                    }
                    break;
                case MSG_JUDGE_RELIVE_CARD:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().judgeUseReliveCard();
                    }
                    break;
            }
        }
    }


    public void setSongQuestion(SongQuestionBean songQuestion) {
        this.songQuestion = songQuestion;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    /**
     * Entry point for one question: it clears the previous state, fills in the texts, then colours
     * the three answers by comparing each button's text. With no selection only the correct answer
     * is marked. A wrong selection marks the picked answer wrong and the correct one correct. A
     * correct selection marks only the picked answer. All other buttons are grey. answerBackup
     * must hold at least three entries. The reveal chain starts three seconds later.
     */
    public void showAnswerResult() {
        resetViews();
        if (songQuestion != null) {
            ImageUtils.displayImage(getContext(), songQuestion.mp3CoverUrl, coverImg);
            currentQuestionIndexTv.setText(String.valueOf(questionIndex + 1) + "/" + String.valueOf(questionTotal));
            musicTitleTv.setText(songQuestion.singName);
            musicSongerTv.setText(songQuestion.author);
            questionTv.setText(songQuestion.title);
            answer1Tv.setText(songQuestion.answerBackup.get(0));
            answer2Tv.setText(songQuestion.answerBackup.get(1));
            answer3Tv.setText(songQuestion.answerBackup.get(2));
            if (TextUtils.isEmpty(selectedAnswer)) {
                // 没有选择答案，都显示为错误,并且显示正确答案
                correctOrWrongTv.setText(getContext().getString(R.string.answer_wrong));
                correctOrWrongTv.setBackgroundResource(R.drawable.shape_answer_wrong);
                if (answer1Tv.getText().toString().equals(songQuestion.correctAnswer)) {
                    answer1Tv.setBackgroundResource(R.drawable.shape_answer_correct);
                } else {
                    answer1Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                }
                if (answer2Tv.getText().toString().equals(songQuestion.correctAnswer)) {
                    answer2Tv.setBackgroundResource(R.drawable.shape_answer_correct);
                } else {
                    answer2Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                }
                if (answer3Tv.getText().toString().equals(songQuestion.correctAnswer)) {
                    answer3Tv.setBackgroundResource(R.drawable.shape_answer_correct);
                } else {
                    answer3Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                }
            } else if (!selectedAnswer.equals(songQuestion.correctAnswer)) {
                // 选择答案错误
                correctOrWrongTv.setText(getContext().getString(R.string.answer_wrong));
                correctOrWrongTv.setBackgroundResource(R.drawable.shape_answer_wrong);
                // The selection is checked first; in this branch it differs from the correct
                // answer, so no button can match both.
                if (answer1Tv.getText().toString().equals(selectedAnswer)) {
                    answer1Tv.setBackgroundResource(R.drawable.shape_answer_wrong);
                } else if (answer1Tv.getText().toString().equals(songQuestion.correctAnswer)) {
                    answer1Tv.setBackgroundResource(R.drawable.shape_answer_correct);
                } else {
                    answer1Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                }
                if (answer2Tv.getText().toString().equals(selectedAnswer)) {
                    answer2Tv.setBackgroundResource(R.drawable.shape_answer_wrong);
                } else if (answer2Tv.getText().toString().equals(songQuestion.correctAnswer)) {
                    answer2Tv.setBackgroundResource(R.drawable.shape_answer_correct);
                } else {
                    answer2Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                }
                if (answer3Tv.getText().toString().equals(selectedAnswer)) {
                    answer3Tv.setBackgroundResource(R.drawable.shape_answer_wrong);
                } else if (answer3Tv.getText().toString().equals(songQuestion.correctAnswer)) {
                    answer3Tv.setBackgroundResource(R.drawable.shape_answer_correct);
                } else {
                    answer3Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                }
            } else {
                // 选择答案正确
                correctOrWrongTv.setText(getContext().getString(R.string.answer_correct));
                correctOrWrongTv.setBackgroundResource(R.drawable.shape_answer_correct);
                if (answer1Tv.getText().toString().equals(selectedAnswer)) {
                    answer1Tv.setBackgroundResource(R.drawable.shape_answer_correct);
                } else {
                    answer1Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                }
                if (answer2Tv.getText().toString().equals(selectedAnswer)) {
                    answer2Tv.setBackgroundResource(R.drawable.shape_answer_correct);
                } else {
                    answer2Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                }
                if (answer3Tv.getText().toString().equals(selectedAnswer)) {
                    answer3Tv.setBackgroundResource(R.drawable.shape_answer_correct);
                } else {
                    answer3Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                }
            }
        }
        // Reported even when no question was set, in which case the texts keep their previous
        // values.
        if (listener != null) {
            listener.onResultShown();
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_START_HINT_ANIM, 3 * 1000);
        }
    }

    /**
     * Returns the layout to its pre-reveal state: hides the animated zones, unflips the hint and
     * detaches the overlay. It also resets the player to idle so the next setDataSource is
     * accepted. The token is bumped under the lock in the same step, so a prepare still running
     * for the old question will not start playback.
     */
    public void resetViews() {
        if (yuanchangAndCorrectContainer != null && yuanchangAndCorrectContainer.getVisibility() != GONE) {
            yuanchangAndCorrectContainer.setVisibility(GONE);
        }
        if (yuanchangZone != null && yuanchangZone.getVisibility() != GONE) {
            yuanchangZone.setVisibility(GONE);
        }
        if (correctOrWrongZone != null && correctOrWrongZone.getVisibility() != GONE) {
            correctOrWrongZone.setVisibility(GONE);
        }
        publishHintTv.setRotationX(0);
        int knickoutIndex = indexOfChild(knickoutLayout);
        if (knickoutIndex >= 0) {
            removeViewAt(knickoutIndex);
        }
        if (mediaPlayer != null) {
            synchronized (playerLock) {
                playToken++;
                mediaPlayer.reset();
            }
        }
    }

    /**
     * Asks the presenter to spend one relive card for stageId; the result arrives in
     * onReliveSuccess or onReliveError.
     */
    @Override
    public void onReliveCardClick() {
        if (reliveCardPresenter != null) {
            reliveCardPresenter.useReliveCard(CBApp.getAppContext(), UserUtils.getMD5Token(CBApp.getAppContext()), stageId);
        }
    }

    @Override
    public void onCloseClick() {
        if (listener != null) {
            listener.onGiveUp();
        }
    }

    @Override
    public void onShareClick(SHARE_MEDIA platform) {
        // Shares with a bundled image as the icon plus the current user's nickname, id and number.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.today_song);
        Bitmap icon = bitmapDrawable.getBitmap();
        ShareUtils.share(getContext(), platform, shareListener, "http://m.share.example/guesssongs/shareSongs?",
                icon, UserInfoManager.getInstance().getUserInfo().getNickname(), UserInfoManager.getInstance().getUserInfo().getUserId(),
                UserInfoManager.getInstance().getUserInfo().getUserNo());
    }

    /**
     * Lowers the stored card count by one before telling the listener. reliveCardUsedTimes is not
     * changed here; only setReliveCardUsedTimes updates it.
     */
    @Override
    public void onReliveSuccess() {
        UserInfoManager.getInstance().setReliveCardCount(UserInfoManager.getInstance().getUserInfo().getLifeCount() - 1, true);
        if (listener != null) {
            listener.onReliveCardUsed();
        }
    }

    /**
     * The code and message are not used: the user sees a generic server-error toast and the
     * overlay stays up.
     */
    @Override
    public void onReliveError(int code, String msg) {
        ToastUtils.show(getContext(), getContext().getString(R.string.server_error));
    }

    /**
     * onResultShown follows colouring, onAnswerCorrect and onWrongNoRelive come from the
     * judgement, onReliveCardUsed follows a successful relive, and onGiveUp fires when the overlay
     * is closed.
     */
    public interface OnPublishCorrectAnswerListener {
        void onResultShown();

        void onGiveUp();

        void onAnswerCorrect();

        void onWrongNoRelive();

        void onReliveCardUsed();
    }

    /**
     * Share outcome callbacks; each shows a toast except onStart.
     */
    public UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            ToastUtils.show(getContext(), "分享成功");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error text shown is the throwable's toString.
            ToastUtils.show(getContext(), t.toString());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

            ToastUtils.show(getContext(), "取消分享");

        }
    };
}
