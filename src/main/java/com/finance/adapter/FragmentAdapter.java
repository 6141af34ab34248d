/*
 * Passes the FragmentManager and the list of pages to TabFragmentPagerAdapter and adds no
 * behaviour of its own.
 */
package com.finance.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;

import java.util.List;

/**
 * 订阅页的 Fragment adapter：与 TabFragmentPagerAdapter 相同。
 */
public class FragmentAdapter extends TabFragmentPagerAdapter {

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
