/*
 * Shows two message tabs, backed by ReplyMeFragment and PersonalPrivateMsgFragment, in a ViewPager
 * with a PagerSlidingTabStrip above it and a title bar whose back button finishes the activity.
 * onLCreate runs initView before initData because initData needs the pager and the tab strip.
 * MyOnPageChangeListener records the previous and current page. Once scrolling settles, it calls
 * onHiddenChanged on both fragments so each learns it was hidden or shown. changeRbColor switches
 * the tab strip between day and night colors, and in night mode it also recolors the title and
 * backgrounds.
 */
package com.cyrevan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;
import com.cyrevan.ui.custom.PagerSlidingTabStrip;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.fragment.PersonalPrivateMsgFragment;
import com.cyrevan.ui.fragment.ReplyMeFragment;

import java.util.ArrayList;
import java.util.List;

public class NotifyCationActivity extends LActivity {

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;

	private List<Fragment> fragments;
	/**
	 * Titles are paired with fragments by index, so this list must stay in the same order as the
	 * fragments added in initData.
	 */
	private List<String> tabTitles = new ArrayList<String>() {
		{
			add("\u56de\u590d\u6211\u7684");
			add("\u79c1\u4fe1\u6211\u7684");
		}
	};
	/**
	 * Page indices shared by the listener methods: onPageSelected sets them, and
	 * onPageScrollStateChanged uses them once isNewPage is set.
	 */
	private int mPreviousPage;
	private int mCurrentPage;
	private boolean isNewPage;
	private RelativeLayout title;
	private  RelativeLayout motifycation_rtlt;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notifycation);
		initView();
		initData();
		initTitleBar();
		
		
		
	}

	private void initData() {
		fragments=new ArrayList<Fragment>();
		fragments.add(new ReplyMeFragment());//回复
		fragments.add(new PersonalPrivateMsgFragment());//私信
		TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager(), fragments, tabTitles, null);
		// A limit equal to the fragment count, here 2, keeps both pages alive while not shown, so
		// onHiddenChanged reaches live fragments.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		tabs.setOnPageChangeListener(new MyOnPageChangeListener());
		tabs.setViewPager(viewPager);
	}
	private void initTitleBar() {
		// 初始化titleBar
		TitleBar tb = new TitleBar(NotifyCationActivity.this,
				findViewById(R.id.title_bar));
		tb.setTitle("\u901a\u77e5");
		tb.initLeftBtn(null, R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotifyCationActivity.this.finish();
			}
		});
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		title = (RelativeLayout) findViewById(R.id.title_bar);
		motifycation_rtlt =(RelativeLayout) findViewById(R.id.motifycation_rtlt);
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		
		if (isNight) {
			title.setBackgroundResource(R.color.title_bar_color_night);
			motifycation_rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
			viewPager.setBackgroundResource(R.color.corlor_app_bg_night);
			tabs.setBackgroundResource(R.color.boom_tab_bg_night);
			tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
		} else {
			tabs.setBackgroundResource(R.color.boom_tab_bg);
			tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_day);
		}

	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// isNewPage records that a selection happened, so idle states without a page change
			// send no callbacks.
			isNewPage = true;
			mPreviousPage = mCurrentPage;
			mCurrentPage = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Waiting for SCROLL_STATE_IDLE delays the callbacks until the swipe has settled. For
			// a swipe from page 0 to page 1, onPageSelected sets previous to 0 and current to 1,
			// then fragment 0 gets onHiddenChanged(true) and fragment 1 gets
			// onHiddenChanged(false).
			if (state == ViewPager.SCROLL_STATE_IDLE && isNewPage) {
				isNewPage = false;
				fragments.get(mPreviousPage).onHiddenChanged(true);
				fragments.get(mCurrentPage).onHiddenChanged(false);
			}
		}
	}
}
