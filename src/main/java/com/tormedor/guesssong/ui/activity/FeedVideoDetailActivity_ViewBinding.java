/*
 * Connects FeedVideoDetailActivity's view fields to views found under a root view and routes
 * clicks on six of them to its onViewClicked. The constructor looks up each id and casts it to the
 * field's type. For clickable views it also installs a debouncing listener and keeps the view so
 * unbind can detach it. unbind clears every field and listener and drops the target, so a second
 * call throws.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.guesssong.ui.view.GoldLayout;
import com.tormedor.utils.RateTextCircularProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class FeedVideoDetailActivity_ViewBinding<T extends FeedVideoDetailActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;
    /**
     * The six clickable views are held here, apart from the activity's fields, so unbind can still
     * remove their listeners after it has nulled those fields.
     */
    private View viewIvBack;
    private View viewIvMorePoint;
    private View viewIvDetailCover;
    private View viewLlFavor;
    private View viewLlShare;
    private View viewRlStart;

    /**
     * Each lookup fails with the quoted field description when the id is missing from source or
     * the view has another type, so the layout must contain every bound id.
     */
    @UiThread
    public FeedVideoDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener drops clicks that come too close together, then passes the
        // clicked view to onViewClicked so the activity can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more_point, "field 'ivMorePoint' and method 'onViewClicked'");
        target.ivMorePoint = Utils.castView(view, R.id.iv_more_point, "field 'ivMorePoint'", ImageView.class);
        viewIvMorePoint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handlers are only looked up and cast.
        target.cvAuthorHead = Utils.findRequiredViewAsType(source, R.id.cv_author_head, "field 'cvAuthorHead'", CircleImageView.class);
        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
        target.tvVideoCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_video_create_time, "field 'tvVideoCreateTime'", TextView.class);
        target.tvDetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_detail_desc, "field 'tvDetailDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_detail_cover, "field 'ivDetailCover' and method 'onViewClicked'");
        target.ivDetailCover = Utils.castView(view, R.id.iv_detail_cover, "field 'ivDetailCover'", ImageView.class);
        viewIvDetailCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvDetailItem = Utils.findRequiredViewAsType(source, R.id.rv_detail_item, "field 'rvDetailItem'", RecyclerView.class);
        target.llShowMore = Utils.findRequiredViewAsType(source, R.id.ll_show_more, "field 'llShowMore'", LinearLayout.class);
        target.ivDetailFavor = Utils.findRequiredViewAsType(source, R.id.iv_detail_favor, "field 'ivDetailFavor'", ImageView.class);
        target.tvDetailFavorCount = Utils.findRequiredViewAsType(source, R.id.tv_detail_favor_count, "field 'tvDetailFavorCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_favor, "field 'llFavor' and method 'onViewClicked'");
        target.llFavor = Utils.castView(view, R.id.ll_favor, "field 'llFavor'", LinearLayout.class);
        viewLlFavor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
        target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        viewLlShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mGoldLayout = Utils.findRequiredViewAsType(source, R.id.gold_layout, "field 'mGoldLayout'", GoldLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_start, "field 'mIncomeView' and method 'onViewClicked'");
        // mIncomeView is a plain View field, so no cast is needed.
        target.mIncomeView = view;
        viewRlStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'mCircularProgressBar'", RateTextCircularProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.ivBack = null;
        target.ivMorePoint = null;
        target.cvAuthorHead = null;
        target.tvAuthorName = null;
        target.tvVideoCreateTime = null;
        target.tvDetailDesc = null;
        target.ivDetailCover = null;
        target.rvDetailItem = null;
        target.llShowMore = null;
        target.ivDetailFavor = null;
        target.tvDetailFavorCount = null;
        target.llFavor = null;
        target.llShare = null;
        target.mGoldLayout = null;
        target.mIncomeView = null;
        target.mCircularProgressBar = null;

        // The anonymous listeners capture target, so clearing them removes each view's path back
        // to the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvMorePoint.setOnClickListener(null);
        viewIvMorePoint = null;
        viewIvDetailCover.setOnClickListener(null);
        viewIvDetailCover = null;
        viewLlFavor.setOnClickListener(null);
        viewLlFavor = null;
        viewLlShare.setOnClickListener(null);
        viewLlShare = null;
        viewRlStart.setOnClickListener(null);
        viewRlStart = null;
        this.target = null;
    }
}
