/*
 * Gives a ViewPager a fixed list of page views, adding each page when it is instantiated and
 * removing it when it is destroyed.
 */
package com.cyrevan.ui.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class PersonalPagerAdapter extends PagerAdapter {
	private List<View> pagers = new ArrayList<View>();

	public PersonalPagerAdapter(List<View> views) {
		super();
		this.pagers = views;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(pagers.get(position), 0);
		return pagers.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a plain identity check
		// matches pages.
		return view == object;
	}
}
