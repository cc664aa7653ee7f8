/*
 * Connects VideoDetailActivity's annotated fields to views found under the given layout root, and
 * routes clicks on five views to its onViewClicked. Views are looked up by id; ButterKnife's
 * required lookups fail with the given description when a view is missing or of the wrong type.
 * The views that received listeners are kept in fields so unbind can remove those listeners and
 * then null every bound field, releasing the views.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.guesssong.ui.view.GoldLayout;
import com.tormedor.guesssong.ui.view.LoveView;
import com.tormedor.guide.view.FixedVideoView;
import com.tormedor.utils.RateTextCircularProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.hanks.library.bang.SmallBangView;

public class VideoDetailActivity_ViewBinding<T extends VideoDetailActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can clear the listener; of these five, only rl_start is also written to
     * a target field.
     */
    private View viewBack;

    private View viewIncome;

    private View viewReport;

    private View viewShare;

    private View viewLike;

    @UiThread
    public VideoDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImageView'", CircleImageView.class);
        target.mSmallLikeView = Utils.findRequiredViewAsType(source, R.id.like_heart, "field 'mSmallLikeView'", SmallBangView.class);
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_play_vew, "field 'mVideoPlayer'", FixedVideoView.class);
        target.mStartView = Utils.findRequiredViewAsType(source, R.id.start_view, "field 'mStartView'", ImageView.class);
        target.mGuideView = Utils.findRequiredView(source, R.id.guide_view, "field 'mGuideView'");
        target.mVideoThumbView = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mVideoThumbView'", ImageView.class);
        target.mLoveView = Utils.findRequiredViewAsType(source, R.id.love_view, "field 'mLoveView'", LoveView.class);
        target.mNickNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNickNameView'", TextView.class);
        target.mLikeNumView = Utils.findRequiredViewAsType(source, R.id.like_number, "field 'mLikeNumView'", TextView.class);
        target.mReStartView = Utils.findRequiredViewAsType(source, R.id.re_start_view, "field 'mReStartView'", ImageView.class);
        target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'mCircularProgressBar'", RateTextCircularProgressBar.class);
        target.mGoldLayout = Utils.findRequiredViewAsType(source, R.id.gold_layout, "field 'mGoldLayout'", GoldLayout.class);
        View view;
        // rl_start is both a bound field and a click source, so one lookup fills mIncomeView and
        // registers the listener.
        view = Utils.findRequiredView(source, R.id.rl_start, "field 'mIncomeView' and method 'onViewClicked'");
        target.mIncomeView = view;
        viewIncome = view;
        // All five listeners are debouncing ones, so a click that comes right after another is
        // dropped instead of reaching onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_report, "method 'onViewClicked'");
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.like_layout, "method 'onViewClicked'");
        viewLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice is an error and throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields stops the activity from holding views after unbind; any later use of
        // them in the activity then finds null.
        target.mAvatarImageView = null;
        target.mSmallLikeView = null;
        target.mVideoPlayer = null;
        target.mStartView = null;
        target.mGuideView = null;
        target.mVideoThumbView = null;
        target.mLoveView = null;
        target.mNickNameView = null;
        target.mLikeNumView = null;
        target.mReStartView = null;
        target.mCircularProgressBar = null;
        target.mGoldLayout = null;
        target.mIncomeView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        viewIncome.setOnClickListener(null);
        viewIncome = null;

        viewBack.setOnClickListener(null);
        viewBack = null;

        viewReport.setOnClickListener(null);
        viewReport = null;

        viewShare.setOnClickListener(null);
        viewShare = null;

        viewLike.setOnClickListener(null);
        viewLike = null;

        this.target = null;
    }
}
