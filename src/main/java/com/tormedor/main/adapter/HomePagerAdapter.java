/*
 * Backs a FragmentStatePagerAdapter with a list given through setFragments; without a list the
 * count is 0, and positions past the end yield null.
 */
package com.tormedor.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Keeps the caller's list reference, so changes to that list change what the pager reports.
     */
    private List<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null && position < fragments.size() ? fragments.get(position) : null;
    }
}
