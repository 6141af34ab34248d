/*
 * Feeds a ViewPager with a list of fragments and gives a tab strip the title and icon resource for
 * each page. getCount, getItem and getItemId all read the fragments list, so it must be set,
 * through a constructor or setFragments, before the pager uses the adapter. Titles come from
 * items, and icons come from the icon array when one is given. Identity-based item ids together
 * with POSITION_NONE make the pager rebuild its pages after notifyDataSetChanged, so a new
 * fragment list shows its own fragments.
 */
package com.cyrevan.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyrevan.ui.custom.PagerSlidingTabStrip;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TitleIconTabProvider {
	private List<Fragment> fragments;
	private List<String> items;
	private int[]  icons = null;
	private FragmentManager supportFragmentManager;

	public TabFragmentPagerAdapter(FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
		this.supportFragmentManager = supportFragmentManager;
	}

	public TabFragmentPagerAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
		super(supportFragmentManager);
		this.fragments = fragments;
		this.supportFragmentManager = supportFragmentManager;
	}

	public TabFragmentPagerAdapter(FragmentManager supportFragmentManager,List<Fragment> fragments, List<String> items,int[] icons) {
		super(supportFragmentManager);
		this.supportFragmentManager = supportFragmentManager;
		this.fragments = fragments;
		this.items = items;
		this.icons = icons;
	}
	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}

	public void setItems(List<String> items){
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// When items is null or empty, every tab gets a null title.
		if (items != null && items.size() > 0)
			return items.get(position);
		return null;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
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

	/**
	 * 通过title获取position
	 */
	public int getPositionByTitle(String title){
		// An empty or null title gives 0. The loop keeps the last match, so for items A, B, A the
		// title A gives 2. A title that is not found also gives 0, the same as the first page.
		// items must be non-null here.
		if(TextUtils.isEmpty(title)){
			return 0;
		}
		int position = 0;
		for(int i = 0 ; i<items.size(); i++){
			if(title.equals(items.get(i))){
				position = i;
			}
		}
		return position;
	}
	@Override
	public int getPageIconResId(int position) {
		// Icons are used only if the array covers every fragment; otherwise every tab gets -1.
		if(icons != null && icons.length>= fragments.size())
			return icons[position];
		return -1;
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter uses this id to find a fragment it has already added. Basing the id
		// on the fragment object rather than its position stops a replaced fragment from being
		// mistaken for the one it replaced.
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as changed makes the pager instantiate its pages again on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
}
