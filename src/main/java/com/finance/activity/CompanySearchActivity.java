/*
 * Lets the user choose companies to track from a recommended list or from search results, then
 * submits the choice. On creation it fetches the recommended names into mListView1. Each edit in
 * the search box sends a match query, and Enter starts a paged search; both kinds of result are
 * shown in mListView through adapter2. Each name list is paired with a list of the same length
 * (recomList or serachList) that starts as empty strings, and initSubmit sends every non-empty
 * entry. mTag records which pair is current, and every reply returns through serachFinHandler to
 * onResultHandler, keyed by request id.
 */
package com.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.ui.custom.ClearEditText;
import com.cyrevan.ui.custom.MyDialog1;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.SerachCompanyAdapter;
import com.finance.adapter.SerachCompanyAdapter1;
import com.finance.adapter.SerachCompanyAdapter2;
import com.finance.finbean.CompanySerachBean;
import com.finance.finhttp.handler.CompanySerachHandler;
import com.finance.finhttp.request.AddCompanyTrackReq;
import com.finance.finhttp.request.MatchingCompanyReq;
import com.finance.finhttp.request.SerachCompanyReq;
import com.finance.finhttp.response.CompanySerachResp;
import com.finance.finhttp.response.RecomCompanyResp;
import com.bradavik.activity.VipActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 企业关注
 */
public class CompanySearchActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener {
	
	private ImageView imageBack;
	private TextView btnSubmit;

	/**
	 * Mirrors the search box focus; only the focus listener in initView writes it.
	 */
	private boolean hasFocus;
	private ProgressBar news_loading;
	private CompanySerachHandler serachFinHandler;
	private XListView mListView;
	private XListView mListView1;
	private LSharePreference sp;
	/**
	 * Rows for the 10015 result path, shown through SerachCompanyAdapter; a load appends to it and
	 * a refresh swaps in the new list object.
	 */
	private List<CompanySerachBean> cSList = new LinkedList<CompanySerachBean>();
	private SerachCompanyAdapter serachCompanyAdapter;
	private SerachCompanyAdapter1 serachCompanyAdapter1;
	/**
	 * Starts at 0, and only onRefresh changes it, to 1; no shown code sets it back.
	 */
	private int newsAction = 0;
	private boolean isRefreshing = false;
	private ClearEditText serachEdit;
	/**
	 * Page index sent by doHttp1: Enter and refresh reset it to 0, while onLoadMore and a
	 * non-empty 10015 result increase it.
	 */
	private int serachPage = 0;
	/**
	 * Selection slots paired with the recommended names; initListStr refills it with recomSize
	 * empty strings, which drops earlier picks.
	 */
	private List<String> recomList = new ArrayList<String>();
	private List<String> serachList = new ArrayList<String>();
	private List<String> mList = new ArrayList<String>();
	/**
	 * True while the recommended list is on screen, so initSubmit reads recomList; search and
	 * match replies set it to false, and clearing the box sets it back to true.
	 */
	private boolean mTag = true;
	private LinearLayout recommenLayout;
	private List<String> serachDataList = new ArrayList<String>();
	private SerachCompanyAdapter2 adapter2;
	/**
	 * Count from the last non-empty recommended reply, kept so clearing the box can rebuild
	 * recomList at that size.
	 */
	private int recomSize = 0;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_company_serach);
		sp = LSharePreference.getInstance(this);
		initView();
		// Runs after initView because the reply needs serachFinHandler and mListView1, which are
		// both set up there.
		doHttp2();
	}

	public void initView() {
		serachFinHandler = new CompanySerachHandler(this);
		mListView = (XListView) findViewById(R.id.mListView);
		mListView1 = (XListView) findViewById(R.id.mListView1);
		recommenLayout = (LinearLayout) findViewById(R.id.recommen_layout);
		news_loading = (ProgressBar) findViewById(R.id.news_loading);
		serachEdit = (ClearEditText) findViewById(R.id.search_info);
		imageBack = (ImageView) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		btnSubmit = (TextView) findViewById(R.id.left_menu);
		btnSubmit.setOnClickListener(this);
		addPullLoad2XListView(mListView);
		adapter2 = new SerachCompanyAdapter2(this, serachDataList, serachList);
		mListView.setAdapter(adapter2);
		// 监听回车搜索监测
		serachEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 如果是按的回车键_隐藏输入法，查询
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// 隐藏输入法
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(CompanySearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// 开始搜索
					serachContent = serachEdit.getText().toString().trim();
					if (TextUtils.isEmpty(serachContent)) {
						T.ss("\u8bf7\u8f93\u5165\u4f01\u4e1a\u540d\u79f0");
						serachEdit.requestFocus();
					} else {
						// Page 0 makes the SEARCHTRACKINGCOMPANY result clear the old rows instead
						// of appending to them.
						serachPage = 0;
						doHttp1(serachContent, serachPage);
					}

				}
				// Returning false leaves the key event to the text box's own handling as well.
				return false;
			}
		});
		serachEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				CompanySearchActivity.this.hasFocus = hasFocus;
			}
		});

		serachEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every non-empty edit sends its own match query, so typing three characters sends
				// three requests. Clearing the box returns to the recommended list: with recomSize
				// 5, recomList becomes five empty strings.
				if (editable.length() > 0) {
					doSerachHttp(editable.toString().trim());
				} else {
					mTag = true;
					initListStr(recomList, recomSize);
					if (serachCompanyAdapter1 != null) {
						serachCompanyAdapter1.notifyDataSetChanged();
					}
					recommenLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}
        /**定义搜索*/
	public void doSerachHttp(String key) {
		MatchingCompanyReq req = new MatchingCompanyReq(key);
		String reqVo = JsonUtils.toJson(req);

		LReqEntity entity = new LReqEntity(Common.URL_QUERYMATCHINGCOMPANY, null, reqVo);
		// The request id passed here selects the case in onResultHandler that receives the reply.
		serachFinHandler.request(entity, CompanySerachHandler.QUERYMATCHINGCOMPANY);
	}
/**搜索公司*/
	public void doHttp1(String content, int serachPage) {
		SerachCompanyReq req = new SerachCompanyReq(content, serachPage);
		String reqVo = JsonUtils.toJson(req);

		LReqEntity entity = new LReqEntity(Common.SEARCHTRACKINGCOMPANY, null, reqVo);
		serachFinHandler.request(entity, CompanySerachHandler.SEARCHTRACKINGCOMPANY);
	}
/** 推荐追踪公司*/
	private void doHttp2() {
		CommonRequest req = new CommonRequest();
		String reqVo = JsonUtils.toJson(req).toString();
		LReqEntity entity = new LReqEntity(Common.GROOMTRACKINGCOMPANY, null, reqVo);
		serachFinHandler.request(entity, CompanySerachHandler.GROOMTRACKINGCOMPANY);
	}

	@Override
	public void onResultHandler(LMessage msg, int id) {
		super.onResultHandler(msg, id);
		switch (id) {
			case CompanySerachHandler.GROOMTRACKINGCOMPANY: {
				// The loading bar is hidden before the failure check, so it also disappears when
				// the request fails.
				news_loading.setVisibility(View.GONE);
				if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
					break;
				}
				
					RecomCompanyResp rResp = (RecomCompanyResp) msg.getObj();
					List<String> rList = rResp.data;
					// An absent or empty list leaves mListView1 without an adapter and recomSize
					// unchanged.
					if (rList != null && rList.size() > 0) {
						recomSize = rList.size();
						// With four names, recomList becomes four empty strings, and adapter1
						// receives it alongside the names, one slot per row.
						initListStr(recomList, recomSize);
						serachCompanyAdapter1 = new SerachCompanyAdapter1(CompanySearchActivity.this, rList, recomList);
						mListView1.setAdapter(serachCompanyAdapter1);
					}

				
				break;
			}
			case CompanySerachHandler.SEARCHTRACKINGCOMPANY: {
				if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
					break;
				}
				
				// A search reply switches to the results view, so a submit now reads serachList.
				mTag = false;
				recommenLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				RecomCompanyResp rResp = (RecomCompanyResp) msg.getObj();
				List<String> rList = rResp.data;
				// Page 0 starts a new result set; later pages append, and initListStr extends
				// serachList by the same count, so a 10-row page 0 followed by a 10-row page 1
				// leaves both lists with 20 entries.
				if (serachPage == 0) {
					serachDataList.clear();
					serachList.clear();
				}
				if (rList != null && rList.size() > 0) {
					initListStr(serachList, rList.size());
					adapter2.initList(serachList);
					serachDataList.addAll(rList);
					adapter2.notifyDataSetChanged();
				}
				break;
			}
			case CompanySerachHandler.QUERYMATCHINGCOMPANY: {
				// On failure the results view is still shown, but it is emptied so no stale
				// matches stay visible.
				if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
					mTag = false;
					recommenLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					serachDataList.clear();
					serachList.clear();
					adapter2.notifyDataSetChanged();
					break;
				}
				mTag = false;
				recommenLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				RecomCompanyResp rResp = (RecomCompanyResp) msg.getObj();
				List<String> rList = rResp.data;

				// Unlike the paged search, each match reply replaces the rows, and an empty reply
				// clears them.
				if (rList != null && rList.size() > 0) {
					serachDataList.clear();
					serachList.clear();
					initListStr(serachList, rList.size());
					adapter2.initList(serachList);
					serachDataList.addAll(rList);
					adapter2.notifyDataSetChanged();
				} else {
					serachDataList.clear();
					serachList.clear();
					adapter2.initList(serachList);
					adapter2.notifyDataSetChanged();
				}
				break;
			}
			case 10015: {
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					CompanySerachResp sResp = (CompanySerachResp) msg.getObj();
					List<CompanySerachBean> cList = sResp.data;
					// serachPage only advances when a non-empty page arrives. newsAction 0 appends
					// the new rows; 1 (a refresh, which asks for page 0 again) replaces the rows.
					if (cList.size() > 0) {
						serachPage++;
					}
					if (newsAction == 0) {// load
						cSList.addAll(cList);
					} else if (newsAction == 1) {// refresh
						cSList = cList;
					}
				}
				// Posted whatever the outcome, so the spinner and the list's pull state are reset
				// even when the reply failed.
				handler.obtainMessage(0, "wxy").sendToTarget();
				break;
			}
			case CompanySerachHandler.ADDTRACKINGCOMPANY: {
				// Hides the footer that initSubmit showed while the request was running.
				mListView.hidePullLoad1();
				if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
					if (msg != null) {
						T.ss(msg.getStr());
					}
					break;
				}
				// On success the screen closes and sends an intent with the
				// broadcast_start_fragment_trace action to any registered receivers.
				finish();
				sendBroadcast(new Intent("broadcast_start_fragment_trace"));
				T.ss(msg.getStr());
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Created with the activity, so it runs on the main thread; it shows mListView only when
	 * cSList has rows.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			news_loading.setVisibility(View.GONE);
			if (cSList == null || cSList.size() == 0) {
				if (cSList == null || cSList.size() == 0) {
					mListView.setVisibility(View.GONE);
				} else {
					mListView.setVisibility(View.VISIBLE);
				}
			} else {
				mListView.setVisibility(View.VISIBLE);
			}
			if (serachCompanyAdapter == null) {
				serachCompanyAdapter = new SerachCompanyAdapter(CompanySearchActivity.this, cSList, mListView);
				mListView.setAdapter(serachCompanyAdapter);
			} else {
				// After a refresh cSList can be a new list object, so it is handed to the adapter
				// again rather than only notified.
				serachCompanyAdapter.getAdapter().setList(cSList);
				serachCompanyAdapter.notifyDataSetChanged();
			}
			// The listener is set again on each message; setClass replaces the target given in the
			// constructor, so CompanyInfoActivity is the one started, with the row's id and name.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					Intent intent = new Intent(CompanySearchActivity.this, FinNewsDetailActivity.class);
					CompanySerachBean csBean = (CompanySerachBean) parent.getAdapter().getItem(position);
					intent.putExtra("companyId", csBean.getId());
					intent.putExtra("companyName", csBean.getName());
					intent.setClass(CompanySearchActivity.this, CompanyInfoActivity.class);
					startActivity(intent);
				}
			});
			mListView.stopLoadMore();
			mListView.stopRefresh();
			isRefreshing = false;
			super.handleMessage(msg);
		}

	};

	/**
	 * Adds size empty strings to list; an empty entry marks an unselected row, which initSubmit
	 * skips.
	 */
	private void initListStr(List<String> list, int size) {
		recomList.clear();
		for (int i = 0; i < size; i++) {
			list.add(""); // 默认全部为空串
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageBack: {
				finish();
				break;
			}
			case R.id.left_menu:
				// Only the exact stored value "1" counts as a member; any other or missing value
				// shows the dialog instead.
				if("1".equals(sp.getString("is_associator"))){
					initSubmit();
				}else{
					dialog();
				}
				break;
		}
	}
	/**不是会员，弹出对话框 */
	private void dialog() {
		MyDialog1 dialog1 = new MyDialog1(this);
		dialog1.setOnCloseListener(new MyDialog1.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm) {
				// Only a confirm opens VipActivity; otherwise nothing further happens.
				if (confirm) {
					Intent intent = new Intent(CompanySearchActivity.this, VipActivity.class);
					startActivity(intent);
				}
			}
		});
		dialog1.show();
	}

	/**判断是否为null，是会员，不是null，添加到mList中，去访问网络*/
	private void initSubmit() {
		mList.clear();
		// For example, serachList holding "", "X", "" gives mList holding only "X".
		if (mTag) {
			for (int i = 0; i < recomList.size(); i++) {
				if (!TextUtils.isEmpty(recomList.get(i))) {
					mList.add(recomList.get(i));
				}
			}
		} else {
			for (int i = 0; i < serachList.size(); i++) {
				if (!TextUtils.isEmpty(serachList.get(i))) {
					mList.add(serachList.get(i));
				}
			}
		}
		// If nothing is selected, a toast is shown and no request is sent.
		if (mList.size() <= 0) {
			T.ss("\u8bf7\u9009\u62e9\u8ffd\u8e2a\u516c\u53f8");
			return;
		}
		AddCompanyTrackReq req = new AddCompanyTrackReq(mList);
		String json = JsonUtils.toJson(req);
		LReqEntity entity = new LReqEntity(Common.ADDTRACKINGCOMPANY, null, json);
		serachFinHandler.request(entity, CompanySerachHandler.ADDTRACKINGCOMPANY);
		// The footer stays visible until the ADDTRACKINGCOMPANY case hides it.
		mListView.showPullLoad();
	}

	private void addPullLoad2XListView(XListView xListView) {
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.hidePullLoad1();
	}

	/**
	 * Last query text; Enter, refresh and load-more each reread the box into it before sending.
	 */
	private String serachContent;

	@Override
	public void onRefresh() {
		serachContent = serachEdit.getText().toString().trim();
		// newsAction 1 makes the 10015 result replace the existing rows.
		newsAction = 1;
		isRefreshing = true;
		serachPage = 0;
		doHttp1(serachContent, serachPage);
		// The header is stopped right after sending, without waiting for the reply.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		serachContent = serachEdit.getText().toString().trim();
		// Incremented before sending, so after page 0 a load-more asks for page 1.
		serachPage++;
		doHttp1(serachContent, serachPage);
		mListView.stopLoadMore();
	}
}
