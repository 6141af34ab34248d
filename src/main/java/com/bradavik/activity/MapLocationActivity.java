/*
 * Lets the user pick a place, either from the map or from a keyword search, and saves that place's
 * address and coordinates to a card through an HTTP modify request. Each time the map camera stops
 * moving, a marker is placed at the centre, and a reverse-geocode query and a POI search within
 * 3000 m are started. Those POI results fill the map-mode list, while keyword searches fill the
 * search-mode list. The showMapView flag picks both the visible layout and the list that POI
 * callbacks fill. Tapping a row in either list sends its snippet and coordinates with the card id
 * and modify_type from the intent; on success the snippet is returned with result code 9 and the
 * screen closes.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.CardHandler;
import com.cyrevan.http.request.CardReq;
import com.cyrevan.ui.adapter.MapAdapter;
import com.cyrevan.utils.JsonUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends LActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AMap.OnCameraChangeListener,
		GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

	private ImageView btnBack;
	private ImageView btnShare;
	private TextView title;

	private TextView btncancel;
	private EditText search;
	// 地图
	private LinearLayout mLayout1;
	// 搜索
	private LinearLayout mLayout2;

	private CardHandler cardHandler;
	/**
	 * True while the map layout (mLayout1) is visible; only initShowLayout flips it, and
	 * onPoiSearched reads it to choose the list that receives results.
	 */
	private boolean showMapView = true;
	/**
	 * Snippet of the last tapped row, kept so the success handler can return it after the
	 * asynchronous request replies.
	 */
	private String mContent = "";
	private String mCardId = "";
	/**
	 * Taken from the modify_type extra (default 10) and sent as a string in the modify request.
	 */
	private int type = 10;

	private String mCityCode = "";
	/**
	 * Title of the first POI from the latest map-area search, used as the keyword when the search
	 * button opens the search layout.
	 */
	private String mSearchContent = "";

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_map_location);
		initView(savedInstanceState);
	}

	private AMap aMap;
	private UiSettings mUiSettings;// 定义一个UiSettings对象
	private GeocodeSearch geocoderSearch;
	private MyLocationStyle myLocationStyle;
	private MapView mMapView = null;
	private List<PoiItem> mListPois = new ArrayList<PoiItem>();
	private ListView mListView;
	private MapAdapter mapAdapter;
	private ListView searchListView;
	private List<PoiItem> searchListPois = new ArrayList<PoiItem>();
	private MapAdapter searchAdapter;

	private void initView(Bundle savedInstanceState) {
		mCardId = getIntent().getStringExtra("card_id");
		type = getIntent().getIntExtra("modify_type", 10);
		cardHandler = new CardHandler(this);
		btnBack = (ImageView) findViewById(R.id.fBack);
		btnBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择公司地址");
		btnShare = (ImageView) findViewById(R.id.left_menu);
		btnShare.setImageResource(R.drawable.ico_search);
		btnShare.setOnClickListener(this);
		btncancel = (TextView) findViewById(R.id.btn_cancle);
		btncancel.setOnClickListener(this);

		mLayout1 = (LinearLayout) findViewById(R.id.m_layout1);
		mLayout2 = (LinearLayout) findViewById(R.id.m_layout2);

		mListView = (ListView) findViewById(R.id.list_view);
		searchListView = (ListView) findViewById(R.id.search_list_view);

		mapAdapter = new MapAdapter(this, mListPois);
		mListView.setAdapter(mapAdapter);
		mListView.setOnItemClickListener(this);

		searchAdapter = new MapAdapter(this, searchListPois);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(this);

		search = (EditText) findViewById(R.id.search);

		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		myLocationStyle = new MyLocationStyle();
		// The location dot refreshes every 2000 ms.
		myLocationStyle.interval(2000);
		myLocationStyle.myLocationType(1);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationEnabled(true);

		mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
		mUiSettings.setZoomControlsEnabled(false);// 显示或隐藏缩放按钮
		mUiSettings.setMyLocationButtonEnabled(true);// 进入地图后，显示或隐藏Mylocation按钮，默认不显示

		aMap.setOnCameraChangeListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		// The search box gets no touch focus until initShowLayout opens the search layout, so the
		// keyboard only comes up in search mode.
		search.setFocusableInTouchMode(false);
		search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of ENTER triggers a search, so one press starts one
				// query; every path returns false, so the event is not consumed.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(MapLocationActivity.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String keyWord = search.getText().toString().trim();
					if (TextUtils.isEmpty(keyWord)) {
						T.ss("请输入搜索内容");
						search.requestFocus();
						return false;
					} else {
						searchGo(keyWord, mCityCode);

					}
				}
				return false;
			}
		});
	}

	/**
	 * 方法必须重写 地图拖动
	 */
	@Override
	public void onCameraChange(CameraPosition position) {

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Clearing first removes the previous marker, so only the marker for the current centre is
		// shown.
		aMap.clear();
		LatLng target = position.target;
		Log.e("tag", target.latitude + "----kiki------" + target.longitude);
		aMap.addMarker(new MarkerOptions().position(target));
		LatLonPoint lp = new LatLonPoint(target.latitude, target.longitude);
		// Reverse-geocode within 200 around the centre; the reply arrives in onRegeocodeSearched.
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(regeocodeQuery);

		// An empty keyword bounded by a 3000 m circle asks for any POI near the centre, 20 per
		// page; only the first page is requested.
		PoiSearch.Query query = new PoiSearch.Query("", mCityCode);
		query.setPageSize(20);// 设置每页展示的数量
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		// 范围搜索，以地图中心点为圆心
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
				target.latitude, target.longitude), 3000));
		poiSearch.searchPOIAsyn();
		// The list is emptied now, and onPoiSearched appends the new page when the asynchronous
		// reply comes back; the adapter is only notified at that point.
		mListPois.clear();
	}

	private void searchGo(String keyWord, String cityCode) {
		// Keyword search in the given city code with an empty type, 30 results per page;
		// searchListPois is emptied so the callback can append the fresh results.
		PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityCode);
		query.setPageSize(30);// 设置每页展示的数量
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
		searchListPois.clear();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
		regeocodeResult.getRegeocodeAddress();

	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int i) {
		// A failed search or a null result list changes nothing. A non-empty one goes to whichever
		// layout is visible at callback time.
		if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
			return;
		}
		ArrayList<PoiItem> list = poiResult.getPois();
		if (list != null) {
			if (showMapView) {
				if (list.size() >= 1) {
					// Remembers the first result's title so that the search button can prefill a
					// search with it.
					mSearchContent = list.get(0).getTitle();
				}

				mListPois.addAll(list);
				mapAdapter.notifyDataSetChanged();

			} else {

				searchListPois.addAll(list);
				searchAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fBack:
				finish();
				break;
			case R.id.left_menu:
				// Switches layouts and then searches the remembered title. Pressed in search mode,
				// it switches back to the map without sending the search.
				initShowLayout(showMapView);
				if (!showMapView) {
					searchGo(mSearchContent, mCityCode);
				}
				break;
			case R.id.btn_cancle:
				// initShowLayout toggles the layout, so pressing cancel from search mode returns
				// to the map.
				initShowLayout(showMapView);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's own adapter is read, so this one handler serves both lists; for
		// example, row 3 of the search list yields searchListPois' fourth item.
		PoiItem item = (PoiItem) parent.getAdapter().getItem(position);
		mContent = item.getSnippet();
		// Coordinates are turned into strings with longitude first and latitude second, and the
		// display address is sent empty.
		modifyCardHttp(mCardId, type + "", item.getSnippet(), item
				.getLatLonPoint().getLongitude()
				+ "", item.getLatLonPoint().getLatitude() + "", "");
	}

	private void modifyCardHttp(String current_card_id, String type,
			String mContent, String longitude, String latitude,
			String display_address) {
		// The dialog stays up until onResultHandler dismisses it, which it does for any reply.
		showProgressDialog("正在操作");

		String s = JsonUtils.toJson(new CardReq(current_card_id, type,
				mContent, longitude, latitude, display_address));
		// Tag 1702 marks this reply for onResultHandler.
		cardHandler.request(
				new LReqEntity(Common.URL_CARD_MODIFY, null, s),
				1702);
	}

	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		dismissProgressDialog();
		if (what == 1702) {
			// Success needs a message, a payload and arg1 equal to 0; anything else only shows a
			// failure toast.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {

				T.ss("操作成功");

				myFinish(mContent);

			} else {
				T.ss("操作失败");
			}
		}
	}

	private void myFinish(String companyName) {
		Intent intent = new Intent();
		intent.putExtra("ModifyCard_Activity", companyName);
		// The caller receives result code 9 with the chosen snippet under the key
		// ModifyCard_Activity.
		setResult(9, intent);
		finish();
	}

	/**
	 * The argument is the current state and gets inverted: true opens the search layout and
	 * enables touch focus, while false returns to the map.
	 */
	private void initShowLayout(boolean showMapView) {
		if (!showMapView) {
			mLayout1.setVisibility(View.VISIBLE);
			mLayout2.setVisibility(View.GONE);
			search.setFocusableInTouchMode(false);

			this.showMapView = true;
		} else {
			mLayout1.setVisibility(View.GONE);
			mLayout2.setVisibility(View.VISIBLE);
			search.setFocusableInTouchMode(true);

			this.showMapView = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In search mode, Back returns to the map instead of closing the screen; in map mode it
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showMapView) {
				finish();
			} else {
				initShowLayout(showMapView);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
