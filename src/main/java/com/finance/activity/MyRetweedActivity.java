/*
 * Shows a paged list of the news items the user has forwarded, loaded from Common.URL_MY_RETWEETED
 * through MyPraiseHandler. doHttp sends a request with an offset, and onResultHandler receives the
 * response. Depending on newsAction, it either appends the items to newslist or replaces newslist
 * with them. It then posts to handler, which switches between the list and the reload image, feeds
 * the adapter and stops the XListView pull indicators. Pull-to-refresh and load-more set
 * newsAction before their request, so the flag in effect when the response arrives decides how it
 * is merged.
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

/**
 * 我转发的
 * */
public class MyRetweedActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener {

	private SelfNewsAdapter selfNewsAdapter;
	private ImageView imageBack;
	private MyPraiseHandler myPraiseHandler;
	private XListView mListView;
	private ImageView mNewsReload;
	private ProgressBar news_loading;
	/**
	 * Chooses how the next response is merged. 0 appends it to newslist, which covers the first
	 * load and load more. 1 replaces newslist with it, which covers refresh. The flag is set
	 * before a request and read when the response arrives.
	 */
	private int newsAction = 0;
	private boolean isRefreshing = false;
	private TextView tvTitle;
	private List<GeNewsBean> newslist = new LinkedList<GeNewsBean>();

	/**
	 * Runs once for each list response, whether it succeeded or not, after onResultHandler has
	 * updated newslist. It shows the list when newslist has items and the reload image when it is
	 * empty.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			news_loading.setVisibility(View.GONE);
			if ((newslist != null && newslist.size() != 0) || (newslist != null && newslist.size() != 0)) {
				mNewsReload.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				mNewsReload.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			// The adapter is built on the first response. Later responses hand it the current
			// newslist, because a refresh may have put a different list object in that field.
			if (selfNewsAdapter == null) {
				selfNewsAdapter = new SelfNewsAdapter(MyRetweedActivity.this, newslist, mListView);
				mListView.setAdapter(selfNewsAdapter);
			} else {
				selfNewsAdapter.getAdapter().setList(newslist);
				selfNewsAdapter.notifyDataSetChanged();
			}
			// The click listener is set again on every response. The list item at the tapped
			// position is passed to FinNewsDetailActivity together with that position.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (newslist.size() != 0) {
						Intent intent = new Intent(MyRetweedActivity.this, FinNewsDetailActivity.class);
						intent.putExtra("news", (GeNewsBean) parent.getAdapter().getItem(position));
						intent.putExtra("position", position);
						startActivity(intent);
					}
				}
			});
			// Both indicators are stopped because this handler cannot tell whether a refresh or a
			// load more started the request.
			mListView.stopLoadMore();
			mListView.stopRefresh();
			isRefreshing = false;
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onLCreate(Bundle bundle) {
		setContentView(R.layout.activity_mypraise);
		initView();
		initBar();
		addPullLoad2XListView(mListView);

		doHttp(0);
	}

	public void initBar() {
		imageBack = (ImageView) findViewById(R.id.fBack);
		imageBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("我转发的");
	}

	public void initView() {
		myPraiseHandler = new MyPraiseHandler(this);
		mListView = (XListView) findViewById(R.id.mListView);
		mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
		mNewsReload.setOnClickListener(this);
		news_loading = (ProgressBar) findViewById(R.id.news_loading);
	}

	public void addPullLoad2XListView(XListView listView) {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	public void doHttp(int pageNum) {
		String json = JsonUtils.toJson(new MyPraiseReq(pageNum));
		LReqEntity entity = new LReqEntity(Common.URL_MY_RETWEETED, null, json);
		myPraiseHandler.request(entity, MyPraiseHandler.QUERY_MYPRAISE_TYPE);
	}

	@Override
	public void onResultHandler(LMessage msg, int b) {
		super.onResultHandler(msg, b);
		switch (b) {
		case MyPraiseHandler.QUERY_MYPRAISE_TYPE:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				MyPraiseResp report = (MyPraiseResp) msg.getObj();
				List<GeNewsBean> data = report.data;
				if (newsAction == 0)
					newslist.addAll(data);
				else if (newsAction == 1) {
					// On a pull refresh (newsAction 1) the first page replaces the stored items:
					// the response list becomes newslist.
					newslist = data;
				}
			} else {
				news_loading.setVisibility(View.GONE);
			}
			// Posted on failure too, so the pull indicators always stop and an empty list falls
			// back to the reload image.
			handler.obtainMessage(0, "anon").sendToTarget();
			break;

		case 10020:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				T.ss("添加成功");
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		newsAction = 1;
		isRefreshing = true;
		if (newslist != null && newslist.size() != 0) {
			// A refresh requests the first page again, doHttp(0). Nothing is requested while the
			// list is empty.
			doHttp(0);
		}
	}

	@Override
	public void onLoadMore() {
		newsAction = 0;
		isRefreshing = true;
		if (newslist != null && newslist.size() != 0) {
			// The offset sent is the number of items already held. With 20 items loaded, the
			// request is doHttp(20) and newsAction 0 appends its results.
			doHttp(newslist.size());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fBack:
			finish();
			break;
		case R.id.iv_news_reload:
			// Uses whichever newsAction was set last. The reload image is visible only while
			// newslist is empty, so appending and replacing give the same list here.
			doHttp(0);
			break;
		default:
			break;
		}
	}

}
