/*
 * Backs a FragmentPagerAdapter with a list given through setFragments; without a list the count is
 * 0, and positions past the end yield null.
 */
package com.tormedor.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // Keeps the caller's list reference, so later changes to that list change the count.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments != null && position < this.fragments.size() ? this.fragments.get(position) : null;
    }
}
