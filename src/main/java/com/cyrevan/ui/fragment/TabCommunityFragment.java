/*
 * Hosts the community tab: a search box and a publish button that each open another activity,
 * above a three-page ViewPager driven by a TabLayout with custom tab views. onCreateView inflates
 * the layout and calls initView, which wires the buttons and reaches initFragment to build the
 * child pages, the adapter and the tab styling. initBoomGood then starts a database task that
 * stores a map in a static field. Showing the fragment again refreshes its pages, and EventBus
 * registration is tied to onResume and onDestroy.
 */
package com.cyrevan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.db.BoomCacheManager;
import com.cyrevan.ui.activity.PublishActivity;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.utils.AsyncManager;
import com.finance.fragment.TibetanFriendsFragment;
import com.google.android.material.tabs.TabLayout;
import com.bradavik.activity.InsSerachActivity;
import com.bradavik.fragment.CommunityFragment;
import com.bradavik.fragment.CommunityXFragment;
import com.bradavik.fragment.FollowFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 	底部“社区”页面
 */
public class TabCommunityFragment extends LFragment implements View.OnClickListener{

	/**
	 * Static, so it is shared by every instance; it may still be null until the task started in
	 * initBoomGood has assigned it.
	 */
	public  static HashMap<String, Integer> boomGoods;
	/**
	 * Index of the page last reported by pageListener.
	 */
	public int currentPostion;
	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	/**
	 * Installed on the pager in initFragment so that each page change updates currentPostion.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			currentPostion = arg0;
			mViewPager.setCurrentItem(arg0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	};
	private String region = "全国";
	private LSharePreference sp;
	private RelativeLayout btnSerach;
	private TextView homeRelease;
	private CommunityXFragment communityXFragment;
	private TibetanFriendsFragment tibetanFriendsFragment;
	private CommunityFragment communityFragment;
	private FollowFragment followFragment;
	private NewsFragmentPagerAdapter pageAdapeter;
	// 标签标题
	private String[] mLables = { "藏品供求", "关注藏友", "藏友动态" };
	/**
	 * Filled in page order by initFragment. Its size must equal mLables.length, because the
	 * styling loop calls getTabAt for each label and a missing tab would make that call fail.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_fragment_community, container, false);
		// initView has to run before the view is returned, since it creates the pager pages that
		// onHiddenChanged and selectFollow use later.
		initView(view);
		initBoomGood();
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so the preference helper exists before any view is
		// built.
		sp = LSharePreference.getInstance(mActivity);
	}

	/*
	 * 初始化
	 */
	private void initView(View view) {
		btnSerach = view.findViewById(R.id.search_input);
		// Opens the search screen with no request code or extras.
		btnSerach.setOnClickListener(v -> {
			Intent intent = new Intent(mActivity, InsSerachActivity.class);
			startActivity(intent);
		});
		homeRelease = view.findViewById(R.id.home_release);
		homeRelease.setOnClickListener(v -> {
				Intent intent2 = new Intent(mActivity, PublishActivity.class);
				startActivity(intent2);
		});
		mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
		setChangelView();
	}

	private void setChangelView() {
		initFragment();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs when the host shows this fragment again after hiding it. Each page is refreshed
		// only if initFragment has already created it.
		if (!hidden) {
			if (communityXFragment != null) {
				communityXFragment.refresh();
			}
			if (tibetanFriendsFragment != null) {
				tibetanFriendsFragment.refresh();
			}
			if (communityFragment != null) {
				communityFragment.refresh();
			}
		}
	}
	private void initFragment() {
		fragments.clear();
		// Clearing both the page list and the tabs first keeps a repeated call from appending
		// duplicate pages and tabs.
		mTabLayout.removeAllTabs();
		for (int i = 0; i < mLables.length; i++) {
			mTabLayout.addTab(mTabLayout.newTab());
		}
		communityXFragment = new CommunityXFragment();
		fragments.add(communityXFragment);
		tibetanFriendsFragment = TibetanFriendsFragment.getInstance(false);
		fragments.add(tibetanFriendsFragment);
		communityFragment = new CommunityFragment();
		fragments.add(communityFragment);
		// A limit equal to the page count, 3 here, keeps all three pages attached. The default
		// would destroy a page two positions away from the current one.
		mViewPager.setOffscreenPageLimit(fragments.size());
		// The child fragment manager ties the pages to this fragment's lifecycle.
		pageAdapeter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
		mViewPager.setAdapter(pageAdapeter);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		// setupWithViewPager repopulates the tabs from the adapter, so custom views are attached
		// only in the loop below, after this call.
		mTabLayout.setupWithViewPager(mViewPager);
		mViewPager.setOnPageChangeListener(pageListener);
		// 设置自定义View
		for (int i = 0; i < mLables.length; i++) {
			// Tab i shows page i of fragments, so the label order must follow the order in which
			// the pages were added.
			final TabLayout.Tab tab = mTabLayout.getTabAt(i);
			tab.setCustomView(R.layout.tab_layout);
			TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_lable);
			title.setText(mLables[i]);
		}
		// Tab 0 is already selected before the listener below is added, so it gets the selected
		// styling by hand here.
		View firstTabView = mTabLayout.getTabAt(0).getCustomView();
		TextView tabTextView = (TextView) firstTabView.findViewById(R.id.tv_lable);
		tabTextView.setTextColor(getResources().getColor(R.color.actionsheet_blue));
		tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tabTextView.getPaint().setFakeBoldText(true);
		View indicator = firstTabView.findViewById(R.id.indicator);
		indicator.setVisibility(View.VISIBLE);
		// The listener toggles colour, bold text and the indicator for each tab as it gains or
		// loses selection.
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				View tabView = tab.getCustomView();
				TextView tabTextView = (TextView) tabView.findViewById(R.id.tv_lable);
				tabTextView.setTextColor(getResources().getColor(R.color.color_99));
				tabTextView.getPaint().setFakeBoldText(false);
				View indicator = tabView.findViewById(R.id.indicator);
				indicator.setVisibility(View.GONE);
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				View tabView = tab.getCustomView();
				TextView tabTextView = (TextView) tabView.findViewById(R.id.tv_lable);
				tabTextView.setTextColor(getResources().getColor(R.color.actionsheet_blue));
				tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tabTextView.getPaint().setFakeBoldText(true);
				View indicator = tabView.findViewById(R.id.indicator);
				indicator.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void reloadData() {
	}

	@Override
	public void onResultHandler(LMessage msg, int resultCode) {
		super.onResultHandler(msg, resultCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == mActivity.RESULT_OK) {
				data.getBooleanExtra("reward", false);
			}
		}
	}

	private void initBoomGood() {
		// The map is assigned inside onExecut and onOK does nothing, so no view changes when
		// loading ends. Code that reads boomGoods must allow for it being null.
		AsyncManager.executTask(new AsyncManager.DbTask() {

			@Override
			public void onOK() {
			}

			@Override
			public void onExecut() {
				boomGoods = BoomCacheManager.getInstance().getBoomGoodMap();
			}
		});
	}

	@Override
	public void onResume() {
		// onResume runs on every return to the foreground, and EventBus throws if an already
		// registered subscriber registers again, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration done in onResume.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void lazyLoad() {
	}
	/**
	 * 事件返回
	 *
	 * @param eventBusEntity
	 */
	@Subscribe
	public void onEvent(EventBusEntity eventBusEntity) {
	}
	/**
	 * 显示关注藏友
	 */
	public void selectFollow() {
		// mViewPager is null until onCreateView has run, so a call before then does nothing. Index
		// 1 is the second label's page, tibetanFriendsFragment.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(1);
		}
	}
}
