/*
 * Shows two tabbed pages of the user's bottles in a ViewPager linked to a TabLayout. setupTabs
 * fills the fragment and title lists in matching order, and BottlePagerAdapter reads both by
 * position. After the TabLayout has laid out, setTabMargins reaches its internal tab strip through
 * reflection and gives every tab equal width with fixed side margins.
 */
package com.tormedor.floater;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FloaterMyBottleActivity  extends BaseActivity1 {
    private ViewPager viewPager;
    private BottlePagerAdapter pagerAdapter;
    /**
     * Index-aligned with fragments; getPageTitle reads the same position from both lists.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private ImageView backImage;
    private Button sentButton;
    private TextView sentText;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_mybottle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backImage = findViewById(R.id.my_bottle_back);
        sentButton = findViewById(R.id.my_bottle_sent_but);
        sentText = findViewById(R.id.my_bottle_sent_text);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        viewPager = (ViewPager) findViewById(R.id.my_bottle_re_viewpager);

        setupTabs();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void setupTabs() {
        pagerAdapter = new FloaterMyBottleActivity.BottlePagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        MyBottleFragment myBottleFragment = new MyBottleFragment();
        MyBottleFragment2 myWishBottleFragment = new MyBottleFragment2();
        fragments.add(myBottleFragment);
        fragments.add(myWishBottleFragment);
        titles.add("漂流球");
        titles.add("心愿球");
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        // Posting defers the margin change until the TabLayout has run a layout pass and its tab
        // views exist.
        tabLayout.post(new java.lang.Runnable() {

            @Override
            public void run() {
               // 30dp on each side of every tab.
               setTabMargins(tabLayout, 30,30);
            }
        });
    }
    /**
     * 反射获取TabLayout的属性
     */
    private void setTabMargins(TabLayout tabLayout, int start, int end) {
        // "slidingTabIndicator" is the name of TabLayout's private field holding the LinearLayout
        // of tab views, which is read here by reflection.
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
        // Converts dp to pixels with the system display metrics; for example, 30dp at density 3.0
        // gives 90px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, start, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, end, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly among the tabs, and the cleared
            // padding leaves only the margins as spacing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Returns the prebuilt fragment instances from the list instead of creating new ones in
     * getItem.
     */
    private class BottlePagerAdapter extends FragmentStatePagerAdapter {
        public BottlePagerAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


}
