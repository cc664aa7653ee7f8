/*
 * Plays a question's sing video and, near its end, slides in the question with three answers while
 * counting down the remaining seconds. playQuestion resets the answer views, fills in the texts
 * and starts the video from a cached file or its URL. It then posts two messages to
 * SongSingHandler: one reveals the question zone, and the other starts a countdown in seconds that
 * reschedules itself. Only one answer can be picked per question; the pick is highlighted and
 * reported, and at zero seconds onTimeUp receives whatever was picked. pause drops every pending
 * message, and the handler ignores new ones until resume.
 */
package com.tormedor.guesssong.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.guesssong.cache.SongCache;
import com.tormedor.guide.view.FixedVideoView;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * @className SongSingVideoLayout
 * <p>
 * 播放视频的布局文件
 */

public class SongSingVideoLayout extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "SongSingVideoLayout";
    /**
     * Message codes handled by SongSingHandler.
     */
    private static final int MSG_SHOW_QUESTION = 200;
    private static final int MSG_COUNTDOWN = 201;
    private FixedVideoView videoView;
    private View questionAndAnswersZone;
    private SongSingHandler handler;
    private SongSingVideoListener videoListener;
    private TextView questionTv;
    private TextView answer1Tv;
    private TextView answer2Tv;
    private TextView answer3Tv;
    private TextView leftTimeTv;
    private TextView currentQuestionIndexTv;
    private SongQuestionBean songQuestion;
    /**
     * An empty string means no pick yet. resetAnswerViews restores that at the start of each
     * question, and onClick accepts a pick only while it is empty.
     */
    private String selectedAnswer;
    /**
     * Zero-based; shown as questionIndex + 1 over questionTotal.
     */
    private int questionIndex;
    private int questionTotal;
    /**
     * While true, SongSingHandler ignores every message.
     */
    private boolean paused = false;

    public SongSingVideoLayout(Context context) {
        this(context, null);
    }

    public SongSingVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongSingVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(CBApp.getAppContext(), R.layout.layout_song_sing, this);
        handler = new SongSingHandler(this);
        videoView = (FixedVideoView) findViewById(R.id.video_view);
        questionAndAnswersZone = findViewById(R.id.lefttime_question_and_answers_zone);
        questionTv = (TextView) findViewById(R.id.question_tv);
        currentQuestionIndexTv = (TextView) findViewById(R.id.current_question_index);
        answer1Tv = (TextView) findViewById(R.id.answer1_tv);
        answer1Tv.setOnClickListener(this);
        answer2Tv = (TextView) findViewById(R.id.answer2_tv);
        answer2Tv.setOnClickListener(this);
        answer3Tv = (TextView) findViewById(R.id.answer3_tv);
        answer3Tv.setOnClickListener(this);
        leftTimeTv = (TextView) findViewById(R.id.left_time_tv);
    }

    public void setSongQuestionBean(SongQuestionBean songQuestion) {
        this.songQuestion = songQuestion;
    }

    /**
     * @param index 索引
     * @param total 总索引
     */
    public void setQuestionProgress(int index, int total) {
        this.questionIndex = index;
        this.questionTotal = total;
    }

    /**
     * Removing the pending reveal and the next countdown tick ends the countdown chain. resume
     * only clears the flag and does not re-post either one. The video itself is not paused here.
     */
    public void pause() {
        paused = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void resume() {
        paused = false;
    }

    /**
     * Dispatches on the thread that created the layout. It holds the layout softly and treats a
     * null or cleared reference as a no-op.
     */
    private static class SongSingHandler extends Handler {
        private SoftReference<SongSingVideoLayout> layoutRef;

        public SongSingHandler(SongSingVideoLayout layout) {
            if (layout != null) {
                layoutRef = new SoftReference<SongSingVideoLayout>(layout);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (layoutRef != null && layoutRef.get() != null && layoutRef.get().paused) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_QUESTION:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().showQuestionZone();
                    }
                    break;
                case MSG_COUNTDOWN:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().onCountdownTick(msg.arg1);
                    }
                    break;
            }
        }
    }

    /**
     * Handles one countdown second. Only values from 1 to 10 are drawn, so a 30-second countdown
     * keeps its initial "10" until the tick for 10 arrives. At 0 or below, onTimeUp fires with the
     * current pick, which is empty if nothing was chosen. Every tick reports onLeftTimeChanged.
     * The next tick is scheduled one second later only while leftTime is at least 1, so starting
     * from 30 the chain runs 31 ticks and stops after 0.
     */
    private void onCountdownTick(int leftTime) {
        if (leftTime > 0 && leftTime <= 10) {
            leftTimeTv.setText(String.valueOf(leftTime));
        }
        if (leftTime <= 0 && videoListener != null) {
            videoListener.onTimeUp(selectedAnswer);
        }
        if (videoListener != null) {
            videoListener.onLeftTimeChanged(leftTime);
        }
        if (leftTime >= 1) {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN);
            msg.arg1 = leftTime - 1;
            handler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Makes the question zone visible and slides it up from one parent height below into place
     * over two seconds.
     */
    private void showQuestionZone() {
        if (questionAndAnswersZone != null && questionAndAnswersZone.getVisibility() != VISIBLE) {
            questionAndAnswersZone.setVisibility(VISIBLE);
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(2000);
        questionAndAnswersZone.startAnimation(translateAnimation);
    }

    public void setSongVideoListener(SongSingVideoListener l) {
        videoListener = l;
    }

    /**
     * 播放问题的视频文件
     */
    public void playQuestion(String path) {
        resetAnswerViews();
        questionTv.setText(songQuestion.title);
        answer1Tv.setText(songQuestion.answerBackup.get(0));
        answer2Tv.setText(songQuestion.answerBackup.get(1));
        answer3Tv.setText(songQuestion.answerBackup.get(2));
        currentQuestionIndexTv.setText(String.valueOf(questionIndex + 1) + "/" + String.valueOf(questionTotal));
        // The local file is used only when the path is non-empty, the file exists and SongCache
        // still lists the video URL; otherwise the video streams from videoUrl.
        if (TextUtils.isEmpty(path) || !new File(path).exists() || !SongCache.getInstance().containsSong(songQuestion.videoUrl)) {
            videoView.setVideoPath(songQuestion.videoUrl);
        } else {
            Log.d(TAG, "devTest playSingVideo " + path);
            videoView.setVideoPath(path);
        }
        videoView.start();
        if (handler != null) {
            // duration is in milliseconds, and the question appears 12 seconds before the end, so
            // 30000 reveals it at 18000. A duration under 12 seconds gives a negative delay, which
            // Handler treats as zero, so the question shows at once.
            handler.sendEmptyMessageDelayed(MSG_SHOW_QUESTION, songQuestion.duration - 12 * 1000L);
            Message msg = handler.obtainMessage(MSG_COUNTDOWN);
            // The countdown starts at the whole seconds of duration, truncated (30500 gives 30),
            // and its first tick runs without delay.
            msg.arg1 = (int) (songQuestion.duration / 1000);
            handler.sendMessage(msg);
        }
    }

    /**
     * Clears the pick, hides the question zone, greys all three answers and resets the timer text
     * to 10, matching the first value onCountdownTick draws.
     */
    private void resetAnswerViews() {
        selectedAnswer = "";
        if (questionAndAnswersZone != null && questionAndAnswersZone.getVisibility() != GONE) {
            questionAndAnswersZone.setVisibility(GONE);
        }
        answer1Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
        answer2Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
        answer3Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
        if (leftTimeTv != null) {
            leftTimeTv.setText(String.valueOf(10));
        }
    }

    /**
     * Each answer accepts only the first tap per question; the listener is told before the
     * highlight is drawn.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer1_tv:
                if (!hasSelectedAnswer()) {
                    selectedAnswer = answer1Tv.getText().toString();
                    if (videoListener != null) {
                        videoListener.onAnswerSelected(selectedAnswer);
                    }
                    highlightSelected(selectedAnswer);
                }
                break;
            case R.id.answer2_tv:
                if (!hasSelectedAnswer()) {
                    selectedAnswer = answer2Tv.getText().toString();
                    if (videoListener != null) {
                        videoListener.onAnswerSelected(selectedAnswer);
                    }
                    highlightSelected(selectedAnswer);
                }
                break;
            case R.id.answer3_tv:
                if (!hasSelectedAnswer()) {
                    selectedAnswer = answer3Tv.getText().toString();
                    if (videoListener != null) {
                        videoListener.onAnswerSelected(selectedAnswer);
                    }
                    highlightSelected(selectedAnswer);
                }
                break;
        }
    }

    private boolean hasSelectedAnswer() {
        return !TextUtils.isEmpty(selectedAnswer);
    }

    /**
     * Matches by displayed text, checking the buttons in order, so if two buttons share a text the
     * first one wins. An answer matching no button greys all three, and an empty answer leaves the
     * backgrounds unchanged.
     */
    private void highlightSelected(String answer) {
        if (!TextUtils.isEmpty(answer)) {
            if (answer.equals(answer1Tv.getText().toString())) {
                answer1Tv.setBackgroundResource(R.drawable.shape_selected_answer_bg);
                answer2Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                answer3Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
            } else if (answer.equals(answer2Tv.getText().toString())) {
                answer1Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                answer2Tv.setBackgroundResource(R.drawable.shape_selected_answer_bg);
                answer3Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
            } else if (answer.equals(answer3Tv.getText().toString())) {
                answer1Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                answer2Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                answer3Tv.setBackgroundResource(R.drawable.shape_selected_answer_bg);
            } else {
                answer1Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                answer2Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
                answer3Tv.setBackgroundResource(R.drawable.bg_white_gray_shape);
            }
        }
    }

    public interface SongSingVideoListener {
        void onLeftTimeChanged(int leftTime);

        void onAnswerSelected(String selectedAnswer);

        void onTimeUp(String selectedAnswer);

        void onVideoComplete();
    }
}
