/*
 * Builds a tabbed classification screen. Half a second after the view is created, it makes one tab
 * and one pager page per subscribed channel, using a per-user channel list cached in shared
 * preferences, or asks the server for the list when no cache exists. Tab clicks and page swipes
 * are kept in step through the shared fragments list and selection index. Broadcasts carry filter
 * state (positions, time range, province), which is held in fields and handed to ScreenActivity
 * when the filter button is pressed. On creation it also uploads one stored crash report.
 */
package com.bradavik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.util.ObserverManager;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.request.ExceptionReq;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.ui.activity.ChannelActivity;
import com.cyrevan.ui.activity.SearchActivity;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.ui.custom.ColumnHorizontalScrollView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.activity.InsChooseCityActivity;
import com.bradavik.activity.InsSerachActivity;
import com.bradavik.activity.ScreenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：
 * 新闻页
 */
public class InsClassificationFragment1 extends LFragment implements View.OnClickListener{
	/**
	 * Filter button; its click sends the current filter fields to ScreenActivity.
	 */
	private ImageView img_open;

	/**
	 * Actions the receiver registers for; senders must use these exact strings.
	 */
	public static final String  BROADCAST_RESET_CHANGE = "broadcast_reset_change";
	public static final String  BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";
	public static final String  BROADCAST_CHANNGE_CITY = "broadcast_channge_city";
	public static final String  BROADCAST_PARENT_CHANNEL = "broadcast_parent_channel";
	public static final String  BROADCAST_CHANNEL_CHANGE = "broadcast_channel_change";
	/** 选择频道requestcode */
	public static final int CHANNEL_REQUEST = 1001;
	/** 选择频道resultcode */
	public static final int CHANNEL_RESULT = 1000;
	/** 选择城市requestcode */
	public static final int CHOOSE_CITY_REQUEST = 1002;
	/** 频道区域布局 */
	private LinearLayout mLlNewsChannel;

	/** header title */
	private TextView title;

	/** the titlebar of the page */
	private RelativeLayout mRlTitlebar;

	/** 频道管理栏目 */
	private ImageView moreColumn;

	/** the local state title */
	private TextView tvLocal;

	/**
	 * Search box that opens InsSerachActivity when tapped.
	 */
	private RelativeLayout relSerach;

	/** the category line */
	private View mCategoryLine;

	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView columnScrollView;

	/** 标题内容布局 */
	private LinearLayout columnContentLayout;

	/** 装载频道添加按钮的layout */
	private RelativeLayout columnLayout;

	/** 新闻content */
	private ViewPager mViewPager;
	/** 用户栏目的集合 */
	private List<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;

	/** 左阴影部分 */
	public ImageView shade_left;
	/** 右阴影部分 */
	public ImageView shade_right;
	/**
	 * Created again on every setChangelView call, so each rebuild gets a fresh adapter.
	 */
	private NewsFragmentPagerAdapter pageAdapeter;
	/**
	 * Preference store holding the channel cache, user id, crash report and theme mode; assigned
	 * first in onCreate, before anything reads it.
	 */
	private LSharePreference sp;
	/**
	 * One SecondNewsFragment per subscribed channel, in the same order as userChannelList and the
	 * tab views, so a tab's child index is also its page index.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private String parentId = "";
	private String channelId = "";
	/**
	 * Time range from the channel-change broadcast, forwarded to ScreenActivity and emptied by the
	 * reset broadcast.
	 */
	private String start_time = "";
	private String end_time = "";
	private String startTime ="";
	private String endTime ="";
	private String cityName = "";
	private String privceName =  "";
	private String article ="招标";
	private String seqence="0";
	private long lastRecordDate = 0;
	private long timeStamp = 0;
	private long firstRecordDate = 0;
	private long firstTimeStamp = 0;
	private int newsAction = 1;
	/**
	 * Set from "artics_position"; -1 here and on reset means no choice.
	 */
	private int mPosition = -1;
	/**
	 * Index of the currently selected page; used to route unknown activity results and in the
	 * reset check.
	 */
	private int onePosition = 0;
	private int twoPosition = -1;
	private int arearPosition =-1;
	private int timePosition = 0;

	/**
	 * Initial text of tvLocal; replaced by the "provice" extra of a channel-change broadcast.
	 */
	private String porivce = "全国";
	/**
	 * Positions that arrived with the last channel-change broadcast; the reset broadcast compares
	 * them with onePosition and twoPosition.
	 */
	private int oneRest = 0;
	private int twoRest = -1;
	/**
	 * 延迟加载频道
	 */
	private Handler mHandler = new Handler();

	/**
	 * Chooses cache or network: with user id "42" it reads key "channel_cached42" and builds the
	 * tabs at once if that is non-empty, otherwise it requests the list and builds in
	 * onResultHandler.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			String channels =  sp.getString("channel_cached" + sp.getString("user_id", ""));
			if(!TextUtils.isEmpty(channels)){
				setChangelView();
			}else{
				doHttp();
			}
		}
	};

	/**
	 * Results for this request code are consumed without being forwarded to a child page.
	 */
	public static final int LOCAL_CITY =1003;
	/**
	 * 是否在前台
	 */
	public static boolean isForeground = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede doHttp4Exception, which reads from sp.
		sp = LSharePreference.getInstance(mActivity);
		initParam();
		doHttp4Exception();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's layout attributes are not resolved
		// against container.
		View fragmentView = inflater.inflate(R.layout.fragment_classfication1,null);
		initView(fragmentView);
		// Registered on every view creation and paired with the unregister in onDestroyView.
		registerReceiver();
		return fragmentView;
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		mScreenWidth =  CommonUtil.getDisWidth();
		// Width of one sixth of the display, e.g. 1080 px gives 180 px.
		mItemWidth = mScreenWidth/6;
	}

	/**
	 * 注册接收广播
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_CHANNGE_TITLE);
		filter.addAction(BROADCAST_CHANNGE_CITY);
		filter.addAction(BROADCAST_PARENT_CHANNEL);
		filter.addAction(BROADCAST_CHANNEL_CHANGE);
		filter.addAction(BROADCAST_RESET_CHANGE);
		// The receiver is registered each time the view is created and unregistered in
		// onDestroyView.
		mActivity.registerReceiver(receiver, filter);
	}

	/**
	 * initialize the view
	 * 初始化View
	 */
	private void initView(View view) {
		title = view.findViewById(R.id.tv_title);
		mLlNewsChannel = view.findViewById(R.id.ll_news_channel);
		//标题Bar
		mRlTitlebar =  view.findViewById(R.id.title_bar);
		relSerach =view.findViewById(R.id.search_input);
		relSerach.setOnClickListener(this);
		//底部线性
		mCategoryLine =view.findViewById(R.id.category_line);
		//地区 头部
		tvLocal =  view.findViewById(R.id.top_head);
		tvLocal.setOnClickListener(this);
		tvLocal.setText(porivce);
		//筛选按钮
		img_open = view.findViewById(R.id.img_open);
		img_open.setOnClickListener(this);
		//ScrollView
		columnScrollView = view.findViewById(R.id.column_scrollView);
		//自频道内容布局，虚线
		columnContentLayout = view.findViewById(R.id.column_content_ll);
		//频道布局
		columnLayout = view.findViewById(R.id.column_rl);

		//分类按钮
		moreColumn = view.findViewById(R.id.more_column);
		mViewPager = view.findViewById(R.id.mViewPager);
		//阴影部分左边
		shade_left =  view.findViewById(R.id.shade_left);
		//阴影部分右边
		shade_right =  view.findViewById(R.id.shade_right);

		moreColumn.setOnClickListener(this);

		title.setText("分类");
		// Delays the channel load by 500 ms; onDestroy removes the pending callback.
		mHandler.postDelayed(mRunnable, 500);
	}

	/**
	 * Order matters: the adapter must exist before initFragment uses it, and initColumnData must
	 * refresh userChannelList before tabs and pages are built from it. Selection returns to the
	 * first tab.
	 */
	private void setChangelView() {
		columnSelectIndex = 0;
		pageAdapeter = new NewsFragmentPagerAdapter(getChildFragmentManager());
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/**
	 * 获取频道信息
	 */
	private void initColumnData() {
		String channel_cached =  sp.getString("channel_cached" + sp.getString("user_id", ""));
		// With no cache, userChannelList keeps its previous contents.
		if(!TextUtils.isEmpty(channel_cached)){
			AllChannelListResp resp = JsonUtils.fromJson(channel_cached, AllChannelListResp.class);
			userChannelList =resp.data.subscrbed;
		}
	}

	/**
	 * 向后台请求所有的频道信息
	 */
	private void doHttp() {
		// Posts an empty CommonRequest as JSON; the reply arrives in onResultHandler under
		// QUERY_ALL_CHANNEL_LIST.
		ChannelHandler handler = new ChannelHandler(this);
		CommonRequest request = new CommonRequest();
		String postString = JsonUtils.toJson(request);
		handler.request(new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST,
				null, postString), ChannelHandler.QUERY_ALL_CHANNEL_LIST);
	}

	/**
	 * handler
	 */
	@Override
	public void onResultHandler(LMessage msg, int actionId) {
		super.onResultHandler(msg, actionId);
		//返回所有的列表数据
		if (actionId == ChannelHandler.QUERY_ALL_CHANNEL_LIST) {
			Log.e("QUERY_ALL_CHANNEL_LIST","QUERY_ALL_CHANNEL_LIST");
			// A null message, null payload or non-zero arg1 shows a toast and leaves the current
			// tabs unchanged.
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
				com.LBase.widget.T.ss("获取频道信息失败，待会再来试试吧");
				return;
			}
			AllChannelListResp resp = (AllChannelListResp) msg.getObj();
			//缓存备份
			cacheChannel(resp);
			setChangelView();
		}
	}

	/**
	 * 缓存频道列表
	 * @param resp  频道列表
	 */
	private void cacheChannel(AllChannelListResp resp) {
		// Only a non-empty subscribed list is stored, so an empty reply never overwrites an
		// earlier cache and the rebuild then uses that older list.
		if (resp != null && resp.data != null && resp.data.subscrbed != null && !resp.data.subscrbed.isEmpty()) {
			sp.setString("channel_cached" + sp.getString("user_id", ""),
					JsonUtils.toJson(resp));
		}
	}

	/**
	 * 初始化栏目数据
	 */
	private void initTabColumn() {
		// Clears old tabs so a rebuild does not append duplicates.
		columnContentLayout.removeAllViews();
		int count = userChannelList.size();
		columnScrollView.setParam(mActivity,mScreenWidth, columnContentLayout, shade_left,shade_right,moreColumn,columnLayout);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			params.leftMargin = 1;
			TextView columnTextView = new TextView(mActivity);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(CommonUtil.dp2px(5), 5,CommonUtil.dp2px(5), 0);
			// The view id equals the channel index.
			columnTextView.setId(i);
			columnTextView.setText(userChannelList.get(i).getChannelName());
			columnTextView.setTextColor( getTextColor(R.drawable.top_category_scroll_text_color_day));
			columnTextView.setTextSize(17);
			// Measuring with unspecified specs gives the text's natural width, so the 5 px
			// underline drawable spans exactly the label.
			columnTextView.measure(0, 0);
			Drawable drawable = getResources().getDrawable(R.drawable.selector_index_bg);
			drawable.setBounds(0, 0,columnTextView.getMeasuredWidth(),5 );
			columnTextView.setCompoundDrawables(null, null, null, drawable);
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			// Deselects every other tab, selects the clicked one, moves the pager to the same
			// index and tells that page to jump to its main channel.
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
						View localView = columnContentLayout.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						}else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
							Fragment fragment = fragments.get(i);
							if(fragment instanceof SecondNewsFragment){
								((SecondNewsFragment) fragment).skip2MainChannel();
							}
						}
					}
				}
			});
			columnContentLayout.addView(columnTextView, i, params);
		}
	}

	/**
	 * Loads a color state list so the label color follows the tab's selected state.
	 */
	public ColorStateList getTextColor(int resource){
		ColorStateList colorStateList = getResources().getColorStateList(resource);
		return colorStateList;
	}

	/**
	 * 选择的Column里面的Tab
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// Stores the position for result routing and the reset check, then syncs the tab strip
			// through selectTab.
			onePosition = position;
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * 新闻详情
	 */
	private void initFragment() {
		// Cleared first so a rebuild does not keep pages of removed channels; each page gets its
		// channel under the "channel" argument.
		fragments.clear();// 清空
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putSerializable("channel", userChannelList.get(i));
			SecondNewsFragment newpagerFragment = new SecondNewsFragment();
			newpagerFragment.setArguments(data);
			fragments.add(newpagerFragment);
		}
		pageAdapeter.setFragments(fragments);
		mViewPager.setAdapter(pageAdapeter);
		// Keeps up to three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
			View checkView = columnContentLayout.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scroll offset that centers the tab: left 600, width 120 and screen 1080 give 600 +
			// 60 - 540 = 120.
			int i2 = l + k / 2 - mScreenWidth / 2;
			columnScrollView.smoothScrollTo(i2, 0);
		}
		//判断是否选中
		for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
			View checkView = columnContentLayout.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//频道管理栏目
			case R.id.more_column:
				// ChannelActivity reports changes with CHANNEL_RESULT, handled in
				// onActivityResult.
				Intent channel = new Intent(mActivity, ChannelActivity.class);
				startActivityForResult(channel, CHANNEL_REQUEST);
				break;
			case R.id.top_head:
				Intent intent = new Intent(mActivity, InsChooseCityActivity.class);
				intent.putExtra("choose_flag",1);
				startActivityForResult(intent, CHOOSE_CITY_REQUEST);
				break;
			// Opens search with a bottom slide-in and fade-out transition.
			case R.id.top_search:{
				startActivity(new Intent(mActivity,SearchActivity.class));
				mActivity.overridePendingTransition(R.anim.push_bottom_in,R.anim.fade_out);
				break;
			}

			case R.id.search_input:
				startActivity(new Intent(mActivity, InsSerachActivity.class));
				break;
			case R.id.img_open:
				// Passes the current filter state so the screen can show earlier choices; no
				// result is awaited, and the filter fields change only through the broadcasts in
				// receiver.
				Log.e("img_open",start_time);
				Intent intent1 = new Intent();
				intent1.putExtra("artics_position",mPosition);
				intent1.putExtra("onePosition",onePosition);
				intent1.putExtra("twoPosition",twoPosition);
				intent1.putExtra("arearPosition",arearPosition);
				intent1.putExtra("timePosition",timePosition);
				intent1.putExtra("porivce",porivce);
				intent1.putExtra("startTime",start_time);
				intent1.putExtra("endTime",end_time);
				intent1.putExtra("shai_type",1);
				intent1.setClass(mActivity, ScreenActivity.class);
				startActivity(intent1);
				break;
			default:
				break;
		}
	}

	/**
	 * Flips theme_mode between 0 and 1 and tells observers; any other stored value is left as is,
	 * but observers are still notified.
	 */
	private void saveThemeMode() {
		int mode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
		if(mode == 0) {
			LSharePreference.getInstance(mActivity).setInt("theme_mode",1);
			ObserverManager.getInstance().changeMode(true);
		} else if(mode == 1){
			LSharePreference.getInstance(mActivity).setInt("theme_mode",0);
			ObserverManager.getInstance().changeMode(false);
		}
		ObserverManager.getInstance().notifyNightModeChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CHANNEL_REQUEST:
				if (resultCode == CHANNEL_RESULT) {
					// Rebuilds from the cache, which ChannelActivity is expected to have updated.
					setChangelView();
				}
				break;
			case CHOOSE_CITY_REQUEST:
				if(mActivity.RESULT_OK == resultCode){
					//城市选择后刷新
					doHttp();
				}
				break;
				//定位城市请求
			case LOCAL_CITY:
				break;
			default:
				// Any other request code goes to the current page, if it exists; with 3 fragments
				// and onePosition 3 nothing is forwarded.
				if(fragments != null && fragments.size() > 0 && fragments.size() - 1 >= onePosition) {
					fragments.get(onePosition).onActivityResult(requestCode, resultCode, data);
				}
				break;
		}
	}

	/**
	 * 接收广播
	 */
	BroadcastReceiver receiver =  new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(InsClassificationFragment1.BROADCAST_CHANNGE_TITLE.equals(action)){
				int oPosition = intent.getIntExtra("onePosition",0);
				// Moving the pager fires pageListener, which updates onePosition and the tab
				// strip.
				mViewPager.setCurrentItem(oPosition);
			}else  if(InsClassificationFragment1.BROADCAST_CHANNGE_CITY.equals(action)){
				String cityProvice = intent.getStringExtra("city_provice");
				tvLocal.setText(cityProvice);

			}else if(InsClassificationFragment1.BROADCAST_PARENT_CHANNEL.equals(action)){
				twoPosition = intent.getIntExtra("twoPosition",-1);
			}else if(InsClassificationFragment1.BROADCAST_PARENT_CHANNEL.equals(action)){
				setChangelView();
			}else if(InsClassificationFragment1.BROADCAST_CHANNEL_CHANGE.equals(action)){
				// Stores the filter chosen elsewhere, together with the positions it was chosen
				// under (oneRest, twoRest).
				mPosition = intent.getIntExtra("artics_position",-1);
				oneRest = intent.getIntExtra("onePosition",0);
				twoRest = intent.getIntExtra("twoPosition",-1);
				arearPosition = intent.getIntExtra("arearPosition",-1);
				timePosition = intent.getIntExtra("timePosition",0);
				start_time = intent.getStringExtra("start_time");
				end_time = intent.getStringExtra("end_time");
				porivce = intent.getStringExtra("provice");
				tvLocal.setText(porivce);
			}else if(InsClassificationFragment1.BROADCAST_RESET_CHANGE.equals(action)){
				// Clears time, article and area filters only if the page or sub-position differs
				// from where the filter was set, e.g. set on page 2 while now on page 4.
				if(onePosition != oneRest || twoPosition !=twoRest){
					start_time = "";
					end_time = "";
					mPosition = -1;
					arearPosition = -1;
					timePosition = 0;
				}
			}
		}
	};

	/**
	 * Does nothing; channels load through the delayed runnable.
	 */
	@Override
	protected void lazyLoad() {

	}

	/**
	 * Does nothing in this fragment.
	 */
	@Override
	public void reloadData() {

	}

	/**
	 * exception上传
	 */
	private void doHttp4Exception(){
		// A stored crash text is sent once with type 1 under action id 7002, and the entry is
		// deleted as soon as the request is issued.
		String exception = sp.getString("crash_exception","");
		if(!TextUtils.isEmpty(exception)){
			LogHandler handler = new LogHandler(this);
			String json = JsonUtils.toJson(new ExceptionReq(1,exception)).toString();
			handler.request(new LReqEntity(Common.URL_EXCETION_LOG,null,json),7002);
			sp.delContent("crash_exception");
		}
	}

	@Override
	public void onDestroy() {
		// Stops a pending delayed load from running after destruction.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so each view lifetime holds one
		// registration.
		mActivity.unregisterReceiver(receiver);
	}
}
