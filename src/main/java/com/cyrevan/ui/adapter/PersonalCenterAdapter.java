/*
 * Feeds a list of fragments to a ViewPager and supplies titles and icon ids to a
 * PagerSlidingTabStrip. The titles and icons line up with the fragments by page position.
 * getItemPosition always returns POSITION_NONE and getItemId follows fragment identity. Together
 * they make every page rebuild after setFragments or setItems and a notifyDataSetChanged.
 */
package com.cyrevan.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrevan.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;

import java.util.List;

public class PersonalCenterAdapter extends FragmentPagerAdapter implements
		PagerSlidingTabStrip.TitleIconTabProvider {

	private FragmentManager supportFragmentManager;
	private List<Fragment> fragments;
	private List<String> items;  //tab 标题
	private int[] icons = null; // tab 图标

	int mScrollY;

	public PersonalCenterAdapter(FragmentManager supportFragmentManager,
			List<Fragment> fragments) {
		super(supportFragmentManager);
		this.fragments = fragments;
		this.supportFragmentManager = supportFragmentManager;
	}

	/**
	 * Titles and icon ids are matched to fragments by index. recIds needs at least one entry per
	 * fragment, or no icons are returned.
	 */
	public PersonalCenterAdapter(FragmentManager supportFragmentManager,
			List<Fragment> fragments, List<String> items, int[] recIds) {
		super(supportFragmentManager);
		this.supportFragmentManager = supportFragmentManager;
		this.fragments = fragments;
		this.items = items;
		this.icons = recIds;
	}

	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;

	}

	public void setItems(List<String> items){
		this.items = items;
		
	}

	@Override
	public int getCount() {
		// fragments must be non-null. The first constructor leaves items and icons null.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Without titles, every page gets a null title.
		if (items!=null&&items.size() > 0) {
			return items.get(position);
		}

		return null;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id follows the fragment instance, so a replaced list is not matched to old fragments.
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	public int getPositionByTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			return 0;
		}
		// Returns the last index whose title matches, or 0 for an empty title or no match; for
		// titles [A, B, A], looking up A gives 2. items must be non-null whenever title is
		// non-empty.
		int pos = 0;
		for (int i = 0; i < items.size(); i++) {
			if (title.equals(items.get(i))) {
				pos = i;
			}
		}
		return pos;
	}

	@Override
	public int getPageIconResId(int position) {
		// An icon array shorter than the fragment list makes every page return -1.
		if(icons==null||icons.length<(fragments.size())){
			return -1;
		}
		return icons[position];
	}

	/**
	 * The value is only stored here.
	 */
	public void setScrollY(int scrollY){
		mScrollY = scrollY;
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据变化时让所有页面重新加载
		return PagerAdapter.POSITION_NONE;
	}
}
