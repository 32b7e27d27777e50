/*
 * Feeds a ViewPager with count pages. Page i comes from OverVoucherFragment.getInstance(i).
 * FragmentPagerAdapter calls getItem only when its manager has no fragment for that position.
 */
package com.pelsaza.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsaza.Fragment.OverVoucherFragment;

public class OverVocherViewPAdapter extends FragmentPagerAdapter {
    int index;
    int count;

    public OverVocherViewPAdapter(FragmentManager fm, int count, int index) {
        super(fm);
        this.index = index;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return OverVoucherFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        // Fixed at construction, so the page count cannot change later.
        return count;
    }
}
