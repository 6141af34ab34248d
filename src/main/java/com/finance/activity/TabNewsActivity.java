/*
 * Runs the finance news home screen, which shows six fixed category pages followed by one page per
 * subscribed channel in a single ViewPager. Creation checks for an app update, binds the views,
 * and requests the local weather and the channel list. It then registers a broadcast receiver and
 * uploads any stored crash report. When the channel response reaches onResultHandler,
 * initTabColumn builds the scrollable channel strip and then initFragment builds the page list.
 * Pages 0–5 belong to the six header buttons, and page i+6 belongs to strip child i, so header
 * taps, strip taps and swipes all restyle the same controls. Several handlers write "1" to the
 * preference key sixType, which changHeadTitle and headDel read.
 */
package com.finance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.UserBean;
import com.cyrevan.bean.WeatherEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.ExceptionReq;
import com.cyrevan.http.request.QueryWeatherReq;
import com.cyrevan.http.response.WeatherResp;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.ui.custom.ColumnHorizontalScrollView;
import com.cyrevan.update.UpdateUtil;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.SubscribedBean;
import com.finance.finhttp.handler.AllChannelHandler;
import com.finance.finhttp.response.AllChannelResp;
import com.finance.fragment.HeadNewsFragment;
import com.finance.fragment.OtherFragment;
import com.squareup.otto.Subscribe;

import io.github.altarel.promotedactions.PromotedActionsLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting the news pager; it listens for clicks on the header entries and the menu
 * button, and registers itself as the error listener on each request handler it creates.
 */
public class TabNewsActivity extends LActivity implements OnClickListener, MHandler.OnErroListener
{

	// 频道管理定义附加值 需要重新获取数据
	public static final int CHANNEL_REQUEST = 1001;
	/**
	 * Result code from channel management meaning the subscriptions changed; onActivityResult then
	 * rebuilds the strip and pages through setChangelView.
	 */
	public static final int CHANNEL_RESULT = 1000;
	// 频道管理定义附加值 返回不需要重新获取数据
	public static final int CHANNEL_RESULT_NO_CHANGE = 1003;
	/**
	 * Request code for choosing a city; a RESULT_OK reply only relabels the local channel tab
	 * through chageTileView.
	 */
	public static final int CHOOSE_CITY_REQUEST = 1002;
	// 广播接收者 接收修改IntentFilter的Action
	public static final String BROADCAST_CHANNGE_VIEW = "broadcast_channge_view";
	/**
	 * Carries the same action string as BROADCAST_CHANNGE_VIEW, so the receiver handles it in its
	 * first branch.
	 */
	public static final String BROADCAST_CHANNGE_VIEWS = "broadcast_channge_view";
	/**
	 * Action that makes the receiver relabel the local tab and request the weather again.
	 */
	public static final String BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";
	public static final int ChANEL_CHANGE = 1111;
	/** 头部按钮 **/
	private ImageButton imageMen;
	/**
	 * llHead is the header container shown and hidden by changHead, changHeadTitle, headDel and
	 * the page listener; the six category layouts select pages 0 to 5 in ChannelNamelist order.
	 */
	private LinearLayout llHead, llTuijian, llJingrong, llMeun, llDichan, llJingji, llGupiao, llXiaofei;
	/**
	 * Category labels restyled together by setTextViewColor or setTextViewColor1, so at most one
	 * is white and larger at a time.
	 */
	private TextView tvTuijian, tvJingrong, tvDichan, tvJingji, tvGupiao, tvXiaofei;
	/**
	 * Category icons, each swapped between its highlighted drawable and its press_ drawable as the
	 * selection moves.
	 */
	private ImageView img_tuijian, img_jingrong, img_dichan, img_jingji, img_gupiao, img_xiaofei;

	/** 导航栏 **/
	private FrameLayout frameLayout;
	/**
	 * Wrapper around the channel strip; initTabColumn hides it when the user has no subscribed
	 * channels.
	 */
	private LinearLayout newsChannel;

	/** 导航栏内容 **/
	private ColumnHorizontalScrollView columnScrollView;
	/**
	 * Holds one TextView per subscribed channel, where child i stands for pager page i+6; its tag
	 * is the last TextView initTabColumn created, which chageTileView relabels.
	 */
	private LinearLayout columnContentLayout;
	private LinearLayout columnCont;
	private RelativeLayout columnLayout;

	/**
	 * The pager shows every page in the fragments list through pageAdapeter, which setChangelView
	 * recreates and initFragment attaches.
	 */
	private ViewPager mViewPager;
	private NewsFragmentPagerAdapter pageAdapeter;

	/**
	 * Pager index of the selected strip tab; setChangelView resets it to 0, selectTab sets it, and
	 * initTabColumn preselects child i when it equals i+6.
	 */
	private int columnSelectIndex = 0;
	public ImageView shade_left;
	public ImageView shade_right;
	/**
	 * Filled by initParam; selectTab uses it to center the chosen tab.
	 */
	private int mScreenWidth = 0;
	/**
	 * One fifth of the screen width, for example 1080 / 5 = 216 pixels.
	 */
	private int mItemWidth = 0;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * never exits.
	 */
	private long mExitTime;
	NewsHandler newsHandler;
	/**
	 * Last weather data received; onResultHandler also stores it as JSON under sp_local_weather.
	 */
	private WeatherEntity weatherEntity;
	private LSharePreference sp;

	/**
	 * The six fixed pages first, then one page per subscribed channel; it stays empty until the
	 * first channel response, which is why the header click cases check its size.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Page last reported by onPageSelected; onActivityResult forwards results to this fragment.
	 */
	public int currentPostion = 0;
	/**
	 * Set back to true whenever a touch on the popup dismisses it.
	 */
	private boolean meuntrue = true;
	/**
	 * Created once in initPop and reused on every later menu tap.
	 */
	PopupWindow popUp;
	private GridView gridView;
	private boolean initmueu = true;
	private PromotedActionsLibrary promotedActionsLibrary;
	/**
	 * Replaced wholesale by the subscribed list in each channel response; its order fixes the
	 * strip order and pages 6 onward.
	 */
	private List<SubscribedBean> userChannelList = new ArrayList<SubscribedBean>();

	/**
	 * Records in direction whether the drawer was last opened or closed; the slide and state
	 * callbacks do nothing.
	 */
	private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener()
	{
		private boolean direction;

		@Override
		public void onDrawerOpened(View drawerView) {
			direction = true;
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			direction = false;
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
		}

		@Override
		public void onDrawerStateChanged(int newState) {
		}
	};

	/**
	 * The content view must be set before initView looks up views, and sp must be assigned first
	 * because initView calls chageTileView, which reads it.
	 */
	@Override
	public void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tab_news_ceshi);
		// Subscribes this activity to bus events such as onUserInfoChange; onDestroy unregisters
		// it.
		BusProvider.getInstance().register(this);
		sp = LSharePreference.getInstance(this);
		// 添加更新包下载和安装
		updateApk();
		// initView also starts the channel and weather requests, so the strip and pages appear
		// only when those responses arrive.
		initView();
		registerReceiver();
		initParam();
		doHttp4Exception();
	}

	/**
	 * 检查app是否需要更新
	 */
	private void updateApk() {
		// Asks the server for its version code without showing a toast.
		UpdateUtil updateUtil = new UpdateUtil(this).setShowToast(false).setNewsUserTag(true);
		updateUtil.getServerVerCode();
	}

	/**
	 * Server IDs of the six fixed pages, in the same order as ChannelNamelist and the header
	 * buttons; initFragment reads indices 0 to 5.
	 */
	ArrayList<String> ChannelIdlist = new ArrayList<String>()
	{
		{
			add("a446f3dfad4c4d1e8dbc31d479d2d294");
			add("2baac630e81a4340a67699949c8f5f4b");
			add("e5d79ca3fecf482881abda9dad36a37e");
			add("5b0dd70944914b108cbb23755dbe37da");
			add("a968611550f14211a8036a15d43a38a1");
			add("e6f7089057a04051b6c854b3ea0ce38f");
		}
	};
	/**
	 * Names of the six fixed pages, passed to each fixed fragment as ChannelName.
	 */
	ArrayList<String> ChannelNamelist = new ArrayList<String>()
	{
		{
			add("推荐");
			add("金融");
			add("地产");
			add("经济");
			add("股票");
			add("消费");
		}
	};

	/**
	 * Builds the floating menu popup on the first call only; every call then shows it again and
	 * replays the opening animation.
	 */
	private void initPop() {
		if (popUp == null) {
			View popView = getLayoutInflater().inflate(R.layout.tab_newspop, null, false);
			int screenWith = getResources().getDisplayMetrics().widthPixels;
			// The popup spans the full screen width and the parent height, and it is focusable so
			// it takes input while shown.
			popUp = new PopupWindow(popView, screenWith, LayoutParams.MATCH_PARENT, true);
			popUp.setAnimationStyle(R.style.pop_menu_animation);
			popUp.setContentView(popView);
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			// Semi-transparent grey backdrop behind the menu, with an alpha of 175 out of 255.
			popUp.setBackgroundDrawable(new ColorDrawable(Color.argb(175, 143, 143, 143)));
			// Any touch on the backdrop view closes the menu and resets meuntrue; returning false
			// leaves the event unconsumed.
			popView.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					popUp.dismiss();
					meuntrue = true;
					return false;
				}
			});
			FrameLayout pop_Meun = (FrameLayout) popView.findViewById(R.id.pop_Meun);
			promotedActionsLibrary = new PromotedActionsLibrary();
			// Attaches the floating action menu to the pop_Meun frame inside the popup view.
			promotedActionsLibrary.setup(this.getApplicationContext(), pop_Meun, 12);
			// Gated on login: a non-empty user_id opens the company screen, otherwise the login
			// screen opens instead, and the menu closes either way.
			OnClickListener onClickListener= new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(sp.getString("user_id"))) {
						Intent intent = new Intent(TabNewsActivity.this, FinCompanyActivity.class);
						TabNewsActivity.this.startActivity(intent);
					} else {
						Intent intent = new Intent(TabNewsActivity.this, FinLoginActivity.class);
						TabNewsActivity.this.startActivity(intent);
					}
					popUp.dismiss();
				}
			};

			// Opens the recommendations screen without a login check.
			OnClickListener onClickListener1= new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TabNewsActivity.this, RecommendedActivity.class);
					TabNewsActivity.this.startActivity(intent);
					popUp.dismiss();
				}
			};

			// Opens channel management only for a logged-in user; without a user_id it sends the
			// user to login.
			OnClickListener onClickListener2= new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(sp.getString("user_id"))) {
						Intent intent = new Intent();
						intent.setClass(TabNewsActivity.this, NewsChannelActivity.class);
						TabNewsActivity.this.startActivity(intent);
					} else {
						Intent intent = new Intent(TabNewsActivity.this, FinLoginActivity.class);
						TabNewsActivity.this.startActivity(intent);
					}
					popUp.dismiss();
				}
			};

			// Opens the intelligence screen when logged in, otherwise the login screen.
			OnClickListener onClickListener3= new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(sp.getString("user_id"))) {
						Intent intent = new Intent();
						intent.setClass(TabNewsActivity.this, IntelligenceActivity.class);
						TabNewsActivity.this.startActivity(intent);
					} else {
						Intent intent = new Intent(TabNewsActivity.this, FinLoginActivity.class);
						TabNewsActivity.this.startActivity(intent);
					}
					popUp.dismiss();
				}
			};

			// A single Intent is retargeted by the login check to either FinChooseActiity or the
			// login screen.
			OnClickListener onClickListener4= new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (!TextUtils.isEmpty(sp.getString("user_id"))) {
						intent.setClass(TabNewsActivity.this, FinChooseActiity.class);
						TabNewsActivity.this.startActivity(intent);
					} else {
						intent.setClass(TabNewsActivity.this, FinLoginActivity.class);
						TabNewsActivity.this.startActivity(intent);
					}
					popUp.dismiss();
				}
			};

			// Opens FinStartActivity for a logged-in user, otherwise the login screen.
			OnClickListener onClickListener5= new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (!TextUtils.isEmpty(sp.getString("user_id"))) {
						intent.setClass(TabNewsActivity.this, FinStartActivity.class);
						TabNewsActivity.this.startActivity(intent);
					} else {
						intent.setClass(TabNewsActivity.this, FinLoginActivity.class);
						TabNewsActivity.this.startActivity(intent);
					}
					popUp.dismiss();
				}
			};

			// Personal center opens without a login check.
			OnClickListener onClickListener6= new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TabNewsActivity.this, FpersonalCenterActivity.class);//个人中心
					TabNewsActivity.this.startActivity(intent);
					popUp.dismiss();
				}
			};

			// Settings opens without a login check.
			OnClickListener onClickListener7= new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TabNewsActivity.this, FinSettingActivity.class);//设置
					TabNewsActivity.this.startActivity(intent);
					popUp.dismiss();
				}
			};

			// The main button only closes the popup.
			OnClickListener onClickListener8= new OnClickListener() {
				@Override
				public void onClick(View v) {
					popUp.dismiss();
				}
			};

			// Items appear in the order they are added; the last two regular items pass an extra
			// false argument, and addMainItem registers the button that toggles the menu.
			promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.followcompany),onClickListener);
			promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.shares_tuijian), onClickListener1);
			promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.news_type), onClickListener2);
			promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.my_intelligence), onClickListener3);
			promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.shares_self), onClickListener4);
			promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.fortune_star), onClickListener5);
			promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.personal_center), onClickListener6,false);
			promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.personal_setting),onClickListener7,false);
			promotedActionsLibrary.addMainItem(getResources().getDrawable(R.drawable.fun_tab), onClickListener8);

		}

			// Runs on every call, including the first, and anchors the popup to the bottom of the
			// window's decor view.
			popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			promotedActionsLibrary.openPromotedActions().start();
	}

	/**
	 * 是否显示头部图标跟标题 true:显示 false:取消
	 */
	public void changHead(boolean btrue) {
		// true shows the header and false removes it from layout with GONE.
		if (btrue)
			llHead.setVisibility(View.VISIBLE);
		else
			llHead.setVisibility(View.GONE);
	}

	/**
	 * Shows the header with the push_line_in animation only when sixType is "2"; the isEmpty check
	 * runs before equals is called on the stored value.
	 */
	public void changHeadTitle(final float slideOffset) {
		if (!TextUtils.isEmpty(sp.getString("sixType")) && sp.getString("sixType").equals("2")) {
			llHead.setVisibility(View.VISIBLE);
			Animation rotation = AnimationUtils.loadAnimation(this, R.anim.push_line_in);
			llHead.startAnimation(rotation);
		}
	}

	/**
	 * Hides the header with the push_line_out animation only when sixType is "1".
	 */
	public void headDel() {
		if (!TextUtils.isEmpty(sp.getString("sixType")) && sp.getString("sixType").equals("1")) {
			llHead.setVisibility(View.GONE);
			Animation rotation = AnimationUtils.loadAnimation(this, R.anim.push_line_out);
			llHead.startAnimation(rotation);
		}
	}

	/**
	 * Every response first closes the progress dialog and is then dispatched by request ID; arg1
	 * equal to 0 marks success, and any other value leaves the state unchanged.
	 */
	@Override
	public void onResultHandler(LMessage aMessage, int aRequestId) {
		super.onResultHandler(aMessage, aRequestId);
		dismissProgressDialog();
		switch (aRequestId) {
			case NewsHandler.QUERY_LOCAL_WEATHER:
				if (aMessage != null && aMessage.getObj() != null) {
					if (aMessage.getArg1() == 0) {
						final WeatherResp res = (WeatherResp) aMessage.getObj();
						if (res.data != null) {
							weatherEntity = res.data;
							// Keeps the weather as JSON so it can be read back from preferences.
							sp.setString("sp_local_weather", JsonUtils.toJson(weatherEntity));
						}
					}
				}
				break;
			case AllChannelHandler.QUERY_NEWS_CHANNEL:
				if (aMessage != null && aMessage.getObj() != null) {
					if (aMessage.getArg1() == 0) {
						final AllChannelResp res = (AllChannelResp) aMessage.getObj();
						// The strip must be built before the pages, because initFragment may call
						// selectTab, which reads the strip's children.
						userChannelList = res.data.getSubscribed();
						initTabColumn();
						initFragment();
						Log.e("userChannelList.size()", userChannelList.size() + "");
					}
				}
				break;
		}
	}

	private void initParam() {
		mScreenWidth = CommonUtil.getDisWidth();
		// Integer division, so any remainder pixels are dropped.
		mItemWidth = mScreenWidth / 5;// 一个Item宽度为屏幕的1/5
	}

	/**
	 * Binds the header, strip and pager views, then starts the channel request through
	 * setChangelView and the weather request through doHttp.
	 */
	private void initView() {
		imageMen = (ImageButton) this.findViewById(R.id.ceshiMeun);
		imageMen.setOnClickListener(this);
		llHead = (LinearLayout) this.findViewById(R.id.ll_head);

		llTuijian = (LinearLayout) this.findViewById(R.id.ll_tuijian);
		llTuijian.setOnClickListener(this);

		llJingrong = (LinearLayout) this.findViewById(R.id.ll_jinrong);
		llJingrong.setOnClickListener(this);

		llDichan = (LinearLayout) this.findViewById(R.id.ll_dichan);
		llDichan.setOnClickListener(this);

		llJingji = (LinearLayout) this.findViewById(R.id.ll_jingji);
		llJingji.setOnClickListener(this);

		llGupiao = (LinearLayout) this.findViewById(R.id.ll_gupiao);
		llGupiao.setOnClickListener(this);

		llXiaofei = (LinearLayout) this.findViewById(R.id.ll_xiaofei);
		llXiaofei.setOnClickListener(this);

		tvTuijian = (TextView) this.findViewById(R.id.tv_tuijian);
		tvJingrong = (TextView) this.findViewById(R.id.tv_jingrong);
		tvDichan = (TextView) this.findViewById(R.id.tv_dichan);
		tvJingji = (TextView) this.findViewById(R.id.tv_jingji);
		tvGupiao = (TextView) this.findViewById(R.id.tv_gupiao);
		tvXiaofei = (TextView) this.findViewById(R.id.tv_xiaofei);

		img_tuijian = (ImageView) this.findViewById(R.id.img_tuijian);
		img_jingrong = (ImageView) this.findViewById(R.id.img_jingrong);
		img_dichan = (ImageView) this.findViewById(R.id.img_dichan);
		img_jingji = (ImageView) this.findViewById(R.id.img_jingji);
		img_gupiao = (ImageView) this.findViewById(R.id.img_gupiao);
		img_xiaofei = (ImageView) this.findViewById(R.id.img_xiaofei);


		newsChannel = (LinearLayout) this.findViewById(R.id.ll_news_channel);

		// 导航栏
		columnScrollView = (ColumnHorizontalScrollView) this.findViewById(R.id.column_scrollView);
		columnContentLayout = (LinearLayout) this.findViewById(R.id.column_content_ll);
		columnCont = (LinearLayout) this.findViewById(R.id.content);
		columnLayout = (RelativeLayout) this.findViewById(R.id.column_rl);

		mViewPager = (ViewPager) this.findViewById(R.id.mViewPager);
		shade_left = (ImageView) this.findViewById(R.id.shade_left);
		shade_right = (ImageView) this.findViewById(R.id.shade_right);
		// Resets the selection, makes a fresh adapter and requests the channels; the strip and
		// pages are rebuilt later in onResultHandler.
		setChangelView();
		chageTileView();
		// The weather handler must exist before doHttp(12007), which sends through it.
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		doHttp(12007);
	}

	/**
	 * Only request ID 12007 is handled: it posts a serialized QueryWeatherReq, and the reply
	 * arrives in onResultHandler as QUERY_LOCAL_WEATHER.
	 */
	private void doHttp(int requestId) {
		switch (requestId) {
			case 12007: { // 天气查询
				QueryWeatherReq req = new QueryWeatherReq();
				String body = JsonUtils.toJson(req).toString();
				newsHandler.request(new LReqEntity(Common.URL_QUERY_LOCAL_WEATHER, null, body), NewsHandler.QUERY_LOCAL_WEATHER);
			}
				break;

		}
	}

	/**
	 * Each header case moves the pager to pages 0 to 5, scrolls that fragment to the top and
	 * refreshes it, highlights its label and icon, and writes sixType "1"; the menu button opens
	 * the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_tuijian:
				mViewPager.setCurrentItem(0);
				// The list is empty until the channel response arrives; once it is built, page 0
				// is always a HeadNewsFragment and pages 1 to 5 are OtherFragment instances.
				if (fragments.size() > 0) {
					HeadNewsFragment hnFragment = (HeadNewsFragment) fragments.get(0);
					hnFragment.setTop();
					hnFragment.refreshMy();
				}
				// The first label becomes white at size 14 and the other five use the title color
				// at size 12.
				setTextViewColor(tvTuijian, tvJingrong, tvDichan, tvJingji, tvGupiao, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.ic_recommend));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
				sp.setString("sixType","1");
				break;

			case R.id.ll_jinrong:
				// Page 1 is an OtherFragment, so the cast holds once initFragment has run.
				mViewPager.setCurrentItem(1);
				if (fragments.size() > 0) {
					OtherFragment otFragment = (OtherFragment) fragments.get(1);
					otFragment.setTop();
					otFragment.onRefresh();
				}

				setTextViewColor(tvJingrong, tvTuijian, tvDichan, tvJingji, tvGupiao, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.fin_jingrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
				sp.setString("sixType","1");
				break;

			case R.id.ll_dichan:
				// The same pattern for page 2, with only its own icon switched to the highlighted
				// drawable.
				mViewPager.setCurrentItem(2);
				if (fragments.size() > 0) {
					OtherFragment otFragment = (OtherFragment) fragments.get(2);
					otFragment.setTop();
					otFragment.onRefresh();
				}

				setTextViewColor(tvDichan, tvTuijian, tvJingrong, tvJingji, tvGupiao, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.fin_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
				sp.setString("sixType","1");
				break;

			case R.id.ll_jingji:
				// The same pattern for page 3.
				mViewPager.setCurrentItem(3);
				if (fragments.size() > 0) {
					OtherFragment otFragment = (OtherFragment) fragments.get(3);
					otFragment.setTop();
					otFragment.onRefresh();
				}
				setTextViewColor(tvJingji, tvTuijian, tvJingrong, tvDichan, tvGupiao, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.fin_jinji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
				sp.setString("sixType","1");
				break;

			case R.id.ll_gupiao:
				// The same pattern for page 4.
				mViewPager.setCurrentItem(4);
				if (fragments.size() > 0) {
					OtherFragment otFragment = (OtherFragment) fragments.get(4);
					otFragment.setTop();
					otFragment.onRefresh();
				}
				setTextViewColor(tvGupiao, tvTuijian, tvJingrong, tvDichan, tvJingji, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.fin_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
				sp.setString("sixType","1");
				break;
			case R.id.ll_xiaofei:
				// The same pattern for page 5, the last fixed page.
				mViewPager.setCurrentItem(5);
				if (fragments.size() > 0) {
					OtherFragment otFragment = (OtherFragment) fragments.get(5);
					otFragment.setTop();
					otFragment.onRefresh();
				}
				setTextViewColor(tvXiaofei, tvTuijian, tvJingrong, tvDichan, tvJingji, tvGupiao, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.fin_xiaofei));
				sp.setString("sixType","1");
				break;
			// The menu button builds the popup on first use and shows it.
			case R.id.ceshiMeun:
				initPop();
				break;
		}
	}

	/**
	 * Channel management replies with a changed or unchanged code and a clickChannelName extra, so
	 * data must be non-null for those codes; any other request goes to the current page's
	 * fragment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 频道管理页面返回 -- 有删除或者排序 */
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHANNEL_REQUEST) {
			if (resultCode == CHANNEL_RESULT) {
				// After a change, the name is kept so that initFragment can reselect that channel
				// once the rebuilt list arrives.
				clickChannelName = data.getStringExtra("clickChannelName");
				setChangelView();
			} else if (resultCode == CHANNEL_RESULT_NO_CHANGE) {
				clickChannelName = data.getStringExtra("clickChannelName");
				// With no change, the strip is kept and only the selection is restored.
				setIndexByName();
			}
		} else if (requestCode == CHOOSE_CITY_REQUEST) {
			if (resultCode == RESULT_OK) {
				chageTileView();
			}
		} else {
			// Forwards only when the index is in range; with 8 fragments and currentPostion 7, the
			// check 8-1 >= 7 passes and fragment 7 receives the result.
			if (fragments != null && fragments.size() > 0 && (fragments.size() - 1 >= currentPostion)) {
				fragments.get(currentPostion).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/** 用于返回无改变时根据标题栏的值来设置选中哪个 */
	public void setIndexByName() {
		// Maps the matching channel at index i to page i+6; for example, the third subscribed
		// channel (i=2) calls selectTab(8). If names repeat, the last match wins.
		for (int i = 0; i < userChannelList.size(); i++) {
			if (!TextUtils.isEmpty(clickChannelName) && userChannelList.get(i).getChannelName().equals(clickChannelName)) {
				selectTab(i + 6);
			}
		}
	}

	/**
	 * A new adapter is made here, but it is not attached to the pager until initFragment runs
	 * after the channel response.
	 */
	private void setChangelView() {
		columnSelectIndex = 0;
		pageAdapeter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
		initColumnData();
	}


	/**
	 * Name of the channel the user last chose in channel management; initFragment and
	 * setIndexByName use it to select the matching tab.
	 */
	private String clickChannelName;

	/**
	 * 初始化Column栏目
	 */
	private void initColumnData() {
		getChanelHttp();
	}

	/**
	 * Each call creates a new handler; its reply comes back to onResultHandler under
	 * QUERY_NEWS_CHANNEL.
	 */
	public void getChanelHttp() {
		AllChannelHandler handler = new AllChannelHandler(this);
		handler.setOnErroListener(this);
		CommonRequest req = new CommonRequest();
		String body = JsonUtils.toJson(req);
		handler.request(new LReqEntity(Common.URL_NEWS_CHANEL, null, body), AllChannelHandler.QUERY_NEWS_CHANNEL);
	}

	/**
	 * 初始化Tab数据
	 */
	private void initTabColumn() {
		// Clears the old tabs first so that a rebuild does not add duplicates.
		columnContentLayout.removeAllViews();
		int count = userChannelList.size();
		if (count > 0) {
			Log.e("count+++", count + "");
			newsChannel.setVisibility(View.VISIBLE);
			// Gives the scroll view the screen width, the strip and the edge shades it manages.
			columnScrollView.setParam(TabNewsActivity.this, mScreenWidth, columnContentLayout, shade_left, shade_right, null, columnLayout);
			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.leftMargin = 10;
				TextView localTextView = new TextView(this);
				localTextView.setGravity(Gravity.CENTER);
				// Horizontal padding is 30 dp converted to pixels, and vertical padding is a raw
				// 20 pixels.
				localTextView.setPadding(CommonUtil.dp2px(30), 20, CommonUtil.dp2px(30), 20);
				// The view ID equals the tab's index within the strip.
				localTextView.setId(i);
				// The tag is overwritten on every pass, so after the loop it holds the last
				// channel's TextView.
				columnContentLayout.setTag(localTextView);
				localTextView.setText(userChannelList.get(i).getChannelName());
				setTextColor(localTextView, R.drawable.top_category_scroll_text_color_day);
				localTextView.setBackgroundResource(R.drawable.finanace_background);
				localTextView.setTextSize(12);
				// Preselects the tab whose page index (i+6) matches columnSelectIndex.
				if (columnSelectIndex == i + 6) {
					localTextView.setSelected(true);
				}
				// Clears the header styling, marks only the tapped tab selected, and moves to its
				// page; tapping child 1 shows and refreshes page 7.
				localTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setTextViewColor1(tvTuijian, tvJingrong, tvDichan, tvJingji, tvGupiao, tvXiaofei, 12);
						sp.setString("sixType","1");
						for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
							View localView = columnContentLayout.getChildAt(i);
							if (localView != v)
								localView.setSelected(false);
							else {
								localView.setSelected(true);
								mViewPager.setCurrentItem(i + 6);

								// Relies on initFragment having added a page for every strip
								// child, which onResultHandler does right after building the
								// strip.
								OtherFragment otFragment = (OtherFragment) fragments.get(i + 6);
								otFragment.setTop();
								otFragment.onRefresh();

								Log.e("OnRef", "11111111111");
							}
						}

					}
				});
				columnContentLayout.addView(localTextView, i, params);
			}
		} else {
			newsChannel.setVisibility(View.GONE);
		}
	}

	private void setTextColor(TextView textView, int colorID) {
		// Uses a color state list, so each tab's color follows its selected state.
		textView.setTextColor(getResources().getColorStateList(colorID));
	}

	/*
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Rebuilds the list from scratch: six fixed pages, then one OtherFragment per subscribed
		// channel.
		fragments.clear();// 清空

		int All_count = userChannelList.size();

		// Page to select afterwards; the first loop leaves it at 5, and it reaches 6 or more only
		// when a channel name matches clickChannelName.
		int a = 0;
		// Page 0 is a HeadNewsFragment and pages 1 to 5 are OtherFragment; each one receives its
		// position, channel ID and name as arguments.
		for (int i = 0; i < 6; i++) {
			Bundle data = new Bundle();
			data.putInt("position", i);
			a = i;

			if (i == 0) {
				HeadNewsFragment newsFragment = new HeadNewsFragment();
				data.putString("ChannelID", ChannelIdlist.get(i));
				data.putString("ChannelName", ChannelNamelist.get(i));
				newsFragment.setArguments(data);
				fragments.add(newsFragment);
				Log.e("++++++4+++++", "4");
			} else {
				OtherFragment newsFragment = new OtherFragment();
				data.putString("ChannelID", ChannelIdlist.get(i));
				data.putString("ChannelName", ChannelNamelist.get(i));
				newsFragment.setArguments(data);
				fragments.add(newsFragment);
			}
		}

		// Subscribed channels become pages i+6, and each page also receives the whole channel bean
		// under "channel".
		for (int i = 0; i < All_count; i++) {
			// 如果 点击返回后相同频道则选中该频道
			if (!TextUtils.isEmpty(clickChannelName) && userChannelList.get(i).getChannelName().equals(clickChannelName)) {
				// For example, if the second channel (i=1) matches, a becomes 7.
				a = i + 6;
			}
			Bundle data = new Bundle();
			data.putInt("position", i + 6);
			data.putSerializable("channel", userChannelList.get(i));
			data.putString("ChannelID", userChannelList.get(i).getChannelId());
			data.putString("ChannelName", userChannelList.get(i).getChannelName());
			OtherFragment newsFragment = new OtherFragment();
			newsFragment.setArguments(data);
			fragments.add(newsFragment);
		}
		Log.e("dffwxy", fragments.size() + "");
		pageAdapeter.setFragments(fragments);
		mViewPager.setAdapter(pageAdapeter);
		// The offscreen limit equals the page count, so the pager keeps every page alive.
		mViewPager.setOffscreenPageLimit(fragments.size());
		mViewPager.setOnPageChangeListener(pageListener);
		// Highlights and centers the matching strip tab, but setCurrentItem(0) below still leaves
		// the pager on the first page.
		if (a >= 6) {
			selectTab(a);
		}
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Keeps the header and the strip in step with swipes, and records the current page.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int arg0) {

			// When a scroll settles, it writes sixType "1" and shows the header again.
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
					sp.setString("sixType","1");
					llHead.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Stores the page so that onActivityResult can forward results to it.
			currentPostion = arg0;
			mViewPager.setCurrentItem(arg0);
			// Pages 0 to 5 each highlight their own header label and icon, using the same styling
			// as the header click cases.
			if (arg0 == 0) {
				setTextViewColor(tvTuijian, tvJingrong, tvDichan, tvJingji, tvGupiao, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.ic_recommend));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
			}
			if (arg0 == 1) {
				setTextViewColor(tvJingrong, tvTuijian, tvDichan, tvJingji, tvGupiao, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.fin_jingrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
			}
			if (arg0 == 2) {
				setTextViewColor(tvDichan, tvTuijian, tvJingrong, tvJingji, tvGupiao, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.fin_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
			}

			if (arg0 == 3) {
				setTextViewColor(tvJingji, tvTuijian, tvJingrong, tvDichan, tvGupiao, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.fin_jinji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
			}

			if (arg0 == 4) {
				setTextViewColor(tvGupiao, tvTuijian, tvJingrong, tvDichan, tvJingji, tvXiaofei, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.fin_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
			}
			if (arg0 == 5) {
				setTextViewColor(tvXiaofei, tvTuijian, tvJingrong, tvDichan, tvJingji, tvGupiao, 14, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.fin_xiaofei));
			}
			// For a channel page, all header labels and icons go back to normal; every strip tab
			// is marked selected here, and selectTab then narrows the selection to the single
			// matching tab.
			if (arg0 >= 6) {
				setTextViewColor1(tvTuijian, tvJingrong, tvDichan, tvJingji, tvGupiao, tvXiaofei, 12);
				img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
				img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
				img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
				img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
				img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
				img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
				for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
					View localView = columnContentLayout.getChildAt(i);
					localView.setSelected(true);
				}
			} else {
				// For a fixed page, no strip tab stays selected.
				for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
					View localView = columnContentLayout.getChildAt(i);
					localView.setSelected(false);
				}
			}

			if (arg0 >= 6) {
				selectTab(arg0);
			}


		}
	};

	/**
	 * 点击选择列表项
	 *
	 * @param tab_postion
	 */
	private void selectTab(final int tab_postion) {
		// Posting defers the scroll until after layout, so the tab's measured width and left edge
		// are known; one runnable is posted for every child, and all of them scroll to the same
		// tab.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < columnContentLayout.getChildCount(); ++i) {
			columnScrollView.post(new Runnable() {

				public void run() {
					View localView = columnContentLayout.getChildAt(tab_postion - 6);
					int k = localView.getMeasuredWidth();
					int l = localView.getLeft();
					// Offset that centers the tab: with left 400, width 200 and a 1080 screen, 400
					// + 100 - 540 = -40, which the scroll view limits to its range.
					int i2 = l + k / 2 - mScreenWidth / 2;
					columnScrollView.smoothScrollTo(i2, 0);
				}
			});
		}
		// Only child tab_postion - 6 stays selected; for example, page 8 selects child 2.
		for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
			View localView = columnContentLayout.getChildAt(i);
			if (i == tab_postion - 6) {
				localView.setSelected(true);
			} else {
				localView.setSelected(false);
			}
		}
	}

	/**
	 * p1 becomes white at size1 and the other five use the title color at size2; callers pass the
	 * selected label first.
	 */
	public void setTextViewColor(TextView p1, TextView p2, TextView p3, TextView p4, TextView p5, TextView p6, int size1, int size2) {
		p1.setTextColor(getResources().getColor(R.color.color_white));
		p1.setTextSize(size1);
		p2.setTextColor(getResources().getColor(R.color.color_fintitle));
		p2.setTextSize(size2);
		p3.setTextColor(getResources().getColor(R.color.color_fintitle));
		p3.setTextSize(size2);
		p4.setTextColor(getResources().getColor(R.color.color_fintitle));
		p4.setTextSize(size2);
		p5.setTextColor(getResources().getColor(R.color.color_fintitle));
		p5.setTextSize(size2);
		p6.setTextColor(getResources().getColor(R.color.color_fintitle));
		p6.setTextSize(size2);

	}

	/**
	 * Resets all six labels to the title color at one size, used when a channel page rather than a
	 * fixed page is active.
	 */
	public void setTextViewColor1(TextView p1, TextView p2, TextView p3, TextView p4, TextView p5, TextView p6, int size2) {
		p1.setTextColor(getResources().getColor(R.color.color_fintitle));
		p1.setTextSize(size2);
		p2.setTextColor(getResources().getColor(R.color.color_fintitle));
		p2.setTextSize(size2);
		p3.setTextColor(getResources().getColor(R.color.color_fintitle));
		p3.setTextSize(size2);
		p4.setTextColor(getResources().getColor(R.color.color_fintitle));
		p4.setTextSize(size2);
		p5.setTextColor(getResources().getColor(R.color.color_fintitle));
		p5.setTextSize(size2);
		p6.setTextColor(getResources().getColor(R.color.color_fintitle));
		p6.setTextSize(size2);
	}

	/**
	 * Relabels the last strip tab with the stored location city and drops a trailing 市; for
	 * example, 合肥市 becomes 合肥. With no stored city, the tab reads 本地.
	 */
	public void chageTileView() {
		String city_code = sp.getString("city_code", "0551");
		// The tag is null until the strip has been built, so calls before the first channel
		// response do nothing.
		if (columnContentLayout != null && columnContentLayout.getTag() != null) {
			TextView tvv = (TextView) columnContentLayout.getTag();
			if (tvv != null) {
				String local_cit = sp.getString("location_city", "");
				if (!TextUtils.isEmpty(local_cit)) {
					if (local_cit.endsWith("市")) {
						tvv.setText(local_cit.substring(0, local_cit.length() - 1));
					} else {
						tvv.setText(local_cit);
					}
				} else
					tvv.setText("本地");
			}
		}
	}

	public void setImageBack(ImageView a1, ImageView a2, ImageView a3, ImageView a4, ImageView a5, ImageView a6) {
	}

	/**
	 * Uploads a stored crash report under request ID 7002, which has no case in onResultHandler;
	 * the stored key is deleted right after the request is issued, before any reply.
	 */
	private void doHttp4Exception() {
		String exData = sp.getString("crash_exception", "");
		if (!TextUtils.isEmpty(exData)) {
			LogHandler handler = new LogHandler(this);
			ExceptionReq req = new ExceptionReq(1, exData);
			String body = JsonUtils.toJson(req).toString();
			handler.request(new LReqEntity(Common.URL_EXCETION_LOG, null, body), 7002);
			sp.delContent("crash_exception");
		}
	}

	/**
	 * 注册Receiver
	 */
	private void registerReceiver() {
		// Two distinct action strings are registered, because BROADCAST_CHANNGE_VIEWS repeats
		// BROADCAST_CHANNGE_VIEW.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_CHANNGE_VIEW);
		filter.addAction(BROADCAST_CHANNGE_TITLE);
		filter.addAction(BROADCAST_CHANNGE_VIEWS);
		registerReceiver(receiver, filter);
	}

	/**
	 * Receives the actions registered above: a view change rebuilds the strip and pages, and a
	 * title change relabels the tab and requests the weather again.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Goes through setChangelView, so the actual rebuild waits for the channel response.
			if (BROADCAST_CHANNGE_VIEW.equals(action)) { // 切换时页面
				setChangelView();
			} else if (BROADCAST_CHANNGE_TITLE.equals(action)) { // 切换时天气
				chageTileView();
				doHttp(12007);
			} else if (BROADCAST_CHANNGE_VIEW.equals(action)) { // 切换后的视图
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes both registrations from onLCreate.
		unregisterReceiver(receiver); // 反注册
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void onUserInfoChange(UserBean user) {
		if (!TextUtils.isEmpty(user.userId)) {
		} else {
		}
	}

	/**
	 * Column栏目
	 *
	 * @param id
	 */
	private void changeNewsChannelTextColor(int id) {
		// Applies one color state list to every TextView in the strip, and does nothing before the
		// strip exists.
		if (columnContentLayout != null) {
			int count = columnContentLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = columnContentLayout.getChildAt(i);
				if (child instanceof TextView) {
					((TextView) child).setTextColor(getResources().getColorStateList(id));
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Two back presses within 2000 ms exit: a press at t=0 shows the hint, a press at
				// 1500 exits, and a press at 2500 would show the hint again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					com.LBase.widget.T.ss("再按一次退出程序");
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
					// finish() closes the activity, and System.exit then ends the whole process.
					System.exit(0);
					System.gc();
				}
				return true;
			// The menu key is consumed and does nothing.
			case KeyEvent.KEYCODE_MENU:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void work4Error(int aError) {

	}
}
