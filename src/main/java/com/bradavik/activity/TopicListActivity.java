/*
 * Shows a grid of topic themes fetched from the server and acts on the one the user picks.
 * onLCreate reads the two push extras, builds the grid over themeDataList, then requests themes
 * through MediaHandler with action 10028, the same code onResultHandler switches on. A pick either
 * returns the chosen MediaBean to the caller or, when both push extras are present, forwards it to
 * PublishTipActivity. The screen closes in both cases.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.TipoffTheme;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.response.TipoffThemeResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.MediaHandler;
import com.bradavik.adapter.TopicAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends LActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageView ivBack;
	private GridView gridView;
	private TopicAdapter topicAdapter;
	private MediaBean topicBean =null;
	private String pushChannelId = "";
	private String pushName = "";
	private MediaHandler mediaHandler;
	/**
	 * Shared by reference with TopicAdapter and refilled in place, so the adapter always reads the
	 * current contents.
	 */
	private List<MediaBean> themeDataList=new ArrayList<MediaBean>();
	/**
	 * Caps the automatic re-request after a failed response at one for the life of this screen.
	 */
	private boolean themeRetried = false;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_topic_list);
		// initData must run before tipoffThemeHttp because it creates mediaHandler, which the
		// request goes through.
		initData();
		initView();
		tipoffThemeHttp();
	}
	
	private void initData() {
		pushChannelId = getIntent().getStringExtra("pushChannelId");
		pushName = getIntent().getStringExtra("pushName");
		mediaHandler=new MediaHandler(this);
	}

	private void initView() {
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		gridView = (GridView)findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);
		topicAdapter=new TopicAdapter(this, themeDataList);
		gridView.setAdapter(topicAdapter);
	}

	@Override
	public void onClick(View v) {
		int id =v.getId();
		if (id == R.id.iv_back) {
			finish();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// If either extra is null or empty, the screen acts as a picker: the launching intent
		// carries the chosen bean back with result code 200 to the caller's onActivityResult.
		if(TextUtils.isEmpty(pushChannelId)||TextUtils.isEmpty(pushName)){
			Intent intent = getIntent();
			intent.putExtra("TopicBean",themeDataList.get(position));
			setResult(200, intent);
		}else{
			Intent intent = new Intent(TopicListActivity.this, PublishTipActivity.class);
			intent.putExtra("pushChannelId", pushChannelId);
			intent.putExtra("pushName", pushName);
			intent.putExtra("TopicBean",themeDataList.get(position));
			startActivity(intent);
		}
		// finish runs on both branches, so the screen never stays open after a pick.
		finish();

	}
	
	
	private void tipoffThemeHttp(){
		// Each request shows this dialog; onResultHandler dismisses it at its top, once per
		// response.
		showProgressDialog("加载中");
		String reqStr = JsonUtils.toJson(new CommonRequest());
		LReqEntity entity = new LReqEntity(Common.URL_TIPOFFTHEME, null, reqStr);
		mediaHandler.request(entity, 10028);
	}
	
	@Override
	public void onResultHandler(LMessage message, int action) {
		super.onResultHandler(message, action);
		dismissProgressDialog();
		switch (action) {
			case 10028:
				if(message != null && message.getObj() != null && message.getArg1() == 0){
					TipoffThemeResp resp = (TipoffThemeResp)message.getObj();
					TipoffTheme	dataList=resp.data;
					if(dataList!=null){
						List<MediaBean> tipoffThemes=dataList.getTipoffTheme();
						// A successful response with null or empty theme data keeps the current
						// list unchanged.
						if(tipoffThemes!=null&&tipoffThemes.size()>0){
						themeDataList.clear();
						themeDataList.addAll(tipoffThemes);
						topicAdapter.notifyDataSetChanged();
						}
					}
			}else{
				// The first failed response re-sends the request with a new progress dialog. A later
				// failure does not request again.
				if(!themeRetried){
					themeRetried = true;
					tipoffThemeHttp();
				}
			}
				break;
		}
	}
}
