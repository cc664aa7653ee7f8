/*
 * Binds HorizontalVideoActiviy's @BindView fields to views found in source. Clicks on five views
 * (the like heart, the income area, back, report and share) go to the activity's single
 * onViewClicked, which switches on the view id. Back, report and share have no field in the
 * activity, so only this class keeps them, for unbind to detach. unbind nulls every bound field,
 * every listener view and finally target, so a second call throws IllegalStateException.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.guesssong.ui.view.GoldLayout;
import com.tormedor.guesssong.ui.view.HorizontalVideoPlayer;
import com.tormedor.guesssong.ui.view.LoveView;
import com.tormedor.utils.RateTextCircularProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.hanks.library.bang.SmallBangView;

public class HorizontalVideoActiviy_ViewBinding<T extends HorizontalVideoActiviy> implements Unbinder {
    protected T target;

    /**
     * These five views are kept only for unbind; the activity's own mSmallLikeView and mIncomeView
     * point at the same like-heart and income objects but are nulled separately.
     */
    private View likeHeartView;
    private View startView;
    private View reportView;
    private View backView;
    private View shareView;

    @UiThread
    public HorizontalVideoActiviy_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or has the wrong type, and
        // the message names the field passed here.
        target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImageView'", CircleImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.like_heart, "field 'mSmallLikeView' and method 'onViewClicked'");
        target.mSmallLikeView = Utils.castView(view, R.id.like_heart, "field 'mSmallLikeView'", SmallBangView.class);
        likeHeartView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until the current click's frame has passed, so a rapid double tap on the heart toggles
        // the like once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_play_vew, "field 'mVideoPlayer'", HorizontalVideoPlayer.class);
        target.mGuideView = Utils.findRequiredView(source, R.id.guide_view, "field 'mGuideView'");
        target.mLoveView = Utils.findRequiredViewAsType(source, R.id.love_view, "field 'mLoveView'", LoveView.class);
        target.mNickNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNickNameView'", TextView.class);
        target.mLikeNumView = Utils.findRequiredViewAsType(source, R.id.like_number, "field 'mLikeNumView'", TextView.class);
        target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'mCircularProgressBar'", RateTextCircularProgressBar.class);
        target.mGoldLayout = Utils.findRequiredViewAsType(source, R.id.gold_layout, "field 'mGoldLayout'", GoldLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_start, "field 'mIncomeView' and method 'onViewClicked'");
        // There is no cast here because the activity declares mIncomeView as a plain View.
        target.mIncomeView = view;
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mPlayNumView = Utils.findRequiredViewAsType(source, R.id.play_number, "field 'mPlayNumView'", TextView.class);
        target.mDescribeView = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mDescribeView'", TextView.class);
        // Back is bound only for its click, which is why the description names just the method.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_report, "method 'onViewClicked'");
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
        shareView = view;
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
        // target is nulled at the end, so calling unbind twice fails here rather than on the
        // already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAvatarImageView = null;
        target.mSmallLikeView = null;
        target.mVideoPlayer = null;
        target.mGuideView = null;
        target.mLoveView = null;
        target.mNickNameView = null;
        target.mLikeNumView = null;
        target.mCircularProgressBar = null;
        target.mGoldLayout = null;
        target.mIncomeView = null;
        target.mPlayNumView = null;
        target.mDescribeView = null;

        // Removing the listeners means the views no longer reach the anonymous listeners, which
        // capture target.
        likeHeartView.setOnClickListener(null);
        likeHeartView = null;
        startView.setOnClickListener(null);
        startView = null;
        backView.setOnClickListener(null);
        backView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        shareView.setOnClickListener(null);
        shareView = null;

        // Clearing target last is what makes the guard at the top reject a second call.
        this.target = null;
    }
}
