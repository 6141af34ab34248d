/*
 * Shows one platform's details with a favourite toggle, a link to its website and three tabbed
 * fragments, taking the platform from a serialized NavigationList extra. onLCreate sets up the
 * views, asks the server for the favourite state under code 9908 and builds the ViewPager tabs.
 * onResume asks again, so the state is fresh after returning from PlatWebViewActivity, where the
 * same item can be made a favourite; on first start both run, so two 9908 requests go out. Add and
 * remove requests use codes 99003 and 99004, and onResultHandler changes isCollection and the
 * title-bar icon only on success.
 */
package com.bradavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NavigationList;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.FindHandler;
import com.cyrevan.http.request.CollectNewsReq;
import com.cyrevan.http.response.IsCollectedResp;
import com.cyrevan.ui.adapter.HorizontalListViewAdapter;
import com.cyrevan.ui.adapter.MyFragmentPagerAdapter;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.HorizontalListView;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.fragment.PlatformIntroductionFragment;
import com.bradavik.fragment.PlatformNewFragment;
import com.bradavik.fragment.PlatformSDFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台介绍
 */
public class PlatformIntroductionActivity extends LActivity implements MHandler.OnErroListener, View.OnClickListener{

	private FindHandler findHandler;
	private ImageButton btn_back;
	private ImageButton collectionIv;
	private CircleImageView avatarIv;
	private TextView name;
	private TextView upchainTv;
	private TextView openModeTv;
	private TextView clickEnterOfficial;
	private HorizontalListView hotLv;
	private HorizontalListViewAdapter horizontalListViewAdapter;
	//tab
	private QMUITabSegment tabSegment;
	private ViewPager viewPager;
	private String[] mTableTitles;
	private MyFragmentPagerAdapter pageAdapeter;
	private List<Fragment> fragments = new ArrayList<>();
	private PlatformSDFragment platformSDFragment;
	private PlatformNewFragment platformNewFragment;
	private PlatformIntroductionFragment platformIntroductionFragment;
	//收藏
	private boolean isCollection = false;
	/**
	 * Value passed to the heat adapter, capped at 5 in initView; for example a degree of 8 becomes
	 * 5, while 3 stays 3.
	 */
	private int hotDegree = 0;
	private NavigationList navigationList = null;


	/**
	 * Stores the platform under the "navigationList" key, which initView reads back with
	 * getSerializableExtra.
	 */
	public static void start(Context context, NavigationList navigationList) {
		Intent intent = new Intent(context, PlatformIntroductionActivity.class);
		intent.putExtra("navigationList", navigationList);
		context.startActivity(intent);
	}

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_platform_introduction);
		// initData loads the tab titles before initTabOrFrgment indexes them, and initView sets
		// navigationList before isCollectedHttp and the tabs read its id.
		initData();
		initView();
		//get collection
		isCollectedHttp();
		initTabOrFrgment();
	}

	private void initData() {
		mTableTitles = getResources().getStringArray(R.array.tab_platform);
		findHandler = new FindHandler(this);
		findHandler.setOnErroListener(this);

	}

	private void initView() {
		navigationList = (NavigationList) getIntent().getSerializableExtra("navigationList");
		hotDegree = navigationList.getHotDegree();
		if(hotDegree > 5)
		{
			hotDegree = 5;
		}

		btn_back = (ImageButton) findViewById(R.id.ib_title_left);
		collectionIv = (ImageButton) findViewById(R.id.collection_iv);
		avatarIv = (CircleImageView) findViewById(R.id.avatarIv);
		name = (TextView) findViewById(R.id.name);
		upchainTv = (TextView) findViewById(R.id.upchainTv);
		openModeTv = (TextView) findViewById(R.id.open_mode_tv);
		clickEnterOfficial = (TextView) findViewById(R.id.click_enter_official);//进入官网
		hotLv = (HorizontalListView) findViewById(R.id.hot_lv);//热度
		horizontalListViewAdapter = new HorizontalListViewAdapter(this ,hotDegree);
		hotLv.setAdapter(horizontalListViewAdapter);

		if(navigationList != null)
		{
			Picasso.with(this).load(navigationList.getImageUrl()).placeholder(R.drawable.ic_launcher1)
					.error(R.drawable.ic_launcher1).fit().into(avatarIv);
			name.setText(navigationList.getName());
			upchainTv.setText("上链信息：" + navigationList.getUpChain());
			openModeTv.setText("打开方式：" + navigationList.getOpenMode());
		}

		btn_back.setOnClickListener(this);
		collectionIv.setOnClickListener(this);
		clickEnterOfficial.setOnClickListener(this);

		//tab
		tabSegment = (QMUITabSegment) findViewById(R.id.tab_segment);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_title_left:
				finish();
				break;

			case R.id.collection_iv:
				if(isCollection)
				{
					cancelCollectionHttp();
				}else
				{
					collectionHttp();
				}
				break;

			case R.id.click_enter_official:
				// Passes link, name and id under the keys url, title and id, which
				// PlatWebViewActivity's initData reads.
				Intent intent = new Intent(this, PlatWebViewActivity.class);
				intent.putExtra("url", navigationList.getLinkUrl());
				intent.putExtra("title", navigationList.getName());
				intent.putExtra("id", navigationList.getId());
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * tab init fragment
	 */
	private void initTabOrFrgment()
	{
		// Clearing the list and resetting the tab bar first keeps tabs and pages from doubling if
		// this runs again.
		fragments.clear();
		tabSegment.reset();
		platformSDFragment = PlatformSDFragment.getInstance(navigationList.getId());
		fragments.add(platformSDFragment);
		platformNewFragment = PlatformNewFragment.getInstance(navigationList.getId());
		fragments.add(platformNewFragment);
		platformIntroductionFragment = PlatformIntroductionFragment.getInstance(navigationList.getProduction());
		fragments.add(platformIntroductionFragment);
		// An offscreen limit equal to the page count keeps all three fragments alive instead of
		// recreating them on swipe.
		viewPager.setOffscreenPageLimit(fragments.size());
		pageAdapeter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pageAdapeter);
		// Tab i takes title i from R.array.tab_platform, so the array needs at least as many
		// entries as there are fragments, in the order the fragments were added.
		for (int i = 0; i < fragments.size(); i++) {
			QMUITabSegment.Tab tab = new QMUITabSegment.Tab(mTableTitles[i]);
			tab.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal), getResources().getColor(R.color.actionsheet_blue));
			tabSegment.addTab(tab);
		}
		tabSegment.notifyDataChanged();

		tabSegment.setHasIndicator(true);
		//设置是否覆盖或只排列在下
		tabSegment.setIndicatorPosition(false);
		//设置适应文本
		tabSegment.setIndicatorWidthAdjustContent(true);
		//设置弹性模式
		tabSegment.setMode(0);
		//设置item间隔
		int space = QMUIDisplayHelper.dp2px(this, 20);
		tabSegment.setItemSpaceInScrollMode(space);
		//设置padding
		tabSegment.setPadding(space, 0, space, 0);
		//设置文本大小
		tabSegment.setTabTextSize(QMUIDisplayHelper.sp2px(this, 14));
		// The false argument keeps the tabs added above instead of rebuilding them from the
		// adapter's page titles.
		tabSegment.setupWithViewPager(viewPager, false);
	}

	//是否收藏状态
	private void isCollectedHttp()
	{
		// Each request body is the JSON of a CollectNewsReq for the platform's id; the trailing
		// int is the code that onResultHandler switches on.
		String request = JsonUtils.toJson(new CollectNewsReq(navigationList.getId())).toString();
		findHandler.request(new LReqEntity(Common.URL_ISCOLLECTED, null, request),
				9908);
	}

	//收藏
	private void collectionHttp()
	{
		String request = JsonUtils.toJson(new CollectNewsReq(navigationList.getId())).toString();
		findHandler.request(new LReqEntity(Common.URL_COLLECTNEWSAPP, null, request),
				99003);
	}

	//取消收藏
	private void cancelCollectionHttp()
	{
		String request = JsonUtils.toJson(new CollectNewsReq(navigationList.getId())).toString();
		findHandler.request(new LReqEntity(Common.URL_CANCELCOLLECTAPP, null, request),
				99004);
	}

	@Override
	public void onResultHandler(LMessage lMessage, int code) {
		super.onResultHandler(lMessage, code);
		dismissProgressDialog();
		// An arg1 of 0 means success, and any other reply with a message shows its text. A failed
		// 9908 check leaves the flag and the icon unchanged.
		switch (code) {

			case 99003:
				if(lMessage != null && lMessage.getArg1() == 0)
				{
					T.ss("收藏成功");
					isCollection = true;
					collectionIv.setImageResource(R.drawable.icon_collection);
				}else if (lMessage != null){
					T.ss(lMessage.getStr());
				}
				break;

			case 99004:
				if(lMessage != null && lMessage.getArg1() == 0)
				{
					T.ss("取消收藏成功");
					isCollection = false;
					collectionIv.setImageResource(R.drawable.icon_cancel_collection);
				}else if (lMessage != null){
					T.ss(lMessage.getStr());
				}
				break;

			case 9908:
				if (lMessage != null && lMessage.getObj() != null && lMessage.getArg1() == 0)
				{
					isCollection = ((IsCollectedResp) lMessage.getObj()).data;
					if(isCollection)
					{
						collectionIv.setImageResource(R.drawable.icon_collection);
					}else {
						collectionIv.setImageResource(R.drawable.icon_cancel_collection);
					}
				}

				break;
		}
	}

	@Override
	protected void onResume() {
		// Runs after onLCreate on first start and again on every return to this screen, each time
		// sending a fresh favourite-state request.
		super.onResume();
		//get collection
		isCollectedHttp();
	}

	@Override
	public void work4Error(int i) {

	}
}
