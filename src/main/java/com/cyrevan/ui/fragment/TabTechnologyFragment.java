/*
 * Shows two pages in a tab pager, a tip-off list and an encyclopedia page, under a title bar with
 * no back button, plus a button that opens either the publish screen or the login screen.
 * onCreateView inflates the layout, reads the preference store, finds the views and then builds
 * the pages. initData must run after the pager and tab strip are found, because it gives the
 * adapter to the pager and then the pager to the strip. The titles in tabTitles match the pages in
 * fragments by index.
 */
package com.cyrevan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.activity.PublishTipoffActivity;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;
import com.cyrevan.ui.custom.PagerSlidingTabStrip;
import com.cyrevan.ui.custom.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 农技 tab：农技在线（爆料列表 BoomFragment）与品牌农资（农业百科 BaiKeFragment），右上角写爆料。
 * The tab version of TechnologyActivity.
 */
public class TabTechnologyFragment extends LFragment implements View.OnClickListener {

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private LSharePreference sp;
	/**
	 * The adapter pairs titles with pages by position, so a new page needs its title added at the
	 * same index.
	 */
	private List<String> tabTitles = new ArrayList<String>() {
		{
			add("农技在线");
			add("品牌农资");
		}
	};
	private List<Fragment> fragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_techno, container, false);
		// sp is set before the click listener below, and writeBoom can only run through that
		// listener, so it never sees a null preference store.
		sp = LSharePreference.getInstance(mActivity);
		initTitleBar(rootView);
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		rootView.findViewById(R.id.iv_write_boom).setOnClickListener(this);
		initData();
		return rootView;
	}

	private void initTitleBar(View rootView) {
		TitleBar titleBar = new TitleBar(mActivity, rootView.findViewById(R.id.title_bar));
		// A tab has nothing to go back to.
		titleBar.setLeftViewVisibility(View.GONE);
		titleBar.setTitle("农技");
	}

	private void initData() {
		fragments = new ArrayList<Fragment>(2);
		fragments.add(new BoomFragment(0));
		fragments.add(new BaiKeFragment());
		TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager(),
				fragments, tabTitles, new int[]{-1, -1});
		// A limit equal to the page count keeps both pages attached, so switching tabs does not
		// rebuild the other page or reload its list.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		tabs.setViewPager(viewPager);
	}

	/**
	 * 写爆料：未登录先去登录。
	 */
	private void writeBoom() {
		// An empty user_id in preferences counts as not signed in. The login screen is started
		// without asking for a result, so after signing in the user taps the button again to reach
		// the publish screen.
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			startActivity(new Intent(mActivity, LoginActivity.class));
		} else {
			startActivityForResult(new Intent(mActivity, PublishTipoffActivity.class), 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_write_boom:
			writeBoom();
			break;
		}
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void reloadData() {
	}
}
