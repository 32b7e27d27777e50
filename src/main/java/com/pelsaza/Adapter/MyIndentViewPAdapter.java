/*
 * Feeds a ViewPager with count pages. Page i comes from MyIndentFragment.getInstance(i), for i
 * from 0 to count − 1. FragmentPagerAdapter calls getItem only when no fragment exists yet for
 * that position.
 */
package com.pelsaza.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsaza.Fragment.MyIndentFragment;

public class MyIndentViewPAdapter extends FragmentPagerAdapter {
    int index;
    int count;

    public MyIndentViewPAdapter(FragmentManager fm, int count, int index) {
        super(fm);
        this.index = index;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return MyIndentFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        // Fixed at construction, so the page count cannot change later.
        return count;
    }
}
