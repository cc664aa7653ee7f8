/*
 * Plays a warm-up sequence. Each slogan group stays on screen for 2 seconds and then flips away
 * about the X axis over 1 second, and the next group follows. After the last group, a 3-2-1
 * countdown runs over 4 seconds and the listener is told when it ends. Each stage posts a message
 * to a handler holding the layout softly, and that message triggers the next stage. finishWarmUp
 * hides both zones, calls onWarmUpEnd and starts the chain. pause clears queued messages and
 * remembers the one due, which resume posts again along with any countdown end that came while
 * paused.
 */
package com.tormedor.guesssong.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.guesssong.bean.WarmUpSloganGroup;
import com.tormedor.guesssong.bean.WarmUpSloganItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 比赛正式开始前的动画效果
 * <p/>
 */
public class WarmUpLayout extends FrameLayout{

    /**
     * 显示下一组口号
     */
    private static final int MSG_SHOW_NEXT_SLOGAN = 198;

    /**
     * 口号播放完毕，开始倒计时
     */
    private static final int MSG_START_COUNTDOWN = 199;

    /**
     * 当前口号翻转出去
     */
    private static final int MSG_ROTATE_OUT = 200;

    /**
     * Groups are shown in order by currentIndex. setWarmUpSloganGroupList replaces the list
     * wholesale and may set it to null, in which case showNextSlogan goes straight to the
     * countdown.
     */
    private List<WarmUpSloganGroup> sloganGroups = new ArrayList<>();
    /**
     * Index of the group on screen. It is advanced after each rotate-out and reset to 0 when the
     * countdown starts, so a later run begins from the first group.
     */
    private int currentIndex = 0;

    /**
     * 设置回调
     */
    private WarmUpCallback listener = null;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the view.
     */
    private WarmUpHandler handler = new WarmUpHandler(this);

    private static class WarmUpHandler extends Handler {

        /**
         * A soft reference, so queued messages don't on their own keep the layout alive; every
         * branch checks it before use.
         */
        private SoftReference<WarmUpLayout> layoutRef = null;

        public WarmUpHandler(WarmUpLayout layout) {
            if (layout != null) {
                layoutRef = new SoftReference<>(layout);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // While paused, a message that arrives is held back and posted again on resume.
            if (layoutRef != null && layoutRef.get() != null && layoutRef.get().paused) {
                // Only one held message is kept, so a later one overwrites an earlier pendingWhat.
                layoutRef.get().pendingWhat = msg.what;
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_NEXT_SLOGAN:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().showNextSlogan();
                    }
                    break;

                case MSG_START_COUNTDOWN:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().startCountdown();
                    }
                    break;

                case MSG_ROTATE_OUT:
                    if (layoutRef != null && layoutRef.get() != null) {
                        layoutRef.get().rotateOutSlogan();
                    }
                    break;
            }
        }
    }

    /**
     * Read by the handler and by the countdown end callback to hold work back until resume.
     */
    private boolean paused = false;

    /**
     * Message held back by pause, posted again on resume. 0 means none.
     */
    private int pendingWhat = 0;

    /**
     * Set when the countdown ends while paused; delivered on resume.
     */
    private boolean countdownEndPending = false;

    /**
     * 暂停
     */
    public void pause() {
        // Removes pending messages, remembering which one was due, but doesn't cancel running
        // animators. A rotate-out already in flight still finishes and posts
        // MSG_SHOW_NEXT_SLOGAN, which is then held until resume because paused is set.
        paused = true;
        if (handler != null) {
            // Checked in this order, so if several kinds are queued only the first one found is
            // remembered; the removal below then clears them all.
            if (handler.hasMessages(MSG_ROTATE_OUT)) {
                pendingWhat = MSG_ROTATE_OUT;
            } else if (handler.hasMessages(MSG_SHOW_NEXT_SLOGAN)) {
                pendingWhat = MSG_SHOW_NEXT_SLOGAN;
            } else if (handler.hasMessages(MSG_START_COUNTDOWN)) {
                pendingWhat = MSG_START_COUNTDOWN;
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 继续
     */
    public void resume() {
        // Posts again the message held back by pause, and delivers a countdown end that came
        // while paused.
        paused = false;
        // The held countdown end is delivered before the held message is posted again.
        if (countdownEndPending) {
            countdownEndPending = false;
            if (listener != null) {
                listener.onCountdownEnd();
            }
        }
        if (pendingWhat != 0 && handler != null) {
            // Posted without the original delay, so a rotate-out that was due up to 2 seconds
            // later runs at once.
            handler.sendEmptyMessage(pendingWhat);
            pendingWhat = 0;
        }
    }

    /**
     * 口号区域
     */
    private LinearLayout sloganZone = null;

    /**
     * 倒计时区域
     */
    private TextView countdownText = null;

    public WarmUpLayout(Context context) {
        this(context, null);
    }

    public WarmUpLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarmUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with the application context and attached directly to this frame.
        inflate(CBApp.getAppContext(), R.layout.layout_warm_up, this);

        sloganZone = (LinearLayout) findViewById(R.id.slogan_zone);
        countdownText = (TextView) findViewById(R.id.countdown_tv);

    }

    /**
     * 开始比赛倒计时
     */
    private void startCountdown() {
        // Resetting here lets a later finishWarmUp start again from the first group.
        currentIndex = 0;

        sloganZone.setVisibility(GONE);
        countdownText.setVisibility(VISIBLE);

        // 从3倒数，0不显示
        ValueAnimator cdAnimator = ValueAnimator.ofInt(3, 0);
        // The value falls from 3 to 0, and the text only changes for values above 0, so "1" stays
        // on screen when 0 is reached.
        cdAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value > 0) {
                    countdownText.setText(String.valueOf(value));
                }
            }
        });

        cdAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs from onAnimationEnd. Nothing here cancels the animator, so this fires once
                // per startCountdown. While paused, the callback waits for resume.
                if (paused) {
                    countdownEndPending = true;
                    return;
                }
                if (listener != null) {
                    listener.onCountdownEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // 4000 ms covers the whole run from 3 to 0.
        cdAnimator.setDuration(4000);
        cdAnimator.start();
    }

    /**
     * 当前口号翻转出去
     */
    private void rotateOutSlogan() {

        ObjectAnimator rotateOutAnimator = null;
        if (sloganZone != null) {
            // Turns the zone from flat to edge-on about its X axis, hiding it; showNextSlogan sets
            // rotationX back to 0.
            rotateOutAnimator = ObjectAnimator.ofFloat(sloganZone, "rotationX", 0, 90);
            rotateOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The index is advanced only once the flip ends, so the old group stays loaded
                    // while it rotates away.
                    currentIndex++;

                    if (handler != null) {
                        // Posted even while paused; the handler then stores it in pendingWhat
                        // until resume.
                        handler.sendEmptyMessage(MSG_SHOW_NEXT_SLOGAN);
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

    }

    /**
     * 逐个播放口号
     */
    private void showNextSlogan() {
        // A null or empty list, or a negative index, skips the slogans and moves to the countdown.
        if (currentIndex < 0
                || sloganGroups == null
                || sloganGroups.isEmpty()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_START_COUNTDOWN);
            }
            return;
        }

        // Past the last group, for example index 3 with three groups, the sequence moves on to the
        // countdown.
        if (currentIndex >= sloganGroups.size()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_START_COUNTDOWN);
            }
            return;
        }

        // 填充口号
        loadSlogan(currentIndex);
        // The previous flip left rotationX at 90, so it is reset before the zone is shown.
        sloganZone.setRotationX(0);
        if (sloganZone != null
                && sloganZone.getVisibility() == GONE) {
            sloganZone.setVisibility(VISIBLE);
        }

        // 2秒后翻出去
        if (handler != null) {
            // Each group stays on screen for 2000 ms before the rotate-out message fires.
            handler.sendEmptyMessageDelayed(MSG_ROTATE_OUT, 2000);
        }
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setWarmUpListener(WarmUpCallback listener) {
        this.listener = listener;
    }

    /**
     * 填充一组口号
     */
    private void loadSlogan(int poi) {
        // An out-of-range position leaves the current views untouched.
        if (poi < 0 || poi >= sloganGroups.size()) {
            return;
        }

        WarmUpSloganGroup warmUpSloganGroup = sloganGroups.get(poi);
        if (warmUpSloganGroup == null) {
            return;
        }

        if (sloganZone != null
                && sloganZone.getChildCount() > 0) {
            // The previous group's views are cleared so groups don't stack up.
            sloganZone.removeAllViews();
        }

        int size = warmUpSloganGroup.getSize();
        for (int i = 0; i < size; i++) {
            WarmUpSloganItem sloganItem = warmUpSloganGroup.getItemOfIndex(i);
            // Null items and empty slogans are skipped, so a group can show fewer rows than
            // getSize reports.
            if (sloganItem == null
                    || TextUtils.isEmpty(sloganItem.slogan)) {
                continue;
            }

            // Inflated with sloganZone as the parent for layout parameters but not attached;
            // addView below attaches it at full width and wrapping height.
            View sloganView = LayoutInflater.from(getContext()).inflate(R.layout.layout_warm_up_item,
                    sloganZone, false);
            TextView sloganTv = (TextView) sloganView.findViewById(R.id.warm_up);
            sloganTv.setText(sloganItem.slogan);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sloganZone.addView(sloganView, lp);
        }
    }

    /**
     * 结束热身并开始播放口号
     */
    public void finishWarmUp() {
        // Both zones are hidden here; showNextSlogan makes the slogan zone visible again when it
        // loads a group.
        if (sloganZone != null) {
            sloganZone.setVisibility(GONE);
        }

        if (countdownText != null) {
            countdownText.setVisibility(GONE);
        }

        if (listener != null) {
            // The listener hears onWarmUpEnd before any slogan is shown.
            listener.onWarmUpEnd();
        }

        if (handler != null) {
            handler.sendEmptyMessage(MSG_SHOW_NEXT_SLOGAN);
        }
    }

    /**
     * 设置热身slogan
     *
     * @param warmUpSloganGroupList
     */
    public void setWarmUpSloganGroupList(List<WarmUpSloganGroup> warmUpSloganGroupList) {
        // The list is kept by reference, so later changes the caller makes to it show up in the
        // sequence.
        this.sloganGroups = warmUpSloganGroupList;
    }

    /**
     * 热身动画回调
     */
    public interface WarmUpCallback {

        /**
         * 热身动画播放完毕
         */
        public void onWarmUpEnd();

        /**
         * 倒计时结束
         */
        void onCountdownEnd();
    }
}
