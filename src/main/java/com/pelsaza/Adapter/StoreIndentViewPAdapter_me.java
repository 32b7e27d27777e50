/*
 * Feeds a ViewPager with count pages, each a StoreMyindentFragment built by getInstance from its
 * page position. The constructor also stores an index value.
 */
package com.pelsaza.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsaza.Fragment.StoreMyindentFragment;

public class StoreIndentViewPAdapter_me extends FragmentPagerAdapter {
    int count;
    int index;

    public StoreIndentViewPAdapter_me(FragmentManager fm, int count, int index) {
        super(fm);
        this.index = index;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already held
        // by the manager.
        return StoreMyindentFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
