/*
 * Lists the stories the user has liked, paged by item offset through MyPraiseHandler. doHttp sends
 * the offset, and onResultHandler appends to or replaces newslist according to newsAction. It then
 * posts to handler, which rebinds the adapter, shows the list or the reload icon, and clears the
 * loading indicators. Pull-up sets newsAction to 0 and appends, and pull-down sets it to 1 and
 * replaces. The first load and the reload icon send offset 0 and leave newsAction as it is.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.SelfNewsAdapter;
import com.finance.finbean.GeNewsBean;
import com.finance.finhttp.handler.MyPraiseHandler;
import com.finance.finhttp.request.MyPraiseReq;
import com.finance.finhttp.response.MyPraiseResp;

import java.util.LinkedList;
import java.util.List;

public class MyPraiseActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener {

	private ImageView imageBack, mNewsReload;
	private XListView mListView;
	private TextView tvTitle;
	private MyPraiseHandler myPraiseHandler;
	private SelfNewsAdapter selfNewsAdapter;
	private int newsAction = 0; // 0:上拉刷新 1：下拉刷新
	private boolean isRefreshing = false;
	private List<GeNewsBean> newslist = new LinkedList<GeNewsBean>();
	private ProgressBar news_loading;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mypraise);
		initView();
		initBar();
		addPullLoad2XListView(mListView);
		// newsAction starts at 0, so the first page is appended to the empty newslist.
		doHttp(0); // 默认request
	}

	public void initBar() {
		imageBack = (ImageView) findViewById(R.id.fBack);
		imageBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("我赞过的");
	}

	public void initView() {
		myPraiseHandler = new MyPraiseHandler(this);
		mListView = (XListView) findViewById(R.id.mListView);
		mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
		mNewsReload.setOnClickListener(this);
		news_loading = (ProgressBar) findViewById(R.id.news_loading);
	}

	public void addPullLoad2XListView(XListView list) {
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(this);
	}

	@SuppressWarnings("deprecation")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs after success and failure alike, so the spinner and both pull indicators are
			// cleared once any response arrives.
			news_loading.setVisibility(View.GONE);
			if ((newslist == null || newslist.size() == 0)
					&& (newslist == null || newslist.size() == 0)) {
				mNewsReload.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mNewsReload.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
			// The adapter is created once, and later messages hand it the current newslist, which
			// after a pull-down is a different list object.
			if (selfNewsAdapter == null) {
				selfNewsAdapter = new SelfNewsAdapter(MyPraiseActivity.this, newslist, mListView);
				mListView.setAdapter(selfNewsAdapter);
			} else {
				selfNewsAdapter.getAdapter().setList(newslist);
				selfNewsAdapter.notifyDataSetChanged();
			}

			// The listener is set again on each message and opens the detail screen with the
			// adapter's item at the tapped position.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (newslist.size() == 0) {
						return;
					}
					Intent intent = new Intent(MyPraiseActivity.this, FinNewsDetailActivity.class);
					intent.putExtra("news", (GeNewsBean) parent.getAdapter().getItem(position));
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});

			mListView.stopLoadMore();
			mListView.stopRefresh();
			isRefreshing = false;
			super.handleMessage(msg);
		}
	};

	public void doHttp(int start) { // from 0开始

		// start is an item offset: 0 for the first page, or newslist.size() for the next.
		MyPraiseReq myPraiseReq = new MyPraiseReq(start);
		String json = JsonUtils.toJson(myPraiseReq);
		myPraiseHandler.request(new LReqEntity(Common.URL_MY_PRAISE, null, json),
				MyPraiseHandler.QUERY_MYPRAISE_TYPE);
	}

	@Override
	public void onResultHandler(LMessage message, int what) {
		super.onResultHandler(message, what);
		switch (what) {
		case 10020:
			if (message != null && message.getObj() != null && message.getArg1() == 0) {
				T.ss("添加成功");
			}
			break;
		case MyPraiseHandler.QUERY_MYPRAISE_TYPE:
			if (message != null && message.getObj() != null && message.getArg1() == 0) {
				MyPraiseResp resp = (MyPraiseResp) message.getObj();
				List<GeNewsBean> list = resp.data;

				if (newsAction == 0) {// 上拉刷新
					// Pull-up adds the next page after what is already shown.
					newslist.addAll(list);
				} else if (newsAction == 1) {// 下拉刷新
					// Pull-down replaces newslist with the freshly fetched first page.
					newslist = list;
				}
				// handleMessage does not read the message contents; the message only triggers the
				// UI refresh on the handler's thread.
				handler.obtainMessage(0, "wxy").sendToTarget();
			} else { // 无数据
				news_loading.setVisibility(View.GONE);
				handler.obtainMessage(0, "wxy").sendToTarget();
			}
			break;
		default:
			break;
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		newsAction = 1;
		isRefreshing = true;
		if (newslist == null || newslist.size() == 0) {
			return;
		}
		// Pull-down requests the first page; pull-up uses the current item count as the offset. An
		// empty list sends no request; the reload icon's doHttp(0) covers that case.
		doHttp(0);
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		newsAction = 0;
		isRefreshing = true;
		if (newslist == null || newslist.size() == 0) {
			return;
		}
		// For example, with 20 items loaded, the next request asks from offset 20.
		int item = newslist.size();
		doHttp(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fBack: {
			finish();
			break;
		}
		case R.id.iv_news_reload: {
			// Reload restarts at offset 0 but keeps the last newsAction, so the page is appended
			// after a pull-up and replaces the list after a pull-down.
			doHttp(0);
			break;
		}
		default:
			break;
		}
	}
}
