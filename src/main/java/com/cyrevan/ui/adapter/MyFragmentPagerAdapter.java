package com.cyrevan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 页面切换 adapter：与 TabFragmentPagerAdapter 相同（构造方法与 setFragments），不带标题和图标。
 */
public class MyFragmentPagerAdapter extends TabFragmentPagerAdapter {

	/**
	 * Leaves the fragment list empty; setFragments must be called before the pager is bound.
	 */
	public MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
