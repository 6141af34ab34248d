/*
 * Shows one main channel and its second-level channels as swipeable tabs, each backed by a
 * NewsFragment built from a ChannelItem. onCreate also uploads any crash text saved in preferences
 * and then deletes it. onCreateView builds the tabs through setChangelView, which runs
 * initColumnData and then initFragment, and it registers a broadcast receiver on the host
 * activity. A BROADCAST_CHANNGE_VIEW broadcast rebuilds all tabs. The selected page is tracked in
 * currentPostion, which is used to forward activity results to that page; channel-manager results
 * go to the parent fragment instead.
 */
package com.cyrevan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.request.ExceptionReq;
import com.cyrevan.ui.activity.ChannelActivity;
import com.cyrevan.ui.activity.ChooseCityActivity;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;
import com.cyrevan.ui.custom.PagerSlidingTabStrip;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二级新闻界面
 */
public class SecondNewsFragment extends LFragment implements View.OnClickListener {

	private ViewPager mViewPager;
	private PagerSlidingTabStrip tabs;
	private LSharePreference sp;

	/** 当前栏目列表 */
	private List<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/** 选择的栏目位置 */
	private int columnSelectIndex = 0;
	/** 屏幕的宽度 */
	private int mScreenWidth = 0;

	/**
	 * Request codes for startActivityForResult. Results for CHANNEL_REQUEST are passed to the
	 * parent fragment when one exists.
	 */
	public static final int CHANNEL_REQUEST = 1001;
	public static final int CHANNEL_RESULT = 1000;
	public static final int CHOOSE_CITY_REQUEST = 1002;
	/**
	 * Holds one NewsFragment per tab, in the same order as userChannelList and the tab titles.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/** 广播接收者 */
	public static final String BROADCAST_CHANNGE_VIEW = "broadcast_channge_view";
	public static final String BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";
	private ChannelItem channel;
	/**
	 * Index of the selected page, updated by pageListener. It stays 0 until the user changes
	 * pages.
	 */
	public int currentPostion = 0;

	public static boolean isForeground = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = LSharePreference.getInstance(mActivity);
		// The crash upload runs once per fragment creation, before any view exists, because it
		// needs only sp.
		doHttp4Exception();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sec_news, null);
		initView(rootView);
		registerReceiver();
		return rootView;
	}

	private void initView(View rootView) {
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
		rootView.findViewById(R.id.more_column).setOnClickListener(this);

		tabs.setItemGone(0);
		setChangelView();
	}

	private void changeNewsChannelTextColor(int id) {
	}

	private void selectTab(int tab_postion) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_recent:
		case R.id.title_recent_down_arrow:
			// The city chosen on that screen comes back through onActivityResult, which forwards
			// it to the current page.
			startActivityForResult(new Intent(mActivity, ChooseCityActivity.class), CHOOSE_CITY_REQUEST);
			break;
		// 更多频道
		case R.id.more_column:
			Intent intent_channel = new Intent(mActivity, ChannelActivity.class);
			startActivityForResult(intent_channel, CHANNEL_REQUEST);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 频道管理的结果交给列出频道的页面（TabNewsFragment），由它重建频道
		if (requestCode == CHANNEL_REQUEST && getParentFragment() != null) {
			getParentFragment().onActivityResult(requestCode, resultCode, data);
			return;
		}
		// The bounds check keeps currentPostion inside the fragment list. For example, with 3 tabs
		// and currentPostion 2, 3 - 1 >= 2 holds and the third NewsFragment gets the result; if a
		// rebuild leaves 2 tabs, 1 >= 2 fails and nothing is forwarded.
		if (fragments != null && fragments.size() > 0 && fragments.size() - 1 >= currentPostion) {
			fragments.get(currentPostion).onActivityResult(requestCode, resultCode, data);
		}
	}

	private void setChangelView() {
		columnSelectIndex = 0;
		initColumnData();
		initFragment();
	}

	private void initColumnData() {
		// Requires a "channel" argument. The main channel is added first and its second-level
		// channels after it, so tab 0 always holds the main channel, which skip2MainChannel
		// depends on.
		ChannelItem main_channel = (ChannelItem) getArguments().getSerializable("channel");
		channel = main_channel;
		// Clearing first keeps a rebuild triggered by a broadcast from duplicating channels.
		userChannelList.clear();
		userChannelList.add(main_channel);
		userChannelList.addAll(main_channel.getSecondChannels());
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Cleared for the same reason, so each rebuild starts with exactly one fragment per
		// channel.
		fragments.clear();
		int count = userChannelList.size();
		List<String> titleList = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putSerializable("channel", userChannelList.get(i));
			titleList.add(userChannelList.get(i).getChannelName());
			NewsFragment newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}

		// The pages are attached through the child fragment manager, so they are nested inside
		// this fragment.
		TabFragmentPagerAdapter mAdapetr = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
		mAdapetr.setItems(titleList);
		mViewPager.setAdapter(mAdapetr);
		// The offscreen limit equals the tab count, so every page stays alive once created. For
		// example, 5 channels keep all 5 NewsFragments in memory.
		mViewPager.setOffscreenPageLimit(fragments.size());

		tabs.setViewPager(mViewPager);
		// pageListener is what keeps currentPostion in step with the page the user selects.
		tabs.setOnPageChangeListener(pageListener);
	}

	/**
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int postion) {
		}

		@Override
		public void onPageScrolled(int postion, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int postion) {
			currentPostion = postion;
			selectTab(currentPostion);
		}

	};

	/**
	 * 发异常日志到服务器
	 */
	private void doHttp4Exception() {
		// An empty default means no crash text was saved, and nothing is sent.
		String crash_exception = sp.getString("crash_exception", "");
		if (!TextUtils.isEmpty(crash_exception)) {
			LogHandler logHandler = new LogHandler(this);
			ExceptionReq req = new ExceptionReq(1, crash_exception);
			String entity = JsonUtils.toJson(req).toString();
			logHandler.request(new LReqEntity(Common.URL_EXCETION_LOG, null, entity), 7002);
			// The saved text is removed as soon as the request is issued, so each saved crash text
			// is sent at most once.
			sp.delContent("crash_exception");
		}
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_CHANNGE_VIEW);
		filter.addAction(BROADCAST_CHANNGE_TITLE);
		// Registered on the host activity, not the fragment; it must be matched by the unregister
		// call in onDestroyView.
		mActivity.registerReceiver(receiver, filter);

	}

	/** 广播接收者 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A full rebuild: it re-reads the argument channel and recreates every NewsFragment
			// and tab.
			if (BROADCAST_CHANNGE_VIEW.equals(action)) {
				setChangelView();
			}

			if (BROADCAST_CHANNGE_TITLE.equals(action)) {
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so each created view registers the receiver
		// once and unregisters it once.
		mActivity.unregisterReceiver(receiver);
	}

	@Override
	protected void listviewNotifyDataSetChanged(boolean night) {
		if(night) {
			tabs.setBackgroundResource(R.color.boom_tab_bg_night);
			tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
			tabs.setDividerColorResource(R.color.normal_line_night2);
			tabs.setUnderlineColorResource(R.color.normal_line_night2);
		} else {
			tabs.setBackgroundResource(R.color.boom_tab_bg);
			tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_day);
			tabs.setDividerColor(0x1a000000);
			tabs.setUnderlineColor(0x1a000000);
		}
	}

	/**
	 * 跳转到主栏目
	 */
	public void skip2MainChannel() {

		// Page 0 is the main channel, because initColumnData always adds it first.
		mViewPager.setCurrentItem(0);

	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public void reloadData() {
	
	}

}
