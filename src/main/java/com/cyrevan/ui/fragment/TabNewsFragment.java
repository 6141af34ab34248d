package com.cyrevan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.ui.activity.ChannelActivity;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;
import com.cyrevan.ui.custom.PagerSlidingTabStrip;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻 tab：用户订阅的频道，每个频道一页 NewsFragment（有二级频道的为 SecondNewsFragment）；右侧按钮进入频道管理。
 * The channels come from the "channel_cached" preference that GuideActivity and ChannelActivity
 * write.
 */
public class TabNewsFragment extends LFragment implements View.OnClickListener {

	/** 频道管理请求码及其结果：1000 频道有变化，1003 只带回点击的频道名 */
	public static final int CHANNEL_REQUEST = 1001;
	public static final int CHANNEL_RESULT = 1000;
	public static final int CHANNEL_RESULT_NO_CHANGE = 1003;

	private PagerSlidingTabStrip tabs;
	private ViewPager mViewPager;
	private LSharePreference sp;
	private TabFragmentPagerAdapter mAdapter;

	/** 当前栏目列表 */
	private List<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/** 当前选中的页 */
	private int currentPostion = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = LSharePreference.getInstance(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sec_news, container, false);
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
		rootView.findViewById(R.id.more_column).setOnClickListener(this);
		setChannelView();
		return rootView;
	}

	/**
	 * Reads the cached channel list and rebuilds one page per subscribed channel.
	 */
	private void setChannelView() {
		initColumnData();
		initFragment();
	}

	private void initColumnData() {
		userChannelList.clear();
		// ChannelActivity saves its edits under "channel_cached"; the network copy of a signed-in
		// user is kept under "channel_cached" + user_id.
		String cached = sp.getString("channel_cached", "");
		if (TextUtils.isEmpty(cached)) {
			cached = sp.getString("channel_cached" + sp.getString("user_id", ""), "");
		}
		if (TextUtils.isEmpty(cached)) {
			return;
		}
		AllChannelListResp resp = JsonUtils.fromJson(cached, AllChannelListResp.class);
		if (resp != null && resp.data != null && resp.data.subscrbed != null) {
			resp.sort();
			userChannelList.addAll(resp.data.subscrbed);
		}
	}

	private void initFragment() {
		// The pager adapter finds pages by position tag, so the pages of an earlier channel list
		// are detached from the pager and removed first; otherwise the old pages would come back
		// at their old positions.
		if (mAdapter != null) {
			mViewPager.setAdapter(null);
		}
		if (!fragments.isEmpty()) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			for (Fragment fragment : fragments) {
				ft.remove(fragment);
			}
			ft.commitNowAllowingStateLoss();
		}
		fragments = new ArrayList<Fragment>();
		List<String> titleList = new ArrayList<String>();
		for (ChannelItem channel : userChannelList) {
			Bundle data = new Bundle();
			data.putSerializable("channel", channel);
			// 有二级频道的频道由 SecondNewsFragment 承载：主频道一页，其后每个二级频道一页
			boolean hasSecond = channel.getSecondChannels() != null && !channel.getSecondChannels().isEmpty();
			Fragment newsFragment = hasSecond ? new SecondNewsFragment() : new NewsFragment();
			newsFragment.setArguments(data);
			fragments.add(newsFragment);
			titleList.add(channel.getChannelName());
		}
		mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
		mAdapter.setItems(titleList);
		mViewPager.setAdapter(mAdapter);
		// Keeps every channel page alive, so a page keeps its list while the user swipes.
		mViewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
		currentPostion = 0;
		tabs.setViewPager(mViewPager);
		tabs.setOnPageChangeListener(pageListener);
	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentPostion = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * 刷新当前频道的新闻（再次点击底部"新闻"时调用）。
	 */
	public void refreshNews() {
		if (currentPostion < fragments.size()) {
			Fragment fragment = fragments.get(currentPostion);
			if (fragment instanceof NewsFragment && fragment.isAdded()) {
				((NewsFragment) fragment).refreshNewsList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_column:// 频道管理
			startActivityForResult(new Intent(mActivity, ChannelActivity.class), CHANNEL_REQUEST);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CHANNEL_REQUEST) {
			return;
		}
		if (resultCode == CHANNEL_RESULT) {
			// The subscribed list changed: rebuild the pages from the saved channels.
			setChannelView();
		}
		if ((resultCode == CHANNEL_RESULT || resultCode == CHANNEL_RESULT_NO_CHANGE) && data != null) {
			// The channel tapped in the manager becomes the current page.
			String clickChannelName = data.getStringExtra("clickChannelName");
			if (!TextUtils.isEmpty(clickChannelName) && mAdapter != null) {
				mViewPager.setCurrentItem(mAdapter.getPositionByTitle(clickChannelName));
			}
		}
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void reloadData() {
		refreshNews();
	}
}
