/*
 * Shows a filter screen for an article search, with four grids: subscribed channels, the
 * second-level channels of the chosen one, an article status list loaded from the server, and the
 * cities of a province read from a bundled JSON asset. It also has a date range set by quick tabs
 * or a wheel picker. initData restores the caller's earlier choices from intent extras, so it must
 * run before initJsonData and initView for the grids to open with those selections. doHttp then
 * fetches the status list, and its reply in onResultHandler restores the tab, date and area
 * labels. Item clicks and the receiver update shared selection fields, and the confirm button
 * packs them into three or four broadcasts before closing the screen.
 */
package com.bradavik.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ArticleBean;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.bean.CityListBean;
import com.cyrevan.bean.CityNameBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ArticleStatusHandler;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.http.response.ArticleStatusResp;
import com.cyrevan.http.response.CityNameResp;
import com.cyrevan.ui.custom.DragGrid;
import com.cyrevan.ui.custom.TabRadioButton;
import com.cyrevan.ui.custom.wheelview.ScreenInfo;
import com.cyrevan.ui.custom.wheelview.WheelMain;
import com.cyrevan.utils.DateUtil;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.ArtileDragAdapter;
import com.bradavik.adapter.CityDragAdapter;
import com.bradavik.adapter.RightDragAdapter;
import com.bradavik.adapter.SecondChannelAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own click listener for the header buttons and date fields, and as its own item
 * listener for all four grids, telling them apart by view id.
 */
public class ScreenActivity extends LActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	//注销广播标识
	public final static String BROADCAST_LOGIN_OUT = "broadcast_login_out";
	//城市选择广播标识
	public final static String BROADCAST_SCREE_DRAG  = "broadcast_scree_drag";
	
	public final static int LOCAL_CITY = 1003;
	/**
	 * In order, the grids hold subscribed channels, the second-level channels of the chosen one,
	 * article statuses, and the cities of the chosen province.
	 */
	private DragGrid oneGridView, twoGridView, threeGridView, fourGridView;
	private RightDragAdapter oneDragAdapter;
	private SecondChannelAdapter twoDragAdapter;
	private ArtileDragAdapter artileDragAdapter;
	private CityDragAdapter cityDragAdapter;
	private ImageView btnBack, imgRefsh;
	private TextView tvSure,tvReset,tvBegin,tvEnd,tvArear,tv_currer;
	/**
	 * Second-level channels of the selected subscribed channel; replaced wholesale on each
	 * first-grid click and by a new empty list on reset.
	 */
	private List<ChannelItem> twoChannelList = new ArrayList<>();
	/**
	 * Subscribed channels decoded from the per-user channel cache; stays empty when no cache
	 * string is stored.
	 */
	private List<ChannelItem> subChannelList=new ArrayList<ChannelItem>();
	/**
	 * Quick-range tab: 0 for none or hand-picked dates, 1 for seven days, 2 for three days, 3 for
	 * today; see initViewStatue and mTabOnClickListener.
	 */
	private int timePosition=0;
	private RadioGroup mRgDay;
	private TabRadioButton tbseven,tbthree,tbday;
	
	/**
	 * Hold the dates received from the caller, or the dates stored on confirm as the field text
	 * plus " 00:00:00"; initViewStatue cuts them to the first 10 characters for display.
	 */
	private String startTime="",endTime="";	
	
	/**
	 * Index into cityNameList of the selected city, or -1 for none; set back to -1 whenever the
	 * city list is replaced.
	 */
	private int arearPosition=-1;
	/**
	 * Province name that initJsonData matches against the asset's province names to pick
	 * cityNameList; also shown in the area label.
	 */
	private String provice="全国";
	/**
	 * Epoch milliseconds of the last date accepted from each picker.
	 */
	private long begin_time, end_time;
	private String time_content;
	/**
	 * Name of the selected article status item, sent with the confirm broadcasts.
	 */
	private String artivr;
	private LSharePreference sp;
	/**
	 * Selected indexes in the first and second channel grids, with -1 meaning none; a new
	 * first-grid choice always sets twoPosition back to -1.
	 */
	private int subPosition=-1,twoPosition=-1;
	/**
	 * Ids of the selected channels, resolved from the positions; empty when nothing is chosen.
	 */
	private String parentId="",secondChannelId="";
	/**
	 * Selected index in the article status grid; it defaults to 0 and reset sets it to 0, so the
	 * first item starts out selected.
	 */
	private int mPosition;
	/**
	 * Only the value 1 makes the confirm button send the extra BROADCAST_CHANGE_DATA_SX broadcast.
	 */
	private int screenType;//燧星过来的 0（不是），1（是）
	boolean isMove = false;
	boolean isDoubleClick = false;
    Handler mhandler = new Handler();
    
	private ArticleStatusHandler articleStatusHandler;
	/**
	 * Article status items from the last successful reply.
	 */
	private List<ArticleBean> articleBeanList = new LinkedList<ArticleBean>();
	private List<CityListBean> cityListBeen = new LinkedList<CityListBean>();// 省份及其城市的集合
	
	/**
	 * Cities of the province named by provice; this is the fourth grid's list.
	 */
	private List<CityNameBean> cityNameList = new LinkedList<CityNameBean>();
	
	/**
	 * Cities of the province stored as the device location, shown by the refresh button.
	 */
	private List<CityNameBean> cityCurNameList = new LinkedList<CityNameBean>();
	private int lastClickPosition;
	private long lastClickTime;
	/**
	 * Name of the selected city, sent on confirm; cleared whenever the province changes.
	 */
	private String cityName;

	/**
	 * Order matters here. initData must restore the extras and the channel cache before initView
	 * builds adapters on those lists. initJsonData must fill cityNameList before the city adapter
	 * is made. doHttp needs the handler that initData creates.
	 */
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_screen);
		sp=LSharePreference.getInstance(ScreenActivity.this);
		initData();
		initJsonData();
		initView();
		doHttp();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the screen.
		registerReceiver();
	}

	/**
	 * 注册广播接收者
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_SCREE_DRAG);
		intentFilter.addAction(BROADCAST_LOGIN_OUT);
		registerReceiver(receiver, intentFilter);
	}
	
	/**
	 * Finds and wires every view and builds the channel and city adapters from the lists that
	 * initData and initJsonData already filled; the article adapter is built later, when the
	 * status reply arrives.
	 */
	public void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		imgRefsh = (ImageView) findViewById(R.id.img_resfsh);
		imgRefsh.setOnClickListener(this);
		tvArear=(TextView) findViewById(R.id.tv_arear);
		tvArear.setOnClickListener(this);
		tv_currer=(TextView) findViewById(R.id.tv_cure);
		mRgDay=(RadioGroup) findViewById(R.id.rgDay);
		tbseven=(TabRadioButton) findViewById(R.id.seven_day);
		tbthree=(TabRadioButton) findViewById(R.id.three_day);
		tbday=(TabRadioButton) findViewById(R.id.oneDay);
		tbseven.setOnClickListener(mTabOnClickListener);
		tbthree.setOnClickListener(mTabOnClickListener);
		tbday.setOnClickListener(mTabOnClickListener);
		
		oneGridView = (DragGrid) findViewById(R.id.oneGridView);
		oneGridView.setOnItemClickListener(this);
		oneDragAdapter = new RightDragAdapter(this, subChannelList,oneGridView);
		oneGridView.setAdapter(oneDragAdapter);
		oneDragAdapter.setSelectPosition(subPosition);
		
		twoGridView = (DragGrid) findViewById(R.id.twoGridView);
		twoGridView.setOnItemClickListener(this);
		// The second-level grid gets an adapter here only when a first-level channel was passed
		// in; otherwise the first tap in the first grid creates it.
		if(subPosition!=-1){
			twoDragAdapter = new SecondChannelAdapter(this, twoChannelList,twoGridView);
			twoGridView.setAdapter(twoDragAdapter);
			twoDragAdapter.setSelectPosition(twoPosition);
		}
		
		threeGridView=(DragGrid) findViewById(R.id.treeGridView);
		threeGridView.setOnItemClickListener(this);
		fourGridView=(DragGrid) findViewById(R.id.fourGridView);
		fourGridView.setOnItemClickListener(this);
		cityDragAdapter = new CityDragAdapter(this, cityNameList,fourGridView);
		fourGridView.setAdapter(cityDragAdapter);
		cityDragAdapter.setSelectPosition(arearPosition);
		// The bounds check keeps a passed-in position from indexing past the city list; for
		// example, position 5 with only 3 cities leaves cityName unset.
		if(arearPosition!=-1 && arearPosition<cityNameList.size()){
			cityName = cityDragAdapter.getItem(arearPosition).getName();
		}
		tvBegin=(TextView) findViewById(R.id.tv_begin);
		tvBegin.setOnClickListener(this);
		
		tvEnd=(TextView) findViewById(R.id.tv_end);
		tvEnd.setOnClickListener(this);
		tvSure=(TextView) findViewById(R.id.tv_sure);
		tvSure.setOnClickListener(this);
		
		tvReset=(TextView) findViewById(R.id.tv_reset);
		tvReset.setOnClickListener(this);
	}
	
	/**
	 * Restores the quick-range tab, the date fields and the area labels from the fields; called
	 * after every status reply and after reset.
	 */
	public void initViewStatue(){
			// Any other timePosition, including 0, leaves all tabs unchecked.
			switch (timePosition) {
			case 1:
				tbseven.setChecked(true);
				break;
			case 2:
				tbthree.setChecked(true);
				break;
			case 3:
				tbday.setChecked(true);
				break;
			default:
				break;
			}
			if(TextUtils.isEmpty(startTime)){
				tvBegin.setHint("请输入开始时间");
			}else{
				// Keeps only the date part, so a stored value with " 00:00:00" appended shows as
				// yyyy-MM-dd.
				if(startTime.length()>10){
					startTime = startTime.substring(0, 10);
				}
				tvBegin.setText(startTime);
			}
			
			
			if(TextUtils.isEmpty(endTime)){
				tvEnd.setHint("请输入结束时间");
			}else{
				if(endTime.length()>10){
					endTime = endTime.substring(0, 10);
				}
				tvEnd.setText(endTime);
			}
			
			// Shows the stored location province, or a fallback message when none is stored.
			if(TextUtils.isEmpty(sp.getString("location_provice", ""))){
				tv_currer.setText("无法获取当前位置");
			}else{
				tv_currer.setText(sp.getString("location_provice", ""));
			}
			
			tvArear.setText(" ("+provice+") ");
	}

	/**
	 * Each tab fills both date fields with a range that ends today. Seven days starts 6 days back
	 * (6*24*60*60*1000 = 518,400,000 ms, well inside int range), three days starts 2 days back,
	 * and today uses the same date for both fields.
	 */
	private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
		private int position = 1;
		public void onClick(View v) {
				if (v.getId() == R.id.seven_day){
					timePosition =1;
					tvBegin.setText(DateUtil.getDateTimeByFormatAndMs((System.currentTimeMillis())-6*24*60*60*1000,"yyyy-MM-dd"));
					tvEnd.setText(DateUtil.getDateTimeByFormatAndMs((System.currentTimeMillis()),"yyyy-MM-dd"));
				}else if (v.getId() == R.id.three_day) {
					timePosition =2;
					tvBegin.setText(DateUtil.getDateTimeByFormatAndMs((System.currentTimeMillis())-2*24*60*60*1000,"yyyy-MM-dd"));
					tvEnd.setText(DateUtil.getDateTimeByFormatAndMs((System.currentTimeMillis()),"yyyy-MM-dd"));
				}else if (v.getId() == R.id.oneDay) {
					timePosition =3;
					tvEnd.setText(DateUtil.getDateTimeByFormatAndMs((System.currentTimeMillis()),"yyyy-MM-dd"));
					tvBegin.setText(DateUtil.getDateTimeByFormatAndMs((System.currentTimeMillis()),"yyyy-MM-dd"));
				}
		}
	};
	/**
	 * 收到城市选择或注销广播后的处理
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(BROADCAST_SCREE_DRAG.equals(action)){
				Bundle mbd=intent.getExtras();
				// The extra must carry a serialized CityListBean under "citylistbean"; its cities
				// replace the fourth grid's list.
				CityListBean clb=(CityListBean) mbd.getSerializable("citylistbean");
				provice=clb.getProName();
				// The old city belonged to the previous province, so its name and position are
				// cleared with the list swap.
				cityName = "";
				tvArear.setText("("+clb.getProName()+")");
				cityNameList=clb.getCityname();
				if(cityDragAdapter==null){
					cityDragAdapter = new CityDragAdapter(context, cityNameList,fourGridView);
					fourGridView.setAdapter(cityDragAdapter);
					cityDragAdapter.setSelectPosition(-1);
					arearPosition=-1;
				}else{
					cityDragAdapter.setListDate(cityNameList);
					cityDragAdapter.notifyDataSetChanged();
					cityDragAdapter.setSelectPosition(-1);
					arearPosition=-1;
				}
			}
			if(BROADCAST_LOGIN_OUT.equals(action)){
				ScreenActivity.this.finish();
			}
		}
	};

	// 读取城市
	private void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getClass().getClassLoader().getResourceAsStream(
					"assets/" + "city.json");
			// Copies the stream in 1024-byte chunks until read returns -1 at the end of the
			// stream.
			byte[] bytes = new byte[1024];
			int len = -1;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while((len = is.read(bytes)) != -1){
				bos.write(bytes, 0, len);
			}
			sb.append(new String(bos.toByteArray(), "utf-8"));
			is.close();
			CityNameResp cityNameResp = JsonUtils.fromJson(sb.toString(), CityNameResp.class);
			cityListBeen = cityNameResp.data;
			// Both checks run for every province, so when provice equals the location province the
			// same list fills both fields.
			for (int i = 0; i < cityListBeen.size(); i++) {
				if(cityListBeen.get(i).getProName().equals(provice)){
					//提取省市的集合
					cityNameList = cityListBeen.get(i).getCityname();
				}
				if(sp.getString("location_provice", "").equals(cityListBeen.get(i).getProName())){
					//提取当前位置的市级别的集合
					cityCurNameList = cityListBeen.get(i).getCityname();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 网络请求
	 */
	public void doHttp() {
		CommonRequest commonRequest = new CommonRequest();
		String postBody = JsonUtils.toJson(commonRequest);
		articleStatusHandler.request(new LReqEntity(Common.URL_ARTICLE_STATUS, null, postBody), ArticleStatusHandler.ARTICLE_STATUS_TYPE);
	}
	
	/**
	 * 选择开始时间
	 */
	@SuppressLint("InflateParams")
	private void chageBeginTime(){
		
		// Opens a wheel date picker set to today. On OK, a date later than now is refused with a
		// toast. Otherwise the quick-range tab is cleared and the begin field shows the date.
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		new AlertDialog.Builder(this)
		.setTitle("选择时间").setView(timepickerview)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	time_content = wheelMain.getTime();
					long pickedTime=DateUtil.getLongTimeByDate(time_content,"yyyy-MM-dd");
					
					// A picked value after the current moment is refused; the dialog still closes,
					// with nothing changed.
					if(pickedTime>System.currentTimeMillis()){
						T.ss("请输入正确的日期~");
						return;
					}
					// A hand-picked date no longer matches any quick-range tab, so the tab index
					// becomes 0 and the group is cleared.
					timePosition =0;
					mRgDay.clearCheck();
					begin_time=pickedTime;
					tvBegin.setText(DateUtil.getDateTimeByFormatAndMs(begin_time,"yyyy-MM-dd"));
		        }
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        @Override
	            public void onClick(DialogInterface dialog, int which) {
	            }
		}).show();
	}
	/**
	 * 选择结束时间
	 */
	@SuppressLint("InflateParams")
	private void chageEndTime(){
		// Uses the same picker as the begin date, with one more rule: the end date may not be
		// earlier than the date in the begin field, while equal dates pass.
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		new AlertDialog.Builder(this)
		.setTitle("选择时间").setView(timepickerview)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	time_content = wheelMain.getTime();
		        	end_time=DateUtil.getLongTimeByDate(time_content,"yyyy-MM-dd");
		        	if(end_time>System.currentTimeMillis()){
						T.ss("请输入正确的日期~");
						return;
					}
		        	// The begin date is read from the begin field, however it was filled.
		        	String beginText=tvBegin.getText().toString();
		        	// An empty begin field skips the order check; otherwise a begin value that
		        	// parses to more milliseconds than end_time shows the order toast and keeps
		        	// the old end date.
		        	if(!TextUtils.isEmpty(beginText) && DateUtil.getLongTimeByDate(beginText,"yyyy-MM-dd")>end_time){
						T.ss("结束日期不能小于开始日期~");
						return;
					}
		        	timePosition =0;
		        	mRgDay.clearCheck();
		        	tvEnd.setText(DateUtil.getDateTimeByFormatAndMs(end_time,"yyyy-MM-dd"));
		        }
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        @Override
	            public void onClick(DialogInterface dialog, int which) {
	            }
		}).show();
	}
	
	/**
	 * Handles replies from the request handler; the progress dialog is dismissed before the reply
	 * type is checked.
	 */
	@Override
	public void onResultHandler(LMessage m, int what) {
		super.onResultHandler(m, what);
		dismissProgressDialog();
		switch (what) {
		case ArticleStatusHandler.ARTICLE_STATUS_TYPE:
			// The screen state (time tab, date fields, area label) is restored whether or not
			// the reply succeeds.
			if (m != null && m.getObj() != null && m.getArg1() == 0) {
				// Reached only with a non-null message, a non-null object and arg1 of 0; the
				// article grid is rebuilt from the reply with mPosition preselected.
				ArticleStatusResp statusResp = (ArticleStatusResp)m.getObj();
				Log.e("tag", statusResp.toString());
				articleBeanList = statusResp.data;
				artileDragAdapter = new ArtileDragAdapter(this, articleBeanList,threeGridView);
				threeGridView.setAdapter(artileDragAdapter);
				artileDragAdapter.setSelectPosition(mPosition);
				initViewStatue();
			} else {
				T.ss("暂无相关数据");
				initViewStatue();
			}
		
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * Dispatches header, date-field and bottom-button clicks by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.img_resfsh:
			// Refresh switches the city grid to the stored location province's cities and clears
			// the chosen city, creating the adapter first if none exists.
			if(cityDragAdapter==null){
				cityDragAdapter = new CityDragAdapter(this, cityCurNameList,fourGridView);
				cityDragAdapter.setSelectPosition(-1);
				fourGridView.setAdapter(cityDragAdapter);
			}else{
				cityDragAdapter.setListDate(cityCurNameList);
				cityDragAdapter.setSelectPosition(-1);
				cityDragAdapter.notifyDataSetChanged();
			}
			tvArear.setText("("+sp.getString("location_provice", "")+")");
			provice=sp.getString("location_provice", "");
			arearPosition=-1;
			cityName = "";
			break;
		case R.id.tv_arear:
			// The flag value 2 is passed to the city-choice screen; a province choice is handled
			// by the receiver on BROADCAST_SCREE_DRAG.
			Intent intent = new Intent();
			intent.setClass(this, InsChooseCityActivity.class);
			intent.putExtra("choose_flag", 2);
			startActivity(intent);
			break;
		case R.id.tv_begin:
			chageBeginTime();
			break;
		case R.id.tv_end:
			chageEndTime();
			break;
		case R.id.tv_reset:
			// Reset clears every selection, sets the province back to its default and the article
			// selection to 0. It then reloads cities for that province before refreshing the
			// labels and adapters.
			mRgDay.clearCheck();
			tvBegin.setText("");
			tvEnd.setText("");
			subPosition=-1;
			twoPosition=-1;
			arearPosition=-1;
			timePosition=0;
			artivr="";
			mPosition =0;
			startTime="";
			endTime="";
			provice="全国";
			cityName = "";
			parentId="";
			secondChannelId="";
			// Must run after provice is reset, so cityNameList is looked up for the default
			// province.
			initJsonData();
			initViewStatue();
			if(oneDragAdapter!=null){
				oneDragAdapter.setSelectPosition(-1);
				oneDragAdapter.notifyDataSetChanged();
			}
			// A new empty list drops the old second-level channels from the second grid.
			twoChannelList = new ArrayList<>();
			if(twoDragAdapter!=null){
				twoDragAdapter.setListDate(twoChannelList);
				twoDragAdapter.setSelectPosition(-1);
				twoDragAdapter.notifyDataSetChanged();
			}
			if(artileDragAdapter!=null){
				artileDragAdapter.setSelectPosition(0);
				artileDragAdapter.notifyDataSetChanged();
			}
			if(cityDragAdapter!=null){
				cityDragAdapter.setListDate(cityNameList);
				cityDragAdapter.setSelectPosition(-1);
				cityDragAdapter.notifyDataSetChanged();
			}
			
			
			break;
		case R.id.tv_sure:
			// Confirm turns each non-blank date field into a "yyyy-MM-dd 00:00:00" string and
			// leaves a blank field as an empty string; each broadcast carries the same twelve
			// extras.
			String stime="",etime="";
			if (!TextUtils.isEmpty(tvBegin.getText().toString())) {
				stime=tvBegin.getText().toString()+" 00:00:00";
				startTime=tvBegin.getText().toString()+" 00:00:00";
			}

			if (!TextUtils.isEmpty(tvEnd.getText().toString())) {
				etime=tvEnd.getText().toString()+" 00:00:00";
				endTime=tvEnd.getText().toString()+" 00:00:00";
			}
			
			// The broadcasts below carry identical extras; only the action string differs.
			Intent intent1 = new Intent("broadcast_channge_serach");
			intent1.putExtra("timePosition", timePosition);
			intent1.putExtra("starttime", stime);
			intent1.putExtra("endtime", etime);
			intent1.putExtra("artics_position", mPosition);
			intent1.putExtra("artivr", artivr);
			intent1.putExtra("arearPosition", arearPosition);
			intent1.putExtra("provice", provice);
			intent1.putExtra("cityName", cityName);
			intent1.putExtra("onePosition", subPosition);
			intent1.putExtra("twoPosition", twoPosition);
			intent1.putExtra("parentId", parentId);
			intent1.putExtra("secoondId", secondChannelId);
			sendBroadcast(intent1);
			
			
			//资讯列表广播
			Intent intent11 = new Intent("broadcast_newswlist_serach");
			intent11.putExtra("timePosition", timePosition);
			intent11.putExtra("starttime", stime);
			intent11.putExtra("endtime", etime);
			intent11.putExtra("artics_position", mPosition);
			intent11.putExtra("artivr", artivr);
			intent11.putExtra("arearPosition", arearPosition);
			intent11.putExtra("provice", provice);
			intent11.putExtra("cityName", cityName);
			intent11.putExtra("onePosition", subPosition);
			intent11.putExtra("twoPosition", twoPosition);
			intent11.putExtra("parentId", parentId);
			intent11.putExtra("secoondId", secondChannelId);
			sendBroadcast(intent11);
			
			//导航改变广播
			Intent tintent = new Intent("broadcast_channge_title_city");
			tintent.putExtra("timePosition", timePosition);
			tintent.putExtra("starttime", stime);
			tintent.putExtra("endtime", etime);
			tintent.putExtra("artics_position", mPosition);
			tintent.putExtra("artivr", artivr);
			tintent.putExtra("arearPosition", arearPosition);
			tintent.putExtra("provice", provice);
			tintent.putExtra("cityName", cityName);
			tintent.putExtra("onePosition", subPosition);
			tintent.putExtra("twoPosition", twoPosition);
			tintent.putExtra("parentId", parentId);
			tintent.putExtra("secoondId", secondChannelId);
			sendBroadcast(tintent);
			
			Log.e("tag_sa", timePosition+" - "+stime
					+" - "+etime
					+ " - " + mPosition + " - " + artivr + " - " + arearPosition
					+ " - " + provice + " - " + cityName + " - " + subPosition
					+ " - " + twoPosition);
			
			// Only screens opened with shai_type 1 send this fourth broadcast.
			if(screenType == 1){
				Intent mintent = new Intent("BROADCAST_CHANGE_DATA_SX");
				mintent.putExtra("timePosition", timePosition);
				mintent.putExtra("starttime", stime);
				mintent.putExtra("endtime", etime);
				mintent.putExtra("artics_position", mPosition);
				mintent.putExtra("artivr", artivr);
				mintent.putExtra("arearPosition", arearPosition);
				mintent.putExtra("provice", provice);
				mintent.putExtra("cityName", cityName);
				mintent.putExtra("onePosition", subPosition);
				mintent.putExtra("twoPosition", twoPosition);
				mintent.putExtra("parentId", parentId);
				mintent.putExtra("secoondId", secondChannelId);
				sendBroadcast(mintent);
			}
			// The screen closes right after sending, so the choices leave it only through the
			// broadcasts.
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Reads the caller's earlier choices from the intent; missing int extras fall back to 0 or -1,
	 * and missing string extras come back as null.
	 */
	public void initData() {
		sp=LSharePreference.getInstance(ScreenActivity.this);
		timePosition=getIntent().getIntExtra("timePosition", 0);
		startTime=getIntent().getStringExtra("starttime");
		endTime=getIntent().getStringExtra("endtime");
		mPosition =getIntent().getIntExtra("artics_position",0);
		artivr=getIntent().getStringExtra("artivr");
		arearPosition=getIntent().getIntExtra("arearPosition",-1);
		provice=getIntent().getStringExtra("provice");
		subPosition=getIntent().getIntExtra("onePosition",-1);
		twoPosition=getIntent().getIntExtra("twoPosition",-1);
		screenType=getIntent().getIntExtra("shai_type",0);
		
		articleStatusHandler = new ArticleStatusHandler(this);
		// The channel cache is stored per user, under "channel_cached" followed by the user id;
		// without it the channel lists stay empty and no channel ids are restored.
		String channelCachedStr = sp.getString("channel_cached" + sp.getString("user_id", ""));
		if(!TextUtils.isEmpty(channelCachedStr)){
			AllChannelListResp allChannelListResp = JsonUtils.fromJson(channelCachedStr, AllChannelListResp.class);
			subChannelList = allChannelListResp.data.subscrbed;
	        // Ids are resolved from the restored positions, so confirm can send them again
	        // unchanged.
	        if(subPosition!=-1){
	        	twoChannelList=subChannelList.get(subPosition).getSecondChannels();
	        	parentId=subChannelList.get(subPosition).getId();
	        	if(twoPosition!=-1){
	        		secondChannelId=twoChannelList.get(twoPosition).getId();
	        	}
	        }
		}
		
	}

	

	/**
	 * Stores the tapped item of whichever grid was hit; any exception, such as an index past the
	 * end of a list, is logged and the tap is otherwise ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			switch (parent.getId()) {
			// A new first-level channel clears the second-level choice and loads that channel's
			// second-level list into the second grid.
			case R.id.oneGridView:
				subPosition=position;
				oneDragAdapter.setSelectPosition(position);
				oneDragAdapter.notifyDataSetChanged();
				parentId=subChannelList.get(position).getId();
				twoPosition=-1;
				secondChannelId="";
		        List<ChannelItem> mList=subChannelList.get(position).getSecondChannels();
		        twoChannelList=mList;
		        if(twoDragAdapter==null){
		        	twoDragAdapter = new SecondChannelAdapter(this, twoChannelList,twoGridView);
					twoDragAdapter.setSelectPosition(-1);
					twoGridView.setAdapter(twoDragAdapter);
		        }else{
		        	twoDragAdapter.setListDate(mList);
		        	twoDragAdapter.setSelectPosition(-1);
		        	twoDragAdapter.notifyDataSetChanged();
		        }
				break;
			case R.id.twoGridView:
				twoPosition=position;
				secondChannelId=twoChannelList.get(position).getId();
				twoDragAdapter.setSelectPosition(position);
				twoDragAdapter.notifyDataSetChanged();
				break;
			// The article grid keeps the item's name, not an id, in artivr.
			case R.id.treeGridView:
				mPosition =position;
				artivr=artileDragAdapter.getItem(position).getName();
				artileDragAdapter.setSelectPosition(position);
				artileDragAdapter.notifyDataSetChanged();
				break;
			case R.id.fourGridView:
				arearPosition=position;
				cityName = cityDragAdapter.getItem(position).getName();
				cityDragAdapter.setSelectPosition(position);
				cityDragAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

			
		} catch (Exception e) {
			Log.e("tag", "ScreenActivity:"+e.toString());
		}
		
		
	}

	/**
	 * Pairs with registerReceiver in onLCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);  
	}
	
	
}
