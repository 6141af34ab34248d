/*
 * Shows a local-life tab made of a city title, a weather summary, an auto-scrolling banner
 * carousel and one grid of service entries per category. On each resume, getCache first fills the
 * views from JSON cached in shared preferences under keys that include the city code. It then
 * sends banner, category and weather requests through NewsHandler when the stored refresh time is
 * more than 30 minutes old or the city has just changed. onResultHandler renders each response and
 * writes it back to the cache with a new timestamp. Picking a city, or receiving the location
 * broadcast, sets isChangeCity and runs the same cache-then-refresh path again.
 */
package com.cyrevan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.AdvBean;
import com.cyrevan.bean.LocalServiceBean;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.bean.WeatherEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.LocalServiceClickReq;
import com.cyrevan.http.request.QueryNewsListReq;
import com.cyrevan.http.request.QueryWeatherReq;
import com.cyrevan.http.response.AdvListResp;
import com.cyrevan.http.response.LocalServiceResp;
import com.cyrevan.http.response.WeatherResp;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.activity.BoomActivity;
import com.cyrevan.ui.activity.ChooseCityActivity;
import com.cyrevan.ui.activity.LocationTypeActivity;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.activity.RecruitmentActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.cyrevan.ui.adapter.AdViewPagerAdapter;
import com.cyrevan.ui.adapter.LocalServiceAdapter;
import com.cyrevan.ui.custom.MeasureGridView;
import com.cyrevan.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地生活：天气、轮播广告和本地服务分类
 */
public class TabLocationFragment extends LFragment implements MHandler.OnErroListener,
		View.OnClickListener {
	/**
	 * Sends the banner, category and weather requests; each reply comes back through
	 * onResultHandler with the request code as what.
	 */
	private NewsHandler newsHandler;
	private boolean isPrepared = false;

	private RelativeLayout mRlTitlebar;
	private TextView mTitleLeft;

	/**
	 * Dot currently drawn as selected, kept so the page listener can reset it to the normal icon
	 * before highlighting the next dot.
	 */
	private ImageView weather_img,mCurSelectedImgView;
	private TextView weather_name,advPageTitle;
	private TextView weather_temperature;

	private RelativeLayout adv_layout;
	private AutoScrollViewPager viewPager;
	private LinearLayout mViewDotLayout;
	AdViewPagerAdapter viewPagerAdapter;
	/**
	 * One image view per banner, in advList order; initAdViewPage only appends, so callers clear
	 * it before a rebuild to keep pages and dots equal in number.
	 */
	private List<View> advImgs = new ArrayList<View>();
	private FinalBitmap finalBitmap;
	private LSharePreference sp;
	
	private LogHandler mLogHandler;

	private LocalServiceAdapter lsAdapter;
	/**
	 * Parsed service categories; while null or empty, getLocalServiceCache reloads them from the
	 * cache, which is why changeLoaction sets it to null.
	 */
	List<LocalServiceBean> lsb;
	List<LocalServiceBean.LocalServiceBeanDataList> dataList = new ArrayList<LocalServiceBean.LocalServiceBeanDataList>();

	/**
	 * Banners in display order; the page listener maps a page to an index with modulo, while
	 * clickHandler indexes it directly with the message argument.
	 */
	private List<AdvBean> advList;
	private WeatherEntity weatherEntity;

	private LinearLayout llyt;
	private WebView wv_local;

	/**
	 * Forces a network refresh on the next getCache regardless of the timestamps;
	 * getLocalServiceCache clears it, so it takes effect only once.
	 */
	private boolean isChangeCity = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * initView must run before initData because initData writes the title into mTitleLeft; the
	 * receiver registered here is unregistered in onDestroyView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_fragmet_location, container, false);
		initView(view);
		initData();
		lazyLoad();
		registerReceiver();
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Both handlers get this fragment as error listener, so work4Error can dismiss the progress
	 * dialog whichever request fails.
	 */
	private void initData() {
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);

		mLogHandler = new LogHandler(this);
		mLogHandler.setOnErroListener(this);
		
		sp = LSharePreference.getInstance(mActivity);
		String city = sp.getString("location_city", "合肥");
		if(!TextUtils.isEmpty(city)){
			// A single trailing suffix character is dropped before appending the title suffix, so
			// a stored city of the form X plus suffix shows as X followed by the life suffix.
			if (city.endsWith("市")) {
				city = city.substring(0, city.length() - 1);
			}
			mTitleLeft.setText(city + "生活");
		}else{
			mTitleLeft.setText("本地生活");
		}

	}

	/**
	 * Builds one category header row, an 8 px bar followed by the text, with a height of one 24th
	 * of the display height; theme_mode values other than 0 and 1 leave the default colours.
	 */
	@SuppressWarnings("deprecation")
	private void addLocationTitle(String title) {
		LinearLayout layout = new LinearLayout(mActivity);
		final TextView tv = new TextView(mActivity);
		final View view = new View(mActivity);
		LinearLayout.LayoutParams parentLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtil.getDisHight() / 24);
		LinearLayout.LayoutParams params2imageview = new LinearLayout.LayoutParams(8, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params2textview = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(parentLayout);

		params2imageview.leftMargin = 30;
		params2imageview.gravity=Gravity.CENTER;
		view.setLayoutParams(params2imageview);
		params2textview.leftMargin = CommonUtil.dp2px(10);
		tv.setText(title);
		tv.setLayoutParams(params2textview);
		tv.setTextSize(15);
		params2textview.gravity = Gravity.CENTER_VERTICAL;
		view.setBackgroundResource(R.color.color_red);
		int themeMode = LSharePreference.getInstance(mActivity).getInt(
				"theme_mode", 0);
		switch (themeMode) {
		case 0:
			layout.setBackgroundResource(R.color.beautiful_item_bottom_day);
			tv.setTextColor(getResources().getColor(R.color.edt_textcolor));
			break;
		case 1:
			layout.setBackgroundResource(R.color.location_title_background_night);
			tv.setTextColor(getResources().getColor(R.color.location_title_text_night));
			break;
		}
		// Each header is appended to llyt after earlier rows, so headers and grids stack in the
		// same order as lsb.
		llyt.addView(layout);
		layout.addView(view);
		layout.addView(tv);
		
		// The bar height can only be known after layout, so every global layout pass sets it to
		// the text height minus 15 px.
		tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
				layoutParams.height = tv.getHeight()-15;
				view.setLayoutParams(layoutParams);
			}
		});
	}
	
	/**
	 * Adds a four-column grid for one category, then a 3 px divider line below it.
	 */
	private void addLocationGridView(List<LocalServiceBean.LocalServiceBeanDataList> items) {
		MeasureGridView gv = new MeasureGridView(mActivity);
		gv.setNumColumns(4);
		gv.setVerticalScrollBarEnabled(true);
		// 补齐最后一行的空位
		int count = 4-(items.size()%4);
		// Example: 6 items leave a remainder of 2, so 2 nulls are added to make 8 cells; 8 items
		// leave 0 and nothing is added. The caller's list is changed in place, so a later rebuild
		// from the same lsb adds no more nulls.
		if((items.size()%4)>0){
			for(int i =0;i < count;i++){
				items.add(null);
			}
		}
		// Reassigned for every grid, so the field only holds the adapter of the last category
		// added.
		lsAdapter = new LocalServiceAdapter(mActivity, items);
		gv.setAdapter(lsAdapter);
		
		gv.setVerticalSpacing(3);
		gv.setHorizontalSpacing(3);

		final View line = new View(mActivity);
		LayoutParams lhParams1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, 3);
		line.setLayoutParams(lhParams1);

		int themeMode = LSharePreference.getInstance(mActivity).getInt(
				"theme_mode", 0);
		switch (themeMode) {
		case 0:
			gv.setBackgroundResource(R.color.location_line);
			line.setBackgroundResource(R.color.location_line);
			break;
		case 1:
			gv.setBackgroundResource(R.color.location_gridview_line_night);
			line.setBackgroundResource(R.color.location_gridview_line_night);
			break;
		}
		llyt.addView(gv);
		llyt.addView(line);
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Padding cells hold null and are ignored when tapped.
				LocalServiceBean.LocalServiceBeanDataList item = (LocalServiceBean.LocalServiceBeanDataList) parent.getAdapter().getItem(position);
				if(item!=null){
					// Each real tap is logged first, then types 1 to 4 open native screens and
					// every other type opens the item URL in a web view with the item name as
					// title.
					doHttp(11002, item);
					if(item.getType() == 1){
						Intent intent = new Intent(mActivity, BoomActivity.class);
						startActivity(intent);
					}else if(item.getType() == 2){
						Intent intent = new Intent(mActivity, RecruitmentActivity.class);
						startActivity(intent);
					}else if(item.getType() == 3){//3 表示分类
						Intent intent = new Intent(mActivity, LocationTypeActivity.class);
						intent.putExtra("title","分类");
						intent.putExtra("type","classification");
						startActivity(intent);
					}else if(item.getType() == 4){//4 表示优惠券
						Intent intent = new Intent(mActivity, LocationTypeActivity.class);
						intent.putExtra("title","优惠券");
						intent.putExtra("type","coupon");
						startActivity(intent);
					}else {
						Intent intent = new Intent(mActivity, WebViewActivity.class);
						intent.putExtra("url", item.getUrl());
						intent.putExtra("title", item.getName());
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Binds the views used by every later step, so it must run before initData and before any
	 * cached data is drawn.
	 */
	private void initView(View v) {
		mRlTitlebar = (RelativeLayout) v.findViewById(R.id.title_bar);
		mTitleLeft = (TextView) v.findViewById(R.id.title_left);

		weather_img = (ImageView) v.findViewById(R.id.weather_img);
		weather_name = (TextView) v.findViewById(R.id.weather_name);
		weather_temperature = (TextView) v
				.findViewById(R.id.weather_temperature);

		viewPager = (AutoScrollViewPager) v.findViewById(R.id.adv_view_page);
		mViewDotLayout = (LinearLayout) v
				.findViewById(R.id.adv_page_dot_layout);
		advPageTitle = (TextView) v
				.findViewById(R.id.adv_page_title);
		adv_layout = (RelativeLayout) v.findViewById(R.id.adv_layout);

		mTitleLeft.setOnClickListener(this);

		finalBitmap = MApplication.get().getFinalBitmap();
		llyt = (LinearLayout) v.findViewById(R.id.llyt_scrv);
	}

	/**
	 * Builds one dot and one page per banner, auto-scrolls every 3000 ms only when there are at
	 * least two banners, then highlights the first dot and title.
	 */
	private void initAdViewPage() {
		mViewDotLayout.removeAllViews();
		
		for (AdvBean bean : advList) {
			ImageView imgPage = new ImageView(mActivity);
			imgPage.setPadding(4, 4, 4, 4);
			imgPage.setImageResource(R.drawable.icon_dot_nor);
			mViewDotLayout.addView(imgPage);
			
			advImgs.add(createImageViewWithUrl(bean.getImageUrl()));
		}
		
		viewPagerAdapter = new AdViewPagerAdapter(advImgs, clickHandler);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);
		
		if(advList.size()>1){
			viewPager.setInterval(3000L);
			viewPager.startAutoScroll();
		}
		
		setViewDotSelected(0);
	}

	private ImageView createImageViewWithUrl(String url) {
		ImageView imageView = new ImageView(mActivity);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		finalBitmap.display(imageView, url,-1);
		return imageView;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Modulo keeps the index inside advList if the pager reports more pages than banners; for
		 * example page 7 with 3 banners selects dot 1. The size check avoids a modulo by zero.
		 */
		@Override
		public void onPageSelected(int position) {
			if (adv_layout==null||adv_layout.getVisibility()==View.GONE) {
				return;
			}
			if (mCurSelectedImgView != null)
				mCurSelectedImgView.setImageResource(R.drawable.icon_dot_nor);
			if(advList.size()>0)
				setViewDotSelected(position% advList.size());
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	/**
	 * Does nothing while the banner area is hidden; a position past the last dot gives a null
	 * child, and the size check keeps the title lookup inside advList.
	 */
	private void setViewDotSelected(int position) {
		if (adv_layout==null||adv_layout.getVisibility()==View.GONE) {
			return;
		}
		ImageView imgView = (ImageView) mViewDotLayout.getChildAt(position);
		if (imgView != null) {
			imgView.setImageResource(R.drawable.icon_dot_sel);
			mCurSelectedImgView = imgView;
		}
		if(advList.size()>position)
			advPageTitle.setText(advList.get(position).getTitle());
	}

	@Override
	protected void lazyLoad() {
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so cached content shows at once and the network is only used when
		// the data is stale.
		super.onResume();
		getCache();
	}

	/**
	 * The banner step runs first because it reads isChangeCity, which getLocalServiceCache then
	 * clears; swapping them would skip the banner refresh after a city change.
	 */
	private void getCache() {
		getBannerCache();
		getLocalServiceCache();
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
	}

	/**
	 * With categories already loaded it only shows them; otherwise it loads the cached categories
	 * and weather for the current city and asks for weather when none is cached.
	 */
	private void getLocalServiceCache() {
		if(lsb!=null&&!lsb.isEmpty()){
			llyt.setVisibility(View.VISIBLE);
		}else{
			// The default code is written back so every later key built from city_code uses the
			// same code.
			if(sp.getString("city_code") == null||sp.getString("city_code").equals("")){
				sp.setString("city_code","0551");
			}
			// Each city code has its own category cache entry, because the code is appended to the
			// key prefix.
			String locationdata = sp
					.getString("sp_new_local_cate_cached"+sp.getString("city_code"));
			
			if (!TextUtils.isEmpty(locationdata)) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<LocalServiceBean>>() {
				}.getType();
				lsb = gson.fromJson(locationdata, type);
				addLocationView();
			}
			
			String weatherdata = sp.getString("sp_local_weather");
			
			if(!TextUtils.isEmpty(weatherdata)){
				Gson gson = new Gson();
				Type type = new TypeToken<WeatherEntity>() {}.getType();
				weatherEntity = gson.fromJson(weatherdata, type);
				changeWeather();
			}else {
				doHttp(12007);
			}
				
		}
		// Refreshes when more than 30 minutes have passed since the last save for this city, or
		// just after a city change.
		if (isNeedRefresh("sp_local_new_cate_time"+sp.getString("city_code")) || isChangeCity) {
			isChangeCity = false;
			// The dialog is closed by the first result or error that arrives.
			showProgressDialog("加载中");
			doHttp(11001);
			doHttp(12007);
		}
	}

	private void getBannerCache() {
		if(advList!=null&&advList.size()!=0){
			adv_layout.setVisibility(View.VISIBLE);
		}else{
			getAdvInfo();
		}

		// The banner timestamp key is per city, so switching to a city fetched recently may reuse
		// its cached banners without a request.
		if (isNeedRefresh("sp_local_channel_banner_time"+sp.getString("city_code","0551"))||isChangeCity) {
			doHttp(5002);
			doHttp(12007);
		}
	}

	/**
	 * Rebuilds the carousel from the cached banner JSON of the current city, or hides the banner
	 * area when nothing is cached.
	 */
	private void getAdvInfo() {
		String advJson = sp
				.getString("sp_local_channel_banner"+sp.getString("city_code"));

		if (!TextUtils.isEmpty(advJson)) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<AdvBean>>() {
			}.getType();
			advList = gson.fromJson(advJson, type);
			advImgs.clear();

			adv_layout.setVisibility(View.VISIBLE);
			initAdViewPage();
		} else {
			adv_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the JSON body for the given code and sends it through newsHandler; codes 11001 and
	 * 5002 send the same query fields to different URLs, and unknown codes send nothing.
	 */
	private void doHttp(int handlerWhat) {
		String json;
		switch (handlerWhat) {
		case 11001:
			QueryNewsListReq queryNewsListReq00 = new QueryNewsListReq(0, 0L,
					sp.getString("city_code"),sp.getString("local_channel_id", ""),"",sp.getString("local_channel_type", ""));
			json = JsonUtils.toJson(queryNewsListReq00).toString();
			newsHandler.request(new LReqEntity(Common.URL_QUERY_LOCAL_SERVICE,
					null, json), NewsHandler.QUERY_LOCAL_SERVICE);
			break;
		case 5002:
			QueryNewsListReq queryNewsListReq01 = new QueryNewsListReq(0, 0L,
					sp.getString("city_code","0551"),sp.getString("local_channel_id", ""),"",sp.getString("local_channel_type", ""));
			json = JsonUtils.toJson(queryNewsListReq01).toString();
			newsHandler.request(new LReqEntity(Common.URL_QUERY_BANNER, null,
					json), NewsHandler.QUERY_BANNER);
			break;
		case 12007:
			QueryWeatherReq querylocalshengohuoWeatherReq = new QueryWeatherReq();
			json = JsonUtils.toJson(querylocalshengohuoWeatherReq).toString();
			newsHandler.request(
					new LReqEntity(Common.URL_QUERY_LOCAL_WEATHER, null, json),
					NewsHandler.QUERY_LOCAL_WEATHER);
			break;
		}
	}
	
	/**
	 * Logs a service tap with the item name and URL; obj must be a service data item for code
	 * 11002.
	 */
	private void doHttp(int handlerWhat,Object obj){
		switch (handlerWhat) {
		case 11002:
			LocalServiceBean.LocalServiceBeanDataList cu = (LocalServiceBean.LocalServiceBeanDataList)obj;
			LocalServiceClickReq localServiceClickReq = new LocalServiceClickReq(cu.getName(),cu.getUrl());
			String json = JsonUtils.toJson(localServiceClickReq).toString();
			mLogHandler.request(new LReqEntity(Common.URL_LOCAL_SERVICE_CLICK,
					null, json), 11002);
			break;
		}
	}

	/**
	 * arg1 equal to 0 is treated as success in each branch; the progress dialog is dismissed
	 * whatever the outcome.
	 */
	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		dismissProgressDialog();
		switch (what) {
		case NewsHandler.QUERY_BANNER:
			if (msg != null && msg.getObj()!=null && msg.getArg1()==0) {
				AdvListResp advListResp = (AdvListResp) msg.getObj();
				if (advListResp.data != null && !advListResp.data.isEmpty()) {
					if(advList!=null){
						advImgs.clear();
					}
					advList = advListResp.data;
					sp.setString(
							"sp_local_channel_banner"+sp.getString("city_code"),
							JsonUtils.toJson(advListResp.data));
					adv_layout.setVisibility(View.VISIBLE);
					initAdViewPage();
				} else {
					// An empty banner list clears the cache, so a later getAdvInfo hides the
					// banner area instead of showing old banners.
					sp.setString("sp_local_channel_banner"+sp.getString("city_code"), "");
					advList = new ArrayList<AdvBean>();
					adv_layout.setVisibility(View.GONE);
				}

			} else {
				advList = new ArrayList<AdvBean>();
				adv_layout.setVisibility(View.GONE);
			}
			// The time is saved after failures too, so a failed fetch is not retried for 30
			// minutes unless the city changes.
			saveRefreshTime("sp_local_channel_banner_time"+sp.getString("city_code"));
			break;
		case NewsHandler.QUERY_LOCAL_SERVICE:
			if(msg != null&&msg.getObj() !=null&&msg.getArg1()==0){
				LocalServiceResp lse = (LocalServiceResp)msg.getObj();
				lsb = lse.data;
				if(lsb!=null&&!lsb.isEmpty()){
					addLocationView();
					llyt.setVisibility(View.VISIBLE);
					// Only a non-empty list is cached; an empty reply hides the section and leaves
					// the previous cache in place.
					sp.setString("sp_new_local_cate_cached"+sp.getString("city_code"), JsonUtils.toJson(lsb));
				}else{
					llyt.setVisibility(View.GONE);
				}
			}
			saveRefreshTime("sp_local_new_cate_time"+sp.getString("city_code"));
			break;
		case NewsHandler.QUERY_LOCAL_WEATHER:
			if (msg != null && msg.getObj()!=null && msg.getArg1()==0) {
				WeatherResp weatherResp = (WeatherResp) msg.getObj();
				// Weather keeps no timestamp of its own and is refetched only by the banner and
				// category refresh paths or when no weather is cached.
				if(weatherResp.data!=null){
					weatherEntity = weatherResp.data;
					changeWeather();
					sp.setString("sp_local_weather",JsonUtils.toJson(weatherEntity));
				}
			}
			break;
		}
	}

	/**
	 * The icon is looked up by the name w_ plus the weather code; getIdentifier returns 0 when no
	 * such drawable exists.
	 */
	private void changeWeather() {
		weather_img.setImageResource(getResources().getIdentifier(
				"w_" + weatherEntity.getCode(), "drawable",
				getActivity().getPackageName()));
		weather_name.setText(weatherEntity.getDescription());
		// For a minimum of 12 and a maximum of 20 this shows 12~20°C.
		weather_temperature.setText(weatherEntity.getMin() + "~"
				+ weatherEntity.getMax() + "°C");
	}

	/**
	 * Clears llyt and adds a header and a grid for each category, so it can be called again to
	 * redraw with the current theme.
	 */
	private void addLocationView() {
		llyt.removeAllViews();
		if(lsb!=null){
			for (int i = 0; i < lsb.size(); i++) {
				addLocationTitle(lsb.get(i).getCategory());
				addLocationGridView(lsb.get(i).getDataList());
			}
		}
	}

	/**
	 * Only closes the dialog; views keep whatever was last drawn from cache.
	 */
	@Override
	public void work4Error(int what) {
		dismissProgressDialog();
	}

	@Override
	public void reloadData() {
	}

	/**
	 * Opens the city picker with request code 1001, which onActivityResult matches before
	 * reloading.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			Intent intent = new Intent(mActivity, ChooseCityActivity.class);
			startActivityForResult(intent, 1001);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			if (mActivity.RESULT_OK == resultCode) {
				changeLoaction();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Hides the section and drops lsb so getCache must read the new city's cache, and sets
	 * isChangeCity so the network is queried even if the timestamps are fresh.
	 */
	public void changeLoaction(){
		mTitleLeft.setText(sp.getString("location_city")+"生活");
		mActivity.sendBroadcast(new Intent("broadcast_channge_title"));
		llyt.setVisibility(View.GONE);
		lsb = null;
		isChangeCity = true;
		getCache();
	}
	
	/**
	 * Handles what 0 with arg1 as an index into advList: banner type 0 opens the link in a web
	 * view, type 1 opens a news detail page, and any other type does nothing.
	 */
	private final Handler clickHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int position = msg.arg1;
				AdvBean bean = advList.get(position);
				switch (bean.type) {
				case 0:
					Intent intent_web = new Intent(mActivity,
							WebViewActivity.class);
					intent_web.putExtra("url", bean.getLinkUrl());
					String title = bean.getTitle();
					// A 20-character title becomes its first 14 characters plus three dots; the
					// full title is still passed as allTitle.
					if (title.length() > 15) {
						title = title.substring(0, 14) + "...";
					}
					intent_web.putExtra("allTitle", bean.getTitle());
					intent_web.putExtra("title", title);
					intent_web.putExtra("isShare", "1");
					startActivity(intent_web);
					break;
				case 1:
					Intent intent_news = new Intent(mActivity,
							NewsDetailActivity.class);
					NewsEntity news = new NewsEntity();
					news.setNewsId(bean.getNewsId());
					news.setDisplayUrl(bean.getLinkUrl());
					news.setNewsUrl(bean.getLinkUrl());
					intent_news.putExtra("news", news);
					TabLocationFragment.this.startActivity(intent_news);
					break;
				}
				break;
			}
		}
	};

	public static final String BROADCAST_LOCATION_CHANNGE_TITLE = "broadcast_location_channge_title";
	/**
	 * The location broadcast runs the same reload as returning from the city picker.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BROADCAST_LOCATION_CHANNGE_TITLE.equals(action)) {
				isChangeCity = true;
				changeLoaction();
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerReceiver in onCreateView, so each created view registers and
		// unregisters exactly once.
		mActivity.unregisterReceiver(receiver);
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_LOCATION_CHANNGE_TITLE);
		mActivity.registerReceiver(receiver, filter);
	}
	

	private void saveRefreshTime(String key) {
		long nowMillis = System.currentTimeMillis();
		sp.setLong(key, nowMillis);
	}

	private long getRefreshTime(String key) {
		return sp.getLong(key);
	}
	
	// 距上次刷新超过 30 分钟则需要刷新
	private boolean isNeedRefresh(String key){
		// The division drops the remainder before rounding, so 31 minutes 59 seconds counts as 31
		// and refreshes, while 30 minutes 59 seconds counts as 30 and does not.
		long lastTime = getRefreshTime(key);
		long nowTime = System.currentTimeMillis();
		long betwettTime=nowTime-lastTime;
		int minutes=Math.round(betwettTime/(1000*60));
		if(minutes>30){
			return true;
		}
		return false;
	}
	
	private class MyWebViewClient extends WebViewClient {
	}

	private class MyWebChromeClient extends WebChromeClient {

	}
	
	/**
	 * A true flag gives the night title bar colour; the category area is rebuilt so headers and
	 * grids read theme_mode again.
	 */
	@Override
	protected void listviewNotifyDataSetChanged(boolean paramBoolean) {
		super.listviewNotifyDataSetChanged(paramBoolean);
		if (paramBoolean) {
			mRlTitlebar.setBackgroundResource(R.color.title_bar_color_night);
		} else {
			mRlTitlebar.setBackgroundResource(R.color.title_bar_color);
		}
		addLocationView();
	}

}
