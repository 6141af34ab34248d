/*
 * Builds a three-page tab screen of MachineFragment lists under a title bar whose back button is
 * hidden. onCreateView inflates the layout, looks up the views and calls initData, which sets up
 * the pages, the adapter and the tab strip. onResume runs on each return to refresh the title and
 * jump to the stored page, and it relies on the views that onCreateView set up before it.
 */
package com.cyrevan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;
import com.cyrevan.ui.custom.PagerSlidingTabStrip;
import com.cyrevan.ui.custom.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 农机 tab：找机手、找活干、修农机三个列表（MachineFragment）。The tab version of MachineActivity.
 */
public class TabMachineFragment extends LFragment {

	private LSharePreference sp;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private TitleBar titleBar;
	/**
	 * Page titles in tab order: index i labels fragments.get(i), so 0 is 找机手, 1 is 找活干 and 2 is
	 * 修农机.
	 */
	private List<String> tabTitles = new ArrayList<String>() {
		{
			add("找机手");
			add("找活干");
			add("修农机");
		}
	};
	private List<Fragment> fragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_techno, container, false);
		sp = LSharePreference.getInstance(mActivity);
		titleBar = new TitleBar(mActivity, rootView.findViewById(R.id.title_bar));
		titleBar.setLeftViewVisibility(View.GONE);
		rootView.findViewById(R.id.iv_write_boom).setVisibility(View.GONE);
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		initData();
		return rootView;
	}

	private void initData() {
		fragments = new ArrayList<Fragment>();
		// Each fragment gets its own request code. Keep this order aligned with tabTitles.
		fragments.add(new MachineFragment(14008));// 找机手
		fragments.add(new MachineFragment(14010));// 找活干
		fragments.add(new MachineFragment(14012));// 修农机
		TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments,
				tabTitles, new int[] {-1, -1});
		// With three pages, a limit of 3 covers both neighbours of any page, so no MachineFragment
		// is destroyed while the user swipes between tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Called after setAdapter so the strip can read the three titles from the pager's adapter.
		tabs.setViewPager(viewPager);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title shows the stored location, and the page is the one MachineSendActivity last
		// stored in sp_machine_page.
		titleBar.setTitle(sp.getString("location_address"));
		// ViewPager clamps the stored index into 0..2, and when nothing is stored the default 0
		// selects 找机手.
		viewPager.setCurrentItem(sp.getInt("sp_machine_page", 0));
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void reloadData() {
	}
}
