/*
 * Pager adapter that supplies a fixed number of voucher pages. getCount reports the count given at
 * construction, and each page position is passed to VoucherFragment.getInstance to build that
 * page's fragment.
 */
package com.pelsaza.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsaza.Fragment.VoucherFragment;

public class UserVocherViewPAdapter extends FragmentPagerAdapter {
    int count;
    int index;
    public UserVocherViewPAdapter(FragmentManager fm,int count,int index) {
        super(fm);
        this.index=index;
        this.count=count;
    }

    /**
     * Builds each page from its position alone, so page 0 gets VoucherFragment.getInstance(0), and
     * so on up to count minus one.
     */
    @Override
    public Fragment getItem(int position) {

        return VoucherFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
