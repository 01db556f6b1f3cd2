/*
 * Pager adapter holding a single fragment picked by the page type given to the constructor, so the
 * pager shows one page at position 0. PAGE_ADOPT_FIRST and PAGE_ADOPT_THIRD both yield an
 * AdoptCreateFragmentFirst; any value outside 1 to 5 leaves the list empty and getCount returns 0.
 */
package com.ixrotra.attendantfdog.module.alert.fragmentAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrotra.attendantfdog.module.alert.fragment.AdoptChangeWebFragment;
import com.ixrotra.attendantfdog.module.alert.fragment.AdoptCreateFragmentFirst;
import com.ixrotra.attendantfdog.module.alert.fragment.AdoptCreateFragmentSecond;
import com.ixrotra.attendantfdog.ui.fragment.AdoptFragment;

import java.util.ArrayList;

public class AdoptFragmentAdapter extends FragmentPagerAdapter {
	public static final int PAGE_ADOPT_FIRST = 1;
	public static final int PAGE_ADOPT_SECOND = 2;
	public static final int PAGE_ADOPT_THIRD = 3;
	public static final int PAGE_ADOPT_WEB = 4;
	public static final int PAGE_MY_DOG = 5;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public AdoptFragmentAdapter(FragmentManager fm, int pageType) {
		super(fm);
		switch (pageType) {
		case PAGE_ADOPT_FIRST:
			fragments.clear();
			fragments.add(new AdoptCreateFragmentFirst());
			break;
		case PAGE_ADOPT_SECOND:
			fragments.clear();
			fragments.add(new AdoptCreateFragmentSecond());
			break;
		case PAGE_ADOPT_THIRD:
			fragments.clear();
			fragments.add(new AdoptCreateFragmentFirst());
			break;
		case PAGE_ADOPT_WEB:
			fragments.clear();
			fragments.add(new AdoptChangeWebFragment());
			break;
		case PAGE_MY_DOG:
			fragments.clear();
			fragments.add(new AdoptFragment());
			break;
		}

	}

	@Override
	public Fragment getItem(int position) {
		// Only position 0 exists when a page type matched; any other position throws
		// IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
