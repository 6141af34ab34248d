/*
 * Search-as-you-type list. Each text change in the search box clears the results and requests page
 * 1 for the new text through SerachFinHandler. onResultHandler drops replies whose search text no
 * longer matches the box and merges accepted pages into serachList according to newsAction. It
 * then always posts to handler, which on the main thread toggles the empty-state image, binds or
 * refreshes the adapter, sets item clicks and stops the list's spinners. Pull-to-refresh resends
 * the current text at the current page and puts the results first; load-more only stops the
 * spinners.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.ClearEditText;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.SerachFinAdapter;
import com.finance.finbean.SerachFinBean;
import com.finance.finhttp.handler.SerachFinHandler;
import com.finance.finhttp.request.SerachFinReq;
import com.finance.finhttp.response.SerachFinResp;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索页
 *
 */
public class FinSerachActivity extends LActivity implements View.OnClickListener, TextWatcher, XListView.IXListViewListener {

	private TextView imageButton, tvName, tvPrice;
	private ImageView imageBack, mNewsReload;
	private ClearEditText serachEdit;
	private String serachContent;

	private XListView mListView;

	private SerachFinHandler serachFinHandler;
	/**
	 * Written by onResultHandler and read by handler. onTextChanged clears it, and a refresh
	 * replaces it with a new list object.
	 */
	private List<SerachFinBean> serachList = new LinkedList<SerachFinBean>();
	// 0: 追加到列表末尾，1: 刷新时插入到列表前面
	private int newsAction = 0;

	private SerachFinAdapter serachFinAdapter;

	private ProgressBar news_loading;
	private boolean isRefreshing = false;
	/**
	 * Next page to request. It is reset to 1 on a text change and raised only when a reply brings
	 * at least one item; for example, page 1 with 10 items makes it 2.
	 */
	private int serachPage = 1;
	private LinearLayout llContent;

	/**
	 * Runs for every search reply, accepted or not, so the loading bar and list spinners are
	 * always cleared.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			news_loading.setVisibility(View.GONE);
			// An empty result shows the reload image in place of the list.
			if (serachList == null || serachList.size() == 0) {
				if (serachList == null || serachList.size() == 0) {
					mNewsReload.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			} else {
				mNewsReload.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}

			// The adapter is made once. Later replies hand it the current serachList, which
			// matters because a refresh swaps in a different list object.
			if (serachFinAdapter == null) {
				serachFinAdapter = new SerachFinAdapter(FinSerachActivity.this, serachList, mListView);
				mListView.setAdapter(serachFinAdapter);
			} else {
				serachFinAdapter.getAdapter().setList(serachList);
				serachFinAdapter.notifyDataSetChanged();
			}
			// The click listener is set again on each reply. setClass replaces the
			// FinNewsDetailActivity target given to the constructor, so taps open
			// SrachContentActivity.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(FinSerachActivity.this, FinNewsDetailActivity.class);
					SerachFinBean bean = (SerachFinBean) parent.getAdapter().getItem(position);
					intent.putExtra("objectId", bean.getObjectId());
					intent.putExtra("id", bean.getId());
					intent.putExtra("name", bean.getObjectName());
					intent.putExtra("follow", bean.getFollow()+"");
					intent.setClass(FinSerachActivity.this, SrachContentActivity.class);
					startActivity(intent);
				}
			});

			mListView.stopLoadMore();
			mListView.stopRefresh();

			isRefreshing = false;
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_finserach);
		initView();
		// Empty search text on page 1 loads an initial list before the user types.
		doHttp("", 1);
	}

	/**
	 * 初始化页面
	 */
	public void initView() {
		serachFinHandler = new SerachFinHandler(this);

		mListView = (XListView) findViewById(R.id.mListView);

		mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
		mNewsReload.setOnClickListener(this);
		news_loading = (ProgressBar) findViewById(R.id.news_loading);

		serachEdit = (ClearEditText) findViewById(R.id.search_info);
		serachEdit.addTextChangedListener(this);

		tvName = (TextView) findViewById(R.id.name);
		tvPrice = (TextView) findViewById(R.id.price);

		imageBack = (ImageView) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 网络请求
	 * 
	 * @param searchStr
	 *            搜索内容
	 * @param searchPage
	 *            页码
	 */
	public void doHttp(String searchStr, int searchPage) {
		String JsonRegister = JsonUtils.toJson(new SerachFinReq(searchStr, searchPage));
		// The search text goes into the request's map so that the reply can be matched back to the
		// box content in onResultHandler.
		LReqEntity entity = new LReqEntity(Common.URL_SERACH_FINANCE, JsonRegister, Collections.<String, Object>singletonMap("searchStr", searchStr));
		serachFinHandler.request(entity, SerachFinHandler.QUERY_SERACH_NEWS);
	}

	/**
	 * 检查输入框是否有空值
	 * 
	 * @return true:无空值
	 */
	private boolean checkLogin() {
		// Trimmed text is kept in serachContent; an empty box focuses the field, shows a toast and
		// returns false.
		serachContent = serachEdit.getText().toString().trim();

		if (TextUtils.isEmpty(serachContent)) {
			T.ss("请输入相关股票代码");
			serachEdit.requestFocus();
			return false;
		}
		return true;

	}

	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		switch (what) {

		case SerachFinHandler.QUERY_SERACH_NEWS:
			// A reply to a text that the box no longer holds (an earlier keystroke) is left out.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0
					&& serachEdit.getText().toString().equals(msg.getMap().get("searchStr"))) {
				SerachFinResp finNewsResp = (SerachFinResp) msg.getObj();
				
				List<SerachFinBean> list1 = finNewsResp.data;
				// An empty page leaves serachPage unchanged, so the same page is asked for again
				// next time.
				if (list1.size() > 0) {
					serachPage++;
				}
				// 0 appends to the end; 1, set by onRefresh, puts the new items first, so existing
				// [a,b] and reply [c] give [c,a,b]. newsAction stays 1 after a refresh, so later
				// text-change replies also prepend, which into a cleared list gives the same
				// order.
				switch (newsAction) {
				case 0:
					serachList.addAll(list1);
					break;
				case 1:
					list1.addAll(serachList);
					serachList = list1;
					break;
				}
			}
			// Posted even for rejected or failed replies so that the screen still leaves its
			// loading state.
			handler.obtainMessage(0, "wxy").sendToTarget();
			break;
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onRefresh() {
		// Text is not trimmed here, unlike in checkLogin.
		serachContent = serachEdit.getText().toString();
		newsAction = 1;
		isRefreshing = true;
		// Requests serachPage, the page after those already loaded, not page 1.
		doHttp(serachContent, serachPage);

	}

	@Override
	public void onLoadMore() {
		// Load-more sends no request; it only stops both spinners.
		mListView.stopLoadMore();
		mListView.stopRefresh();

	}

	@Override
	public void afterTextChanged(Editable edit) {

	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence str, int start, int before, int count) {
		// Each text change clears the list, resets serachPage and requests page 1.
		serachList.clear();
		serachPage = 1;
		doHttp(str.toString(), 1);
	}

}
