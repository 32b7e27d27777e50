/*
 * Feeds a ViewPager with count pages, each a StoreYuYueFragment obtained from getInstance with its
 * page position. The constructor stores both count and index.
 */
package com.pelsaza.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsaza.Fragment.StoreYuYueFragment;

public class StoreYuYueViewPAdaper extends FragmentPagerAdapter {
    int count;
    int index;
    public StoreYuYueViewPAdaper(FragmentManager fm, int count, int index) {
        super(fm);
        this.index = index;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) { return StoreYuYueFragment.getInstance(position);
    }

    @Override
    public int getCount() { return count;
    }
}
