/*
 * Builds a tabbed song picker whose tabs come from the server. The tab list request creates one
 * song fragment per tab, passes each fragment its tab code, and only then attaches the pager
 * adapter. The adapter reads both the fragment list and the stored tab bean, so these must be
 * filled before the adapter is set. After layout, each tab's width and side margins are reset
 * through reflection on the TabLayout internals.
 */
package com.tormedor.floater;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.SongTabBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FloaterSelectSongActivity extends BaseActivity1 {

    private TabLayout tabLayout;
    /**
     * Created in initPager, but only attached to the pager after the tab request succeeds.
     */
    private SongTabPagerAdapter pagerAdapter;
    private ImageView backButton;
    private ViewPager viewPager;
    /**
     * One fragment per server tab, at the same index as its entry in tabBean's data body.
     */
    private List<Fragment> fragments;
    private SelectSongFragment currentFragment;
    /**
     * getPageTitle reads titles from this bean by position, so it must hold the same tab list that
     * built the fragments.
     */
    private SongTabBean tabBean;
    private DefaultSongFragment tabHolder;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_floater_select_song;
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.my_bottle_back);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initPager();
        setupBackButton();
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloaterSelectSongActivity.this.finish();
            }
        });
    }

    private void initPager() {
        // The adapter is built here, while the pager stays without an adapter until the tab data
        // arrives.
        pagerAdapter = new SongTabPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        loadTabs();
    }
    /**
     * Page count and titles are both backed by activity fields, so the fragment list and the bean
     * must stay the same length.
     */
    private class SongTabPagerAdapter extends FragmentStatePagerAdapter {

        public SongTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment that was built in advance for the position, rather than
            // creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is taken from the bean entry at the same index as the fragment.
            return tabBean.getDatabody().get(position).getTab();
        }
    }


    /**
     * Gives every tab equal width and applies the given side margins in dip, converted to pixels
     * with the system display metrics.
     */
    private void setTabPadding (TabLayout tabLayout,int leftDip,int rightDip){
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Reads the private "slidingTabIndicator" field of the support TabLayout through
            // reflection, so this depends on that internal field name.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout layout = null;
        try {
            layout = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The dip values are converted to pixels; for example, 30 dip at density 2.0 gives 60
        // pixels.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        // Each tab view is reset to zero padding and given fresh layout params. The old params are
        // replaced, not edited.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 splits the strip's width evenly among all tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Sends the token-authenticated tab request; everything else on the screen depends on its
     * callback.
     */
    private void loadTabs() {
        final BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object bean) throws IOException {
                showTabs((SongTabBean) bean);
            }

            public void showTabs(SongTabBean bean){
                tabLayout.setVisibility(View.VISIBLE);
                // An empty tab list leaves the pager without an adapter, so only the bare tab bar
                // is shown.
                if (bean.getDatabody().size()>=1) {
                    for (int i = 0; i < bean.getDatabody().size(); i++) {
                            // Each fragment gets the code of its tab; only the last created
                            // fragment stays in currentFragment.
                            currentFragment = new SelectSongFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("code",bean.getDatabody().get(i).getCode());
                        currentFragment.setArguments(bundle);
                        fragments.add(currentFragment);
                    }
                    // The tab bar is linked to the pager, and its tabs are filled from the
                    // adapter's titles once setAdapter runs below.
                    tabLayout.setupWithViewPager(viewPager);
                    // The offscreen limit equals the tab count, so every tab's fragment stays
                    // alive as the user swipes.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    // The bean is assigned before setAdapter because the adapter's title lookups
                    // read it as soon as the tabs are built.
                    tabBean = bean;
                    viewPager.setAdapter(pagerAdapter);
                    // Posting defers the margin change until the tab views have been created and
                    // laid out.
                    tabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            setTabPadding(tabLayout, 30, 30);

                        }
                    });
                }
            }
            @Override
            public void onDataError(String meg) {
                ToastUtils.showToast(FloaterSelectSongActivity.this, meg);
            }
        };
        // The subscriber is given mContext from the base activity, while the error toast uses the
        // activity itself.
        RetrofitManager.getInstance().getSongTabName(subscriber, UserUtils.getMD5Token(mContext));
    }
}
