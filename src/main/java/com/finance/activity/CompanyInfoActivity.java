/*
 * Shows tracking data for one company whose id and name come in the launching intent as
 * "companyId" and "companyName". On creation it reads the extras, binds the views, titles the bar
 * with the name and posts one request; onResultHandler fills the screen from the reply. The reply
 * list is read by position: entry 0 gives the tender count and id, entry 1 the bid count and id,
 * and entries from index 2 become rows that open a web page.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.NoScrollListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.CompanyInfoAdapter;
import com.finance.finbean.CompanyBean;
import com.finance.finhttp.handler.CompanyInfoHandler;
import com.finance.finhttp.request.CompanyInfoReq;
import com.finance.finhttp.response.CompanyInfoResp;
import com.bradavik.activity.DisWebActivity;
import com.bradavik.activity.MarkListActivity;

import java.util.List;

public class CompanyInfoActivity extends LActivity implements View.OnClickListener {

	private ImageView imageBack;
	private TextView tvTitle,bidCount,tenderCount;
	private String companyId,companyName;
	private CompanyInfoHandler companyInfoHandler;
	private NoScrollListView noScrollListView;
	private LinearLayout  bidLayout,tenderLayout;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_companyinfo);
		// getData must run first: it creates the handler doHttp uses and sets companyId and
		// companyName, which doHttp and initBar read.
		getData();
		initView();
		initBar();
		doHttp(companyId);
	}

	
	public void initView() {
		bidCount = (TextView) findViewById(R.id.bid_count);
		tenderCount = (TextView) findViewById(R.id.tender_count);
		noScrollListView = (NoScrollListView) findViewById(R.id.noScrollListView);
		bidLayout = (LinearLayout) findViewById(R.id.bid_layout);
		tenderLayout = (LinearLayout) findViewById(R.id.tender_layout);
	}
	
	public void initBar() {
		imageBack = (ImageView) findViewById(R.id.fBack);
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CompanyInfoActivity.this.finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(companyName);
	}
	
	public void getData() {
		companyInfoHandler = new CompanyInfoHandler(this);
		Intent intent = getIntent();
		// An absent extra leaves the field null, which then goes into the request and the title as
		// is.
		companyId = intent.getStringExtra("companyId");
		companyName = intent.getStringExtra("companyName");
	}
	
	public void doHttp(String companyId) {
		// Dismissed in onResultHandler, which does so for every reply before checking it.
		showProgressDialog("正在加载");
		String json = JsonUtils.toJson(new CompanyInfoReq(companyId));
		companyInfoHandler.request(new LReqEntity(Common.GETTRACKINGCOMPANYBID, null, json), CompanyInfoHandler.GETTRACKINGCOMPANYBID);
	}
	
	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		// Dismissed before the success check, so a failed reply also closes the dialog and leaves
		// the screen unfilled.
		dismissProgressDialog();
		switch (requestCode) {
		case CompanyInfoHandler.GETTRACKINGCOMPANYBID:

			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				final List<CompanyBean> companyBeans = ((CompanyInfoResp) msg.getObj()).data;
				// The bid count comes from index 1 and the tender count from index 0. For example,
				// a five-entry reply fills both counts from its first two entries and lists the
				// other three below.
				int bidcount = companyBeans.get(1).getBidAmount();
				int tendercount = companyBeans.get(0).getTenderAmount();
				// Html.fromHtml shows the number in orange inside a grey sentence.
				bidCount.setText(Html.fromHtml("<font color='#9b9b9b'>共<font color='#ff8c00'>"+bidcount+"</font>条中标信息更新</font>"));
				tenderCount.setText(Html.fromHtml("<font color='#9b9b9b'>共<font color='#ff8c00'>"+tendercount+"</font>条信息更新</font>"));
				
				bidLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyInfoActivity.this, MarkListActivity.class);
						// The tag tells MarkListActivity which kind to list: 2 with the bid
						// entry's id here, 1 with the tender entry's id below.
						intent.putExtra("tag", 2);
						intent.putExtra("id", companyBeans.get(1).getId());
						startActivity(intent);
					}
				});
				
				tenderLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyInfoActivity.this, MarkListActivity.class);
						intent.putExtra("tag", 1);
						intent.putExtra("id", companyBeans.get(0).getId());
						startActivity(intent);
					}
				});
				
				// subList is a view over indices 2 to size-1. With exactly two entries it is
				// empty, so no adapter or click listener is set and the list stays blank.
				final List<CompanyBean> companyBeans2 = companyBeans.subList(2, companyBeans.size());
				if(companyBeans2 != null && companyBeans2.size()>0){
					CompanyInfoAdapter companyInfoAdapter = new CompanyInfoAdapter(this, companyBeans2);
					noScrollListView.setAdapter(companyInfoAdapter);
					
					noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(CompanyInfoActivity.this, DisWebActivity.class);
							// A row click passes that entry's URL as "web_url" and its name as
							// "companyName".
							intent.putExtra("web_url", companyBeans2.get(position).getUrl());
							intent.putExtra("companyName", companyBeans2.get(position).getName());
							startActivity(intent);
						}
					});
				}
				
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only left_menu is handled here; the back arrow has its own listener set in initBar.
		switch (v.getId()) {
		case R.id.left_menu:
			this.finish();
			break;
		}
	}
	

}
