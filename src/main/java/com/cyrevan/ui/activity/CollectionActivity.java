/*
 * Shows the user's collected news in a paged pull-to-refresh list with an empty-state panel, and
 * opens a tapped item's detail screen. onRefresh and onLoadMore set newsAction and lastRecordDate
 * before doHttp sends a MyCollectionReq through UserHandler. onResultHandler then replaces or
 * extends newsList, and updateList syncs the adapter, the list and the empty panel. The adapter
 * gets the same handler, so replies to cancel-collection requests also come back here as
 * CANCEL_COLLECT.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.MyCollectionReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.adapter.CollectionAdapter;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的收藏：分页的收藏新闻列表，左滑可取消收藏，点击进入新闻详情。
 */
public class CollectionActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener,
		XListView.IXListViewListener {

	private XListView mListView;
	private ProgressBar news_loading;
	private RelativeLayout noDataLayout;
	private CollectionAdapter collectionAdapter;
	private UserHandler userHandler;

	/** 1: the reply replaces the list (refresh); 0: it is appended (load more) */
	private int newsAction = 1;
	/**
	 * Paging cursor sent in MyCollectionReq: 0 asks for the first page, otherwise the sequence
	 * of the last item shown.
	 */
	private long lastRecordDate = 0;
	private List<NewsEntity> newsList = new LinkedList<NewsEntity>();

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_insmedia);
		initView();
		// The first load uses the field defaults, newsAction 1 and cursor 0, so it fills the list
		// from the first page.
		doHttp();
	}

	private void initView() {
		userHandler = new UserHandler(this);
		userHandler.setOnErroListener(this);
		findViewById(R.id.fBack).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
		mListView = (XListView) findViewById(R.id.mListView);
		news_loading = (ProgressBar) findViewById(R.id.news_loading);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_Layout);
		((TextView) findViewById(R.id.tv_no_data)).setText("暂无收藏");
		findViewById(R.id.btn_no_data).setOnClickListener(this);

		collectionAdapter = new CollectionAdapter(this, newsList);
		// Sharing the handler routes the replies to the adapter's requests into onResultHandler
		// here.
		collectionAdapter.initHandler(userHandler);
		mListView.setAdapter(collectionAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include the list header, so the entity comes from the list's adapter.
				Object item = parent.getAdapter().getItem(position);
				if (item instanceof NewsEntity) {
					Intent intent = new Intent(CollectionActivity.this, NewsDetailActivity.class);
					intent.putExtra("news", (NewsEntity) item);
					startActivity(intent);
				}
			}
		});
	}

	private void doHttp() {
		news_loading.setVisibility(View.VISIBLE);
		String json = JsonUtils.toJson(new MyCollectionReq(lastRecordDate));
		userHandler.request(new LReqEntity(Common.URL_QUERY_MY_COLLECTIONLIST, null, json),
				UserHandler.QUERY_MY_COLLECTIONLIST);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		switch (requestCode) {
		case UserHandler.QUERY_MY_COLLECTIONLIST:
			// On failure the message is shown and newsList is left untouched, but updateList still
			// runs below to stop the pull animations.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				List<NewsEntity> data = ((NewsListResp) msg.getObj()).data;
				if (newsAction == 1) {
					newsList.clear();
				}
				if (data != null) {
					newsList.addAll(data);
				}
				// An empty page on load-more means there is nothing further. After a refresh the
				// same empty reply leaves the list empty and updateList shows the panel.
				if (newsAction == 0 && (data == null || data.isEmpty())) {
					T.ss("没有更多了");
				}
			} else if (msg != null) {
				T.ss(msg.getStr());
			}
			updateList();
			break;
		case UserHandler.CANCEL_COLLECT:
			// The row was already removed by the adapter; only a failure is reported.
			if (msg != null && msg.getArg1() != 0 && msg.getStr() != null) {
				T.ss(msg.getStr());
			}
			// When the last row has been cancelled, updateList swaps the list for the empty panel.
			// Otherwise the adapter's own removal is already shown.
			if (newsList.isEmpty()) {
				updateList();
			}
			break;
		}
	}

	private void updateList() {
		news_loading.setVisibility(View.GONE);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		collectionAdapter.getAdapter().setList(newsList);
		collectionAdapter.notifyDataSetChanged();
		if (newsList.isEmpty()) {
			noDataLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void work4Error(int requestCode) {
		news_loading.setVisibility(View.GONE);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// After a network error the rows already loaded stay visible. The panel appears only when
		// there is nothing to show.
		if (newsList.isEmpty()) {
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		newsAction = 1;
		// The mode and the cursor are reset together, so the reply replaces every row starting
		// from the first page.
		lastRecordDate = 0;
		doHttp();
	}

	@Override
	public void onLoadMore() {
		newsAction = 0;
		if (!newsList.isEmpty()) {
			// If the last row's sequence is 1520, the request sends 1520 as its cursor and the
			// reply is appended. A null sequence falls back to 0, which asks for the first page
			// again. With an empty list the previous cursor is reused.
			Long seq = newsList.get(newsList.size() - 1).getSeqence();
			lastRecordDate = seq == null ? 0 : seq;
		}
		doHttp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fBack:
			finish();
			break;
		case R.id.btn_no_data:
			// Retry hides the panel and reloads from the first page through onRefresh.
			noDataLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		}
	}
}
