/*
 * Supplies a pager with count pages, each a HairDreTimeManagerFragment from getInstance(position),
 * so the page position is all that tells pages apart.
 */
package com.pelsaza.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsaza.Fragment.HairDreTimeManagerFragment;

public class HairDTimeManViewPAdaper extends FragmentPagerAdapter {
	int count;
	int index;

	public HairDTimeManViewPAdaper(FragmentManager fm, int count, int index) {
		super(fm);
		this.index = index;
		this.count = count;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when its manager holds no fragment for the position
		// yet.
		return HairDreTimeManagerFragment.getInstance(position);
	}

	@Override
	public int getCount() {
		return count;
	}

}
