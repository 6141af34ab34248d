/*
 * Shows a pull-to-refresh, paged list of bid news for the id passed in the intent, with the title
 * chosen by tag 1 or 2. On create it requests the first page and also sends a task request with id
 * 9. operTime tracks the smallest and largest sequence values seen so far, and doHttp sends them
 * as paging cursors. onRefresh resets the cursors and sets newsAction to 1, so the reply replaces
 * the list, while onLoadMore sets newsAction to 0, so the reply is appended. Tapping a row marks
 * it as read and opens the detail screen for a result.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.TaskIntergalReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.finance.adapter.FinanceNewsAdapter1;
import com.finance.finhttp.request.FilterListReq1;

import java.util.ArrayList;
import java.util.List;

public class MarkListActivity extends LActivity implements
		XListView.IXListViewListener, MHandler.OnErroListener {
	//招标和中标数据
	private XListView mListView;
	private TextView tvTitle;
	private int tag = 1;
	private ProgressBar pbLoading;
	private TextView tvNoData;
	private String id;
	private ImageView imageBack;

	private NewsHandler newsHandler;

	// 刷新/加载更多标识
	private int newsAction = 1;
	// 标识符
	private long lastRecordDate = 0L;
	// 时间戳
	private long timeStamp = 0L;

	private long firstRecordDate = 0L;
	private long firstTimeStamp = 0L;

	private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
	private FinanceNewsAdapter1 newsAdapter;
	private GetVipHandler getVipHandler;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mark_list);
		initView();
		initBar();
		doHttp();
		taskHttp(9);
	}

	private void initView() {

		getVipHandler = new GetVipHandler(this);
		tag = getIntent().getIntExtra("tag", 1);
		id = getIntent().getStringExtra("id");
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		mListView = (XListView) findViewById(R.id.mListView);
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);

		addPullLoad2XListView(mListView);

		newsAdapter = new FinanceNewsAdapter1(this, newsList, mListView, null);
		mListView.setAdapter(newsAdapter);
		newsAdapter
				.setOnMyItemClickListener(new FinanceNewsAdapter1.OnMyItemClickListener() {

					@Override
					public void onItemClick(int position) {
						Intent i = new Intent(MarkListActivity.this,
								InsNewsDetailsActivity.class);

						NewsEntity news = newsAdapter
								.getItem(position);
						if (news != null) {
							news.setRead(true);
							i.putExtra("news", news);
							i.putExtra("position", position);
							// Request code 1; the entity is marked read before it is put into the
							// intent.
							startActivityForResult(i, 1);
						}
					}

				});

	}

	public void taskHttp(int taskId) {
		String s = JsonUtils.toJson(new TaskIntergalReq(taskId));
		getVipHandler.request(new LReqEntity(Common.ALTER_EXPERIENCE, null, s),
				GetVipHandler.QUERY_VIP_INTEGRAL);
	}

	public void initBar() {
		imageBack = (ImageView) findViewById(R.id.fBack);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MarkListActivity.this.finish();
			}

		});
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// Only tags 1 and 2 set a title; any other tag leaves the layout's default text.
		if (tag == 1) {
			tvTitle.setText("招标");
		} else if (tag == 2) {
			tvTitle.setText("中标");
		}

	}

	private void doHttp() {

		// Sends the id, tag, newsAction and the four cursor values, which are all 0 on the first
		// load and after a refresh.
		String s = JsonUtils.toJson(new FilterListReq1(id, "", "", "", "",
				lastRecordDate, "", "", "", newsAction, timeStamp,
				firstRecordDate, firstTimeStamp, tag));
		newsHandler.request(new LReqEntity(Common.QUERYTRACKINGCOMPANYBIDNEWS,
				null, s), NewsHandler.QUERYTRACKINGCOMPANYBIDNEWS);
	}

	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		switch (what) {
		case NewsHandler.QUERYTRACKINGCOMPANYBIDNEWS:
			pbLoading.setVisibility(View.GONE);
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {

				List<NewsEntity> data = ((NewsListResp) msg.getObj()).data;
				// Cursors are updated before the empty check; a null or empty page leaves them
				// unchanged, because operTime then does nothing.
				operTime(data);
				if (data != null && data.size() > 0) {
					if (newsAction == 1) {
						newsList.clear();
					}
					newsList.addAll(data);
					newsAdapter.notifyDataSetChanged();
				}
			} else if (msg != null) {
				T.ss(msg.getStr());
			}
			// Both indicators are stopped whichever gesture started the request, and the empty
			// label then follows newsList's size.
			mListView.stopLoadMore();
			mListView.stopRefresh();

			if (newsList.size() > 0) {
				tvNoData.setVisibility(View.GONE);
			} else {
				tvNoData.setVisibility(View.VISIBLE);
			}

			break;
		case GetVipHandler.QUERY_VIP_INTEGRAL:
			if (msg != null && msg.getObj() != null) {
				// The integral reply is read but changes nothing on screen.
				msg.getArg1();
			}
			break;

		default:
			break;
		}

	}

	/*
	 * 记录首次拉取的时间 seqence:文章序列号 sourceSequence:来源序列号
	 */
	public void operTime(List<NewsEntity> data) {
		if (data != null && data.size() > 0) {
			// For items with sourceSequence 5,3,7 and seqence 50,30,70 from zeroed cursors, item 5
			// sets all four cursors to 5 and 50; item 3 lowers the last pair to 3 and 30; item 7
			// raises the first pair to 7 and 70. timeStamp only moves when its sourceSequence is
			// not above the current one.
			for (int i = 0; i < data.size(); i++) {
				// 记录标识符
				if (lastRecordDate == 0L) {
					lastRecordDate = data.get(i).getSourceSequence();
					timeStamp = data.get(i).getSeqence();
				} else {
					if (data.get(i).getSourceSequence() <= lastRecordDate) {
						lastRecordDate = data.get(i).getSourceSequence();
						if (data.get(i).getSeqence() < timeStamp)
							timeStamp = data.get(i).getSeqence();
					}
				}

				if (firstRecordDate == 0L) {
					firstRecordDate = data.get(i).getSourceSequence();
					firstTimeStamp = data.get(i).getSeqence();
				} else {
					if (data.get(i).getSourceSequence() >= firstRecordDate) {
						firstRecordDate = data.get(i).getSourceSequence();
						if (data.get(i).getSeqence() > firstTimeStamp)
							firstTimeStamp = data.get(i).getSeqence();
					}
				}

			}
		}

	}

	private void addPullLoad2XListView(XListView xListView) {
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);

	}

	@Override
	public void onRefresh() {
		// All four cursors go back to 0, so the request looks like a first load and operTime
		// re-seeds them from the reply.
		lastRecordDate = 0L;
		timeStamp = 0L;

		firstRecordDate = 0L;
		firstTimeStamp = 0L;

		newsAction = 1;
		doHttp();
	}

	@Override
	public void work4Error(int what) {
		// A request that failed without a reply stops the indicators too.
		pbLoading.setVisibility(View.GONE);
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		newsAction = 0;
		// Offline, the footer is stopped without a request, but newsAction stays 0 for the next
		// attempt.
		if (NetWorkUtil.isNetworkConnected(this)) {
			doHttp();
		} else {
			mListView.stopLoadMore();
		}
	}

}
