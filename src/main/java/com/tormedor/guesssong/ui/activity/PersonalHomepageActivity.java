/*
 * Shows a user profile page with a collapsing header, a two-tab pager of works and likes
 * fragments, and buttons for follow state, balance and follower lists. initView reads a userType
 * extra and fills the header from the UserInfoManager singleton. It then switches between an
 * own-profile layout (type 0) and a visitor layout (type 1), and wires the app bar listener and
 * the pager. The tab highlight is driven from two directions: pager swipes reach selectTab through
 * onPageSelected, and tab taps call selectTab before moving the pager. The follow toggle lives
 * only in the isConcerned field and is not saved anywhere in this code.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.main.adapter.HomePagerAdapter;
import com.tormedor.guesssong.ui.fragment.LikesFragment;
import com.tormedor.guesssong.ui.fragment.WorksFragment;
import com.tormedor.guesssong.ui.view.MyToolBar;
import com.tormedor.setting.view.SettingActivity;
import com.tormedor.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomepageActivity extends BaseActivity implements MyToolBar.ToolBarListener {
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    /**
     * Taken from the toolbar in initView rather than bound, so it is null until initView runs; the
     * app bar listener reads it on every offset change.
     */
    private TextView toolbarTitle;
    private ImageView settingView;

    @BindView(R.id.coordinator_Layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.rl_to_my_money)
    RelativeLayout mRlToMoney;

    @BindView(R.id.cv_user_head_image)
    CircleImageView cvUserHeadImage;
    @BindView(R.id.tv_home_page_sign)
    TextView tvHomePageSign;
    @BindView(R.id.tv_home_page_concern)
    TextView tvHomePageConcern;
    @BindView(R.id.tv_home_page_fans)
    TextView tvHomePageFans;
    @BindView(R.id.tv_home_page_name)
    TextView tvHomePageName;
    @BindView(R.id.tv_home_page_sex)
    TextView tvHomePageSex;
    @BindView(R.id.tv_home_page_star)
    TextView tvHomePageStar;
    @BindView(R.id.tv_home_page_zan)
    TextView tvHomePageZan;
    @BindView(R.id.tv_home_page_constellation)
    TextView tvHomePageConstellation;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_user_works)
    TextView tvUserWorks;
    @BindView(R.id.tv_user_likes)
    TextView tvUserLikes;
    @BindView(R.id.main_vp_container)
    ViewPager mainVpContainer;
    @BindView(R.id.view_works)
    View viewWorks;
    @BindView(R.id.view_likes)
    View viewLikes;

    @BindView(R.id.iv_add_icon)
    ImageView ivAddIcon;

    @BindView(R.id.rl_not_concern)
    RelativeLayout rlNotConcern;
    @BindView(R.id.tv_has_concern)
    TextView tvHasConcern;

    @BindView(R.id.tv_user_have_money)
    TextView tvUserHaveMonet;

    @BindView(R.id.rl_user_concern)
    RelativeLayout rlUserConcern;

    /**
     * Local follow state flipped on each tap of rlUserConcern; it starts false and is not kept
     * when the activity is recreated.
     */
    private boolean isConcerned = false;

    private WorksFragment worksFragment;
    private LikesFragment likesFragment;
    /**
     * Ordered list handed to the pager adapter: index 0 is works and index 1 is likes, matching
     * the positions that selectTab and onViewClicked use.
     */
    private List<Fragment> fragments;

    /**
     * Set to 0 when the launching intent carries no userType extra, so a plain launch shows the
     * own-profile layout.
     */
    private int userType;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_personal_homepage;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; every action on this page is handled by methods of this
        // activity.
        return null;
    }

    @Override
    public void initView() {
        userType = getIntent().getIntExtra("userType", 0);
        // Must run before the switch below, which calls setUserType on worksFragment, and before
        // initViewPager, which hands the fragments list to the adapter.
        initFragments();
        toolbar.setOnToolBarEventListener(this);

        toolbarTitle = toolbar.getTextTitle();
        settingView = toolbar.getSettingView();
        // The nickname appears both here in the toolbar title and in tvHomePageName in the header;
        // user info is fetched from the singleton separately for each field.
        toolbarTitle.setText(UserInfoManager.getInstance().getUserInfo().getNickname());
        // dontAnimate skips Glide's load animation when the avatar is placed into the circular
        // image view.
        Glide.with(mContext)
                .load(UserInfoManager.getInstance().getUserInfo().getAvatarUrl())
                .dontAnimate()
                .into(cvUserHeadImage);
        // The money value is placed between a fixed label and a suffix; a value that prints as
        // 12.5 is shown as 余额  12.5元, with two spaces after the label.
        tvUserHaveMonet.setText("余额  " + UserInfoManager.getInstance().getUserInfo().getMoney() + "元");
        tvHomePageName.setText(UserInfoManager.getInstance().getUserInfo().getNickname());

        // Type 0 is the owner's view: settings and balance row shown, follow button hidden, follow
        // and fan counts clickable. Type 1 is the reverse. Any other value leaves the layout's
        // default visibility and sets no user type on the works fragment.
        switch (userType) {
            case 0:
                settingView.setVisibility(View.VISIBLE);
                mRlToMoney.setVisibility(View.VISIBLE);
                rlUserConcern.setVisibility(View.GONE);
                worksFragment.setUserType(0);
                tvHomePageConcern.setClickable(true);
                tvHomePageFans.setClickable(true);
                break;
            case 1:
                settingView.setVisibility(View.GONE);
                mRlToMoney.setVisibility(View.GONE);
                rlUserConcern.setVisibility(View.VISIBLE);
                worksFragment.setUserType(1);
                tvHomePageConcern.setClickable(false);
                tvHomePageFans.setClickable(false);
                break;
            default:
                break;
        }
        // Both use views and fragments prepared above, so they run last.
        initAppBarListener();
        initViewPager();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onShareClick() {
        // Only shows a toast; no share action is started here.
        ToastUtils.showToast(mContext, "分享按钮被点击");
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onSettingClick() {
        // The toast is shown right after the settings screen is requested, using this activity's
        // context.
        openActivity(SettingActivity.class);
        ToastUtils.showToast(mContext, "设置界面被点击");
    }

    /**
     * Creates new works and likes fragments and the list that holds them in pager order.
     */
    public void initFragments() {
        worksFragment = new WorksFragment();
        likesFragment = new LikesFragment();
        fragments = new ArrayList<>();
        fragments.add(worksFragment);
        fragments.add(likesFragment);
    }

    public void initViewPager() {
        // Uses the activity's support fragment manager, so the two fragments belong to this
        // activity.
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mainVpContainer.setAdapter(pagerAdapter);
        // The page listener is added only after this call, so onPageSelected does not fire for the
        // first page; selectTab(0) applies the initial highlight by hand.
        mainVpContainer.setCurrentItem(0);
        selectTab(0);
        // Only onPageSelected does anything; the scroll callbacks are empty, so the highlight
        // changes when the pager reports a new selected page, not while dragging.
        mainVpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows or hides the custom toolbar title depending on how far the app bar has collapsed.
     */
    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Show the toolbar title once the header is at least half collapsed
                if (verticalOffset <= -headLayout.getHeight() / 2) {
                    // verticalOffset is 0 when fully expanded and grows more negative as the
                    // header scrolls up. With a 400 px header the threshold is -200, so -250 shows
                    // the title and -150 hides it. Unary minus applies before the division, which
                    // rounds toward zero, so a 401 px header also gives -200. Before the header is
                    // measured its height is 0, and an offset of 0 already counts as collapsed.
                    toolbarTitle.setVisibility(View.VISIBLE);
                    // While collapsed, the expanded title colour is made transparent and the
                    // collapsed title is tinted with the accent colour.
                    collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    // Below the halfway point the collapsing layout's own title is cleared and the
                    // custom toolbar title is hidden.
                    collapsingToolbarLayout.setTitle("");
                    toolbarTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * cv_user_head_image is listed here but has no case below, so taps on the avatar fall through
     * to default and change nothing.
     */
    @OnClick({R.id.rl_user_concern, R.id.rl_to_my_money, R.id.tv_home_page_concern, R.id.tv_home_page_fans, R.id.tv_user_works, R.id.tv_user_likes, R.id.cv_user_head_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_works:
                // Highlight first, then move the pager; if the page actually changes,
                // onPageSelected calls selectTab again with the same position, which repeats the
                // same view changes.
                selectTab(0);
                mainVpContainer.setCurrentItem(0);
                break;
            case R.id.tv_user_likes:
                selectTab(1);
                mainVpContainer.setCurrentItem(1);
                break;
            case R.id.tv_home_page_fans:
                openActivity(UserFansListActivity.class);
                break;
            case R.id.tv_home_page_concern:
                openActivity(FollowUserListActivity.class);
                break;
            case R.id.rl_to_my_money:
                // Builds the intent directly instead of going through openActivity as the other
                // branches do.
                Intent intent = new Intent(this.mContext, GetMoneyActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_user_concern:
                // Each tap flips isConcerned and swaps the background and which of rlNotConcern
                // and tvHasConcern is visible. From the initial false state, the first tap sets
                // true, shows rlNotConcern, hides tvHasConcern and applies background_concern; the
                // next tap reverses all four.
                if (isConcerned) {
                    rlUserConcern.setBackgroundResource(R.drawable.background_not_concern);
                    rlNotConcern.setVisibility(View.GONE);
                    tvHasConcern.setVisibility(View.VISIBLE);
                    isConcerned = false;
                } else {
                    isConcerned = true;
                    rlNotConcern.setVisibility(View.VISIBLE);
                    tvHasConcern.setVisibility(View.GONE);
                    rlUserConcern.setBackgroundResource(R.drawable.background_concern);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Highlights one tab label and its indicator view and dims the other; 0 is works, 1 is likes,
     * and any other position changes nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                tvUserWorks.setTextColor(getResources().getColor(R.color.color_333333));
                tvUserLikes.setTextColor(getResources().getColor(R.color.color_666666));
                viewWorks.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden indicator's space in the layout, so
                // switching tabs does not resize the row.
                viewLikes.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvUserLikes.setTextColor(getResources().getColor(R.color.color_333333));
                tvUserWorks.setTextColor(getResources().getColor(R.color.color_666666));
                viewWorks.setVisibility(View.INVISIBLE);
                viewLikes.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
