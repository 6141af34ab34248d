/*
 * Lists the user's keyword subscriptions or tracked items, depending on the tag extra, and keeps
 * that list current. The list is requested through MyCustomHandler on every onResume, on
 * pull-to-refresh and whenever BROADCAST_CHANNGE_CUSTOM arrives. onResultHandler replaces the
 * contents of myCustomBeanList and posts to handler. Handler switches between the list and the
 * empty-state layout, binds or refreshes the adapter and ends the pull indicators. The receiver is
 * registered in onLCreate and unregistered in onDestroy. Item taps open InsCustListActivity, and
 * the add buttons open AddCustomActivity.
 */
package com.bradavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.MyCustomBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.MyCustomHandler;
import com.cyrevan.http.request.MyCustomReq;
import com.cyrevan.http.response.MyCustomResp;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.MyCustomAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * 类描述：关键字订阅及追踪列表页
 */
public class TrackCustomActivity extends LActivity implements
		View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

	/**
	 * 广播标识：改变自定义订阅
	 */
	public static final String BROADCAST_CHANNGE_CUSTOM = "broadcast_channge_custom";

	private long lastRecordDate = 0; // 用来记录下拉刷新记录
	private ImageView imageBack;
	private TextView tvTitle,tvLeft;
	private RelativeLayout noDataLayout;
	private TextView btnNoData,tvNoData;
	private XListView mListView;
	private ProgressBar news_loading;// 初始加载
	private MyCustomAdapter myCustomAdapter;
	private MyCustomHandler myCustomHandler;
	/**
	 * Read from the tag extra and passed on to the adapter and to every screen opened from here.
	 */
	private int tag; // 1：关键字订阅；2、3：追踪列表
	private int newsAction = 0;
	/**
	 * One list instance that is cleared and refilled, never replaced, so the adapter built over it
	 * stays bound to the same object.
	 */
	private List<MyCustomBean> myCustomBeanList = new LinkedList<MyCustomBean>();

	/**
	 * On the change broadcast the list is emptied and reloaded at once, even while another screen
	 * is in front.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BROADCAST_CHANNGE_CUSTOM.equals(action)) {
				myCustomBeanList.clear();
				lastRecordDate = 0;
				doHttp();
			}
		}
	};

	/**
	 * Created on the main thread with no looper given, so its messages run on the UI thread and
	 * may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (myCustomBeanList == null || myCustomBeanList.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				noDataLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
			// The first message builds the adapter; later ones reuse it, push the same list again
			// and notify.
			if (myCustomAdapter == null) {
				myCustomAdapter = new MyCustomAdapter(TrackCustomActivity.this,myCustomBeanList, mListView, tag);
				mListView.setAdapter(myCustomAdapter);
			} else {
				myCustomAdapter.getAdapter().setList(myCustomBeanList);
				myCustomAdapter.notifyDataSetChanged();
			}
			// Item taps pass the tapped item's customId and this screen's tag on to
			// InsCustListActivity.
			myCustomAdapter.setOnMyItemClickListener(new MyCustomAdapter.OnMyItemClickListener() {
				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(TrackCustomActivity.this,InsCustListActivity.class);
					intent.putExtra("customId",myCustomAdapter.getItem(position).getCustomId());
					intent.putExtra("tag",tag);
					startActivity(intent);
				}
			});

			mListView.stopLoadMore();
			mListView.stopRefresh();
			// Hides the first-load spinner after any response, whether it succeeded or not.
			news_loading.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trackcustom);
		getData();
		initView();
		registerReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onLCreate on first show, so the first load happens here, and again each time
		// the user comes back to this screen.
		doHttp();
	}

	/**
	 * 方法描述：注册广播，用于通信，处理接收传过来的数据 注册广播
	 */
	private void registerReceiver() {
		IntentFilter intentFliter = new IntentFilter();
		intentFliter.addAction(BROADCAST_CHANNGE_CUSTOM);
		this.registerReceiver(receiver, intentFliter);
	}

	public void getData() {
        // A missing extra gives 1, the keyword-subscription mode.
        tag = getIntent().getIntExtra("tag", 1);
		myCustomHandler = new MyCustomHandler(this);
	}

	public void initView() {
		imageBack = (ImageView) findViewById(R.id.fBack);
		imageBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvLeft = (TextView)findViewById(R.id.tv_left);
		tvLeft.setOnClickListener(this);
		mListView 	   = (XListView) findViewById(R.id.mListView);
		// 无数据
		noDataLayout 	= (RelativeLayout) findViewById(R.id.no_data_Layout);
		tvNoData		= (TextView)findViewById(R.id.tv_no_data);
		btnNoData		= (TextView)findViewById(R.id.btn_no_data);
		btnNoData.setOnClickListener(this);
		tvNoData.setText("暂无关键字订阅");
		btnNoData.setText("点击添加");
		news_loading 	= (ProgressBar) findViewById(R.id.news_loading);// 初始加载框
		addPullLoad2XListView(mListView);
		initBar(tag);
	}

	public void doHttp(){
		// Each request shows this dialog, and onResultHandler dismisses it.
		showProgressDialog("正在加载");
		MyCustomReq req=new MyCustomReq();
		String reqStr = JsonUtils.toJson(req);
		LReqEntity entity =	new LReqEntity(Common.URL_MY_CUSTOM, null, reqStr);
		myCustomHandler.request(entity, MyCustomHandler.MY_CUSTOM_TAG);
	}

	public void initBar(int tag) {
		// Tags 2 and 3 get the same texts; any other value leaves the layout's own text.
		switch (tag) {
			case 1: //关键字订阅
				tvTitle.setText("关键字订阅");
				tvLeft.setText("添加");
			break;
			case 2:
				tvTitle.setText("追踪列表");
				tvLeft.setText("添加追踪");
			break;
			case 3:
				tvTitle.setText("追踪列表");
				tvLeft.setText("添加追踪");
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage message, int action) {
		super.onResultHandler(message, action);
		dismissProgressDialog();
		switch (action) {
			case MyCustomHandler.MY_CUSTOM_TAG:
				// A failed response also clears the list, so the empty-state layout shows instead
				// of stale rows.
				if (message != null && message.getObj() != null && message.getArg1() == 0) {
					List<MyCustomBean> data = ((MyCustomResp)message.getObj()).data;
					myCustomBeanList.clear();
					myCustomBeanList.addAll(data);
				} else {
					myCustomBeanList.clear();
					com.LBase.widget.T.ss("暂无相关数据");
				}
				// Handler never reads the message contents; posting only hands the redraw over to
				// it.
				handler.obtainMessage(0, "channel").sendToTarget();
			break;
		}
	}

	/**
	 * 方法描述：添加要刷新的listView
	 */
	protected void addPullLoad2XListView(XListView xListView) {
		// Load-more is switched off and pull-to-refresh on; both callbacks reload the full list.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}

	@Override
	public void work4Error(int requestCode) {
		news_loading.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fBack:
				finish();
				break;
			case R.id.btn_no_data:
			// The empty-state button and the title bar's left text both open AddCustomActivity
			// with the current tag and modify_make 2.
			case R.id.tv_left:
				Intent intent = new Intent(this,AddCustomActivity.class);
				intent.putExtra("tag",tag);
				intent.putExtra("modify_make",2);
				startActivity(intent);
				break;
			}
	}

	@Override
	public void onRefresh() {
		doHttp();
	}

	@Override
	public void onLoadMore() {
		doHttp();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onLCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(receiver);
	}

	public void refrsh(){
		// Resets the paging state and the list, then reloads from scratch.
		newsAction = 1;
		lastRecordDate = 0;
		myCustomBeanList.clear();
		doHttp();
	}
}
