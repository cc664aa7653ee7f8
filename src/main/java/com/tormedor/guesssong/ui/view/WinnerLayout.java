/*
 * Shows a round's result. showWinnerScore shows the slogan zone and requests the score through
 * ReliveCardPresenter. Three seconds later it flips the slogan zone away over one second, then
 * shows the score zone with coins won, participant count and a two-column grid of the round's
 * questions. The request answers through onSuccess or onFailure, which store the result and
 * refresh the text if the score zone is visible. A grid tap opens VideoPlayerActivity for that
 * question's video, and the share view opens a share popup. Timing runs through a handler that
 * drops messages while paused.
 */
package com.tormedor.guesssong.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.bean.AnswerResultBean;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.adapter.SongQuestionAdapter;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.guesssong.callback.ItemClickListener;
import com.tormedor.guesssong.presenter.ReliveCardPresenter;
import com.tormedor.guesssong.ui.activity.SharePopup;
import com.tormedor.guesssong.ui.activity.VideoPlayerActivity;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.ViewUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 如果有人答对，展示答对的人数和各首题的得分情况
 * <p/>
 */
public class WinnerLayout extends FrameLayout implements View.OnClickListener, ReliveCardPresenter.ReliveCallback,ItemClickListener {

    private static final String TAG = "WinnerLayout";

    /**
     * 口号翻转
     */
    private static final int MSG_FLIP_OUT = 171;

    /**
     * 显示积分
     */
    private static final int MSG_SHOW_SCORE = 172;

    private Activity activity;

    /**
     * 口号区
     */
    private ViewGroup sloganZone;

    /**
     * 得分和回顾区
     */
    private ViewGroup scoreZone;

    /**
     * 这里包括多少小伙伴参加
     */
    private TextView winnerHint;

    /**
     * 显示获得的金币数
     */
    private TextView bounceNumber;

    /**
     * 显示单位
     */
    private TextView unitView;

    /**
     * 各个题目的界面
     */
    private RecyclerView reviewGridView;

    private SongQuestionAdapter reviewAdapter;

    // 分享
    private View shareButton;


    /**
     * 获得积分的回调消息
     */
    private AnswerResultBean answerResult;

    /**
     * 本轮的各个题目
     */
    private List<SongQuestionBean> songQuestions = new ArrayList<>();

    public interface WinnerListener {

        /**
         * 回顾区视频正在打开
         */
        public void onVideoOpening();

        /**
         * 显示答题情况
         */
        public void onScoreShowing();

    }

    /**
     * Clears every queued step; resume only lifts the flag, so a flip or score display removed
     * here is not rescheduled.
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
    private static final class WinnerHandler extends Handler {

        private SoftReference<WinnerLayout> layoutRef = null;

        public WinnerHandler(WinnerLayout winnerLayout) {
            // A soft reference, so queued messages don't on their own keep the layout alive.
            layoutRef = new SoftReference<>(winnerLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while paused are dropped, not kept.
            if (layoutRef != null && layoutRef.get() != null && layoutRef.get().paused) {
                return;
            }
            switch (msg.what) {
                case MSG_FLIP_OUT:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().flipSloganZone();
                    }
                    break;

                case MSG_SHOW_SCORE:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().showScoreZone();
                    }
                    break;

            }
        }
    }

    /**
     * Handler
     */
    private WinnerHandler handler = new WinnerHandler(this);


    /**
     * 回调监听
     */
    private WinnerListener listener;

    private boolean paused = false;

    public WinnerLayout(Context context) {
        this(context, null);
    }

    public WinnerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 分享弹出框
     */
    private SharePopup sharePopup;

    public WinnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity; it is needed for overridePendingTransition when a video
        // opens.
        activity = (Activity) context;
        inflate(CBApp.getAppContext(), R.layout.layout_winner, this);

        sloganZone = (ViewGroup) findViewById(R.id.slogan_zone);
        scoreZone = (ViewGroup) findViewById(R.id.winner_score_zone);
        winnerHint = (TextView) findViewById(R.id.winner_hint);
        bounceNumber = (TextView) findViewById(R.id.bounce_number);
        unitView = (TextView) findViewById(R.id.unit);
        // The unit label is set once, from the user info present when the layout is built.
        unitView.setText(UserInfoManager.getInstance().getUserInfo().getUnit());
        reviewGridView = (RecyclerView) findViewById(R.id.review_grid);
        // Two columns of question cards; the adapter gets this layout as its item click listener.
        reviewGridView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        reviewAdapter = new SongQuestionAdapter(this);
        reviewGridView.setAdapter(reviewAdapter);
        shareButton = findViewById(R.id.rl_share);
        shareButton.setOnClickListener(this);

        // The presenter reports back to this layout through onSuccess and onFailure.
        scoreRequester = new ReliveCardPresenter(this);

        String userNickName = UserInfoManager.getInstance().getUserInfo().getNickname();
        String userId = UserInfoManager.getInstance().getUserInfo().getUserId();
        Logger.d("showUserInfo+"+userNickName+"show+"+userId, new Object[0]);
        String shareUrl = "http://m.songshare.example/guesssongs/shareSongs?";
        // The share popup is built once per layout with the current user's nickname and id.
        sharePopup = new SharePopup(this.getContext(),(Activity)getContext(),shareUrl,userNickName,userId);
    }

    /**
     * 设置回调监听
     *
     * @param onWinnerListener 回调监听
     */
    public void setWinnerListener(WinnerListener onWinnerListener) {
        listener = onWinnerListener;
    }


    //分享
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            //分享点击响应
            case  R.id.rl_share:
                sharePopup.showPopupWindow();
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemClick(int position, View view) {
        if (listener != null) {
            // The listener is told before the player activity starts.
            listener.onVideoOpening();
        }

        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
        // The tapped card's position and size go to the player, with the video URL and title of
        // the question at the same position in songQuestions, the list given to the adapter.
        intent.putExtra("orig_x", ViewUtils.getViewLocation(view)[0]);
        intent.putExtra("orig_y", ViewUtils.getViewLocation(view)[1]);
        intent.putExtra("orig_width", view.getWidth());
        intent.putExtra("orig_height", view.getHeight());
        intent.putExtra("VIDEOURL", songQuestions.get(position).videoUrl);
        intent.putExtra("NAME", songQuestions.get(position).title);
        intent.putExtra("CHANNEL_IN", "WinnerLayout");
        getContext().startActivity(intent);
        // Zero for both animations turns off the default activity transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * stageId
     */
    private String stageId;

    /**
     * 设置所属的stage id
     */
    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setSongQuestionBeans(List<SongQuestionBean> songQuestionBeans) {
        // Kept by reference. showWinnerScore builds the request from it and showScoreZone hands it
        // to the adapter, so it is set before showWinnerScore.
        songQuestions = songQuestionBeans;
    }

    public void refreshScore() {

        // Until a result with a body arrives, a server-error toast appears instead of numbers;
        // onSuccess calls this again if the score zone is already visible.
        if (answerResult == null || answerResult.getDatabody() == null) {
            ToastUtils.showToast(CBApp.getAppContext(),CBApp.getAppContext().getString(R.string.server_error));
            return;
        }

        bounceNumber.setText(String.valueOf(answerResult.getDatabody().getMoney()));
        // The participant count fills the winner_pk_peoples format string.
        winnerHint.setText(String.format(CBApp.getAppContext().getString(R.string.winner_pk_peoples), answerResult.getDatabody().getCount()));
    }

    private void showScoreZone() {
        if (scoreZone != null
                && scoreZone.getVisibility() != VISIBLE) {
            // Reached only after the slogan flip ends.
            scoreZone.setVisibility(VISIBLE);
        }

        refreshScore();

        // The grid gets the current question list each time the score zone appears.
        reviewAdapter.setItems(songQuestions);
        reviewAdapter.notifyDataSetChanged();
    }

    private void flipSloganZone() {
        // A turn from 0 to 90 degrees about the X axis leaves the slogan zone edge-on;
        // showSloganZone sets it back to 0.
        ObjectAnimator rotateOutAnimator = ObjectAnimator.ofFloat(sloganZone,
                "rotationX", 0, 90);
        rotateOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (handler != null) {
                    // Posted when the flip ends, about four seconds after showWinnerScore; dropped
                    // if paused.
                    handler.sendEmptyMessage(MSG_SHOW_SCORE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateOutAnimator.setDuration(1000);
        rotateOutAnimator.start();
    }

    /**
     * 分数请求
     */
    private ReliveCardPresenter scoreRequester;

    /**
     * 向服务器发送请求获取赢家的分数
     */
    public void showWinnerScore() {
        showSloganZone();
        // The previous round's result and text are cleared so its numbers don't show while the new
        // request runs.
        answerResult = null;
        bounceNumber.setText("");
        winnerHint.setText("");

        if (scoreRequester != null) {
            StringBuilder questionBuilder = new StringBuilder();
            StringBuilder resultBuilder = new StringBuilder();
            // Builds two comma-separated lists, one question id and one "0" per question. Ids 11,
            // 12 and 13 give "11,12,13" and "0,0,0", and an empty list gives two empty strings.
            for (int i = 0; i < songQuestions.size(); i++) {
                questionBuilder.append(songQuestions.get(i).questionId);
                resultBuilder.append("0");

                if (i != songQuestions.size() - 1) {
                    questionBuilder.append(",");
                    resultBuilder.append(",");
                }
            }
            // The request below sends both lists with a literal 0 and the stage id from
            // setStageId.
            Log.d(TAG, "devTest startShowWinnerScore " + questionBuilder.toString());
            Log.d(TAG, "devTest startShowWinnerScore results " + resultBuilder.toString());

            // 抓取分数
            scoreRequester.useReliveCard(CBApp.getAppContext(), UserUtils.getMD5Token(CBApp.getAppContext()), 0,
                    questionBuilder.toString(),
                    resultBuilder.toString(), stageId);
        }

        // 通知外界
        if (listener != null) {
            // onScoreShowing fires at once, while the slogan zone is still showing, not when the
            // score zone appears.
            listener.onScoreShowing();
        }

        // 3秒后翻转口号区
        if (handler != null) {
            // The slogan zone stays for 3000 ms before the flip; pause removes this message.
            handler.sendEmptyMessageDelayed(MSG_FLIP_OUT, 3000);
        }
    }

    /**
     * 先显示口号
     */
    private void showSloganZone() {
        if (sloganZone != null
                && sloganZone.getVisibility() != VISIBLE) {
            sloganZone.setVisibility(VISIBLE);
        }

        // Reset because a previous round's flip left the zone at 90 degrees.
        sloganZone.setRotationX(0);

        // 隐藏积分先
        if (scoreZone != null
                && scoreZone.getVisibility() != GONE) {
            // The score zone stays hidden until the flip ends.
            scoreZone.setVisibility(GONE);
        }
    }

    /**
     * 请求分数失败
     *
     * @param statusCode 错误码
     * @param message    错误说明
     */
    @Override
    public void onFailure(int statusCode, String message) {
        // No result has arrived for this round, so the server-error toast appears.
        refreshScore();
    }

    @Override
    public void onSuccess(AnswerResultBean answerResultBean) {
        // A null result is ignored, leaving answerResult null.
        if (answerResultBean != null) {
            answerResult = answerResultBean;

            // 写入金币记录
            if (answerResult.getDatabody() != null) {
                // The coins won are added to the stored history total and then to the balance
                // through addMoney.
                double historyTotal = UserInfoManager.getInstance().getUserInfo().getHistoryTotal();
                UserInfoManager.getInstance().getUserInfo().setHistoryTotal(historyTotal + answerResult.getDatabody().getMoney());

                // 累加金币
                UserInfoManager.getInstance().addMoney(answerResultBean.getDatabody().getMoney(), true);
            }

            // 如果当前正在显示Score，刷新
            if (scoreZone != null && scoreZone.getVisibility() == VISIBLE) {
                // If the score zone is not visible yet, showScoreZone shows the stored result when
                // the flip ends.
                refreshScore();
            }
        }
    }

}
