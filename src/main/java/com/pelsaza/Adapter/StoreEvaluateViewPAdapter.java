/*
 * Feeds a ViewPager with count pages. Page i comes from StoreEvaluateFragment.getInstance(i), for
 * i from 0 to count − 1. FragmentPagerAdapter asks getItem only when its manager holds no fragment
 * for that position.
 */
package com.pelsaza.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsaza.Fragment.StoreEvaluateFragment;

public class StoreEvaluateViewPAdapter extends FragmentPagerAdapter {
    int index;
    int count;

    public StoreEvaluateViewPAdapter(FragmentManager fm, int count, int index) {
        super(fm);
        this.index = index;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return StoreEvaluateFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        // Fixed at construction, so the page count cannot change later.
        return count;
    }
}
