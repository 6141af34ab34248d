package com.cyrevan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 新闻栏目页面 adapter：与 TabFragmentPagerAdapter 相同（构造方法与 setFragments）。
 */
public class NewsFragmentPagerAdapter extends TabFragmentPagerAdapter {

	/**
	 * Leaves the fragment list empty; setFragments must be called before the pager is bound.
	 */
	public NewsFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
