/*
 * Hosts two tabs, a message list and a friends list, in a ViewPager tied to a TabLayout. onCreate
 * looks up the views and then builds the fragment and title lists that the inner adapter reads by
 * index, so both lists must stay the same length and in the same order. Once the tabs exist, a
 * posted task rewrites each tab's layout so tabs share the width equally with 70 dip margins on
 * each side. It reaches the private tab strip inside TabLayout by reflection to do this.
 */
package com.tormedor.main.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.main.fragment.HuaHuaFriendsFragment;
import com.tormedor.main.fragment.HuaHuaMessageFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HuaHuaMessageActivity extends BaseActivity1 {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private ArrayList<String> titles;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_huahuamessage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        initTabs();
    }

    private void initTabs(){
        // The adapter reads the fragments and titles fields only when asked for a count or an
        // item, so creating it before the lists are filled is harmless as long as they are filled
        // before setAdapter.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        HuaHuaMessageFragment messageFragment = new HuaHuaMessageFragment();
        HuaHuaFriendsFragment huaHuaFriendsFragment = new HuaHuaFriendsFragment();

        fragments.add(messageFragment);
        fragments.add(huaHuaFriendsFragment);
        // Titles pair with fragments by index: position 0 is the message fragment titled "消息" and
        // position 1 is the friends fragment titled "好友".
        titles.add("消息");
        titles.add("好友");
        // Linked before the adapter is set; the TabLayout then builds one tab per page, using
        // getPageTitle for the text, once the adapter below is attached.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        // Posting delays the padding change until the tab views have been created and queued on
        // the UI thread; run directly here, the strip might not yet hold its tab children.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabPadding(tabLayout, 70, 70);
            }
        });

    }

    private void findViews(){
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        viewPager = (ViewPager) findViewById(R.id.huahua_message_viewpager);
    }

    /**
     * 利用反射，改变点标按钮两侧的间距
     * @param tabLayout
     * @param leftDip
     * @param rightDip
     */
    private void setTabPadding(TabLayout tabLayout, int leftDip, int rightDip) {
        // Reads TabLayout's private tab strip field ("slidingTabIndicator" in support 28) by reflection. Both catches only print the stack
        // trace, and the lines after them need the field to exist and be readable.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dip to whole pixels using the system display metrics; for example, 70 dip at
        // density 2.0 gives 140 px, and the cast drops any fraction.
        int left = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // The tab's own padding is cleared so that only the margins set below space the tabs
            // apart.
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes every tab take an equal share of the strip's width,
            // after its margins are subtracted.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Serves the activity's fragments list by position. getItem returns the same stored instances
     * each time rather than creating new fragments.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * This overrides PagerAdapter.getPageTitle without the annotation and supplies the text
         * for each tab.
         */
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


    }

}
