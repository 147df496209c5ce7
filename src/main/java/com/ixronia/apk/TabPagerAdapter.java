/*
 * Serves pages straight from the array that MainActGroup owns, so entries replaced there before
 * setAdapter are what getItem returns. The manager calls getItem only for positions where it holds
 * no tagged fragment.
 */
package com.ixronia.apk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * MainActGroup 的 ViewPager 页：按位置给出标签页的 Fragment
 */
class TabPagerAdapter extends FragmentPagerAdapter {
	final Fragment[] fragments;

	TabPagerAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
