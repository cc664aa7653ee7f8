/*
 * Connects the profile activity's annotated fields to views found under a root view and routes
 * taps on seven of them into onViewClicked. The constructor fills each field in turn. For
 * clickable views it also stores the view in a private field and attaches a debouncing listener,
 * so unbind can later detach exactly those listeners. unbind clears the target's fields and the
 * listeners, then drops the target, after which a second call throws. Fields the activity fills
 * itself, such as the toolbar title and setting view, are not touched here.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.guesssong.ui.view.MyToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalHomepageActivity_ViewBinding<T extends PersonalHomepageActivity> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how unbind detects a repeated call.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on each view; the target's own fields are
     * cleared separately.
     */
    private View rlToMyMoneyView;
    private View cvUserHeadImageView;
    private View tvHomePageConcernView;
    private View tvHomePageFansView;
    private View tvUserWorksView;
    private View tvUserLikesView;
    private View rlUserConcernView;

    @UiThread
    public PersonalHomepageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch reference reused for each view that needs both a field and a click listener.
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_Layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        // For clickable views the lookup and the cast are separate steps, so the same raw view can
        // be kept for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.rl_to_my_money, "field 'mRlToMoney' and method 'onViewClicked'");
        target.mRlToMoney = Utils.castView(view, R.id.rl_to_my_money, "field 'mRlToMoney'", RelativeLayout.class);
        rlToMyMoneyView = view;
        // The debouncing listener ignores a tap that arrives before the previous tap's reset has
        // run, so a quick double tap calls onViewClicked once; the anonymous class captures the
        // final target parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The avatar gets a listener like the others, although onViewClicked has no branch for its
        // id.
        view = Utils.findRequiredView(source, R.id.cv_user_head_image, "field 'cvUserHeadImage' and method 'onViewClicked'");
        target.cvUserHeadImage = Utils.castView(view, R.id.cv_user_head_image, "field 'cvUserHeadImage'", CircleImageView.class);
        cvUserHeadImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only header fields get no listener and no stored copy.
        target.tvHomePageName = Utils.findRequiredViewAsType(source, R.id.tv_home_page_name, "field 'tvHomePageName'", TextView.class);
        target.tvHomePageSex = Utils.findRequiredViewAsType(source, R.id.tv_home_page_sex, "field 'tvHomePageSex'", TextView.class);
        target.tvHomePageConstellation = Utils.findRequiredViewAsType(source, R.id.tv_home_page_constellation, "field 'tvHomePageConstellation'", TextView.class);
        target.tvHomePageStar = Utils.findRequiredViewAsType(source, R.id.tv_home_page_star, "field 'tvHomePageStar'", TextView.class);
        target.tvHomePageSign = Utils.findRequiredViewAsType(source, R.id.tv_home_page_sign, "field 'tvHomePageSign'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_home_page_concern, "field 'tvHomePageConcern' and method 'onViewClicked'");
        target.tvHomePageConcern = Utils.castView(view, R.id.tv_home_page_concern, "field 'tvHomePageConcern'", TextView.class);
        tvHomePageConcernView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_page_fans, "field 'tvHomePageFans' and method 'onViewClicked'");
        target.tvHomePageFans = Utils.castView(view, R.id.tv_home_page_fans, "field 'tvHomePageFans'", TextView.class);
        tvHomePageFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvHomePageZan = Utils.findRequiredViewAsType(source, R.id.tv_home_page_zan, "field 'tvHomePageZan'", TextView.class);
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_user_works, "field 'tvUserWorks' and method 'onViewClicked'");
        target.tvUserWorks = Utils.castView(view, R.id.tv_user_works, "field 'tvUserWorks'", TextView.class);
        tvUserWorksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_likes, "field 'tvUserLikes' and method 'onViewClicked'");
        target.tvUserLikes = Utils.castView(view, R.id.tv_user_likes, "field 'tvUserLikes'", TextView.class);
        tvUserLikesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mainVpContainer = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mainVpContainer'", ViewPager.class);
        // The indicator views are kept as plain View, so no cast is needed.
        target.viewWorks = Utils.findRequiredView(source, R.id.view_works, "field 'viewWorks'");
        target.viewLikes = Utils.findRequiredView(source, R.id.view_likes, "field 'viewLikes'");
        target.ivAddIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_icon, "field 'ivAddIcon'", ImageView.class);
        target.rlNotConcern = Utils.findRequiredViewAsType(source, R.id.rl_not_concern, "field 'rlNotConcern'", RelativeLayout.class);
        target.tvHasConcern = Utils.findRequiredViewAsType(source, R.id.tv_has_concern, "field 'tvHasConcern'", TextView.class);
        target.tvUserHaveMonet = Utils.findRequiredViewAsType(source, R.id.tv_user_have_money, "field 'tvUserHaveMonet'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_user_concern, "field 'rlUserConcern' and method 'onViewClicked'");
        target.rlUserConcern = Utils.castView(view, R.id.rl_user_concern, "field 'rlUserConcern'", RelativeLayout.class);
        rlUserConcernView = view;
        // Last of the seven listeners; every view given one here has a matching private field that
        // unbind clears.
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
        // Copied to a local so the check and the clearing below act on one reference.
        T target = this.target;
        // A second unbind fails here rather than with a null dereference further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the bound fields means the activity no longer holds these views after unbind;
        // any later use of them sees null.
        target.toolbar = null;
        target.coordinatorLayout = null;
        target.mRlToMoney = null;
        target.cvUserHeadImage = null;
        target.tvHomePageName = null;
        target.tvHomePageSex = null;
        target.tvHomePageConstellation = null;
        target.tvHomePageStar = null;
        target.tvHomePageSign = null;
        target.tvHomePageConcern = null;
        target.tvHomePageFans = null;
        target.tvHomePageZan = null;
        target.headLayout = null;
        target.collapsingToolbarLayout = null;
        target.appBarLayout = null;
        target.tvUserWorks = null;
        target.tvUserLikes = null;
        target.mainVpContainer = null;
        target.viewWorks = null;
        target.viewLikes = null;
        target.ivAddIcon = null;
        target.rlNotConcern = null;
        target.tvHasConcern = null;
        target.tvUserHaveMonet = null;
        target.rlUserConcern = null;

        // Removing the listeners drops the anonymous listeners, each of which holds the target;
        // the stored views are then released.
        rlToMyMoneyView.setOnClickListener(null);
        rlToMyMoneyView = null;
        cvUserHeadImageView.setOnClickListener(null);
        cvUserHeadImageView = null;
        tvHomePageConcernView.setOnClickListener(null);
        tvHomePageConcernView = null;
        tvHomePageFansView.setOnClickListener(null);
        tvHomePageFansView = null;
        tvUserWorksView.setOnClickListener(null);
        tvUserWorksView = null;
        tvUserLikesView.setOnClickListener(null);
        tvUserLikesView = null;
        rlUserConcernView.setOnClickListener(null);
        rlUserConcernView = null;

        // Cleared last, so the guard above fires on any later call.
        this.target = null;
    }
}
