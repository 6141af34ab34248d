/*
 * Shows a refreshable list of platforms fetched for the link id given to start. Tapping a row
 * opens the platform's introduction, or its web page after a confirmation dialog. doHttp sends the
 * query through FindHandler. A reply arrives in onResultHandler, which refills navigationLists,
 * and a network failure arrives in work4Error. Both paths dismiss the progress dialog and end any
 * running refresh or load-more animation.
 */
package com.cyrevan.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.bradavik.activity.PlatWebViewActivity;
import com.bradavik.activity.PlatformIntroductionActivity;
import com.bradavik.adapter.FindMoreAdapter;
import com.bradavik.adapter.UpChainAdapter;
import com.cyrevan.bean.NavigationList;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.FindHandler;
import com.cyrevan.http.request.QueryNavByUpChainReq;
import com.cyrevan.http.response.NavigationListAppResp;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第二个导航宫格进入的平台列表：列出链接编号 linkId 下的平台，点击进入平台介绍或第三方页面。
 * The platforms are those the navigation service files under the link id (the same query that
 * UpChainFragment makes, with the link id as its key).
 */
public class CollectListAcitivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener,
		OnRefreshLoadmoreListener {

	private SmartRefreshLayout smart_refresh_layout;
	private FindHandler findHandler;
	private FindMoreAdapter adapter;
	private List<NavigationList> navigationLists = new ArrayList<NavigationList>();
	private String linkId;

	/**
	 * Puts the title and link id under the keys onLCreate reads. An empty or missing title is
	 * shown as 平台列表.
	 */
	public static void start(Activity activity, String title, String linkId) {
		Intent intent = new Intent(activity, CollectListAcitivity.class);
		intent.putExtra("title", title);
		intent.putExtra("linkId", linkId);
		activity.startActivity(intent);
	}

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_more);
		linkId = getIntent().getStringExtra("linkId");
		String title = getIntent().getStringExtra("title");
		findHandler = new FindHandler(this);
		// Registered before doHttp, so a failing first request still reaches work4Error and clears
		// the progress dialog.
		findHandler.setOnErroListener(this);

		findViewById(R.id.cancel).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "平台列表" : title);
		smart_refresh_layout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
		smart_refresh_layout.setOnRefreshLoadmoreListener(this);
		RecyclerView recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
		recycle_view.setLayoutManager(new LinearLayoutManager(this));
		// navigationLists is the list handed to the adapter here, so replies fill it in place and
		// never reassign it.
		adapter = new FindMoreAdapter(navigationLists, this);
		recycle_view.setAdapter(adapter);
		adapter.setOnItemListener(new UpChainAdapter.OnItemListener() {
			@Override
			public void onItemClick(int position) {
				// The list has no header, so the position indexes navigationLists directly.
				toNavigation(navigationLists.get(position));
			}
		});
		doHttp();
	}

	private void doHttp() {
		showProgressDialog("正在加载");
		// A missing link id is sent as an empty string rather than null.
		String json = JsonUtils.toJson(new QueryNavByUpChainReq(linkId == null ? "" : linkId));
		findHandler.request(new LReqEntity(Common.URL_QUERYNAVIGATIONLISTBYUPCHAIN, null, json),
				FindHandler.QUERYNAVIGATIONLISTBYUPCHAIN);
	}

	/**
	 * Type 0 opens the platform introduction; type 1 asks for confirmation before the web page.
	 */
	private void toNavigation(NavigationList navigation) {
		if (navigation == null) {
			return;
		}
		// Types other than 0 and 1 do nothing on tap.
		if (navigation.getType() == 0) {
			PlatformIntroductionActivity.start(this, navigation);
		} else if (navigation.getType() == 1) {
			showEnterDialog(navigation.getName(), navigation.getLinkUrl(), navigation.getId());
		}
	}

	/**
	 * Confirming with 我明白了 dismisses the dialog and opens PlatWebViewActivity with the url, the
	 * name as title and the id.
	 */
	private void showEnterDialog(final String appName, final String appUrl, final String appId) {
		new PromptDialog.Builder(this)
				.setTitle("您将进入第三方APP“" + appName + "”")
				.setTitleSize(18)
				.setTitleColor(getResources().getColor(R.color.color_33))
				.setMessage("注意：您将进入到第三方APP“" + appName + "”。请仔细阅读第三方APP的用户协议和隐私政策，“" + appName + "”将恢复对APP上的所有操作和使用承担全部责任。")
				.setMessageColor(getResources().getColor(R.color.color_99))
				.setMessageSize(14)
				.setButton2("我明白了", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(CollectListAcitivity.this, PlatWebViewActivity.class);
						intent.putExtra("url", appUrl);
						intent.putExtra("title", appName);
						intent.putExtra("id", appId);
						startActivity(intent);
					}
				})
				.show();
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		dismissProgressDialog();
		smart_refresh_layout.finishRefresh();
		smart_refresh_layout.finishLoadmore();
		if (requestCode == FindHandler.QUERYNAVIGATIONLISTBYUPCHAIN) {
			// An arg1 of 0 marks success. Any other reply shows its message when it has one and
			// leaves the current rows as they are.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				List<NavigationList> data = ((NavigationListAppResp) msg.getObj()).data;
				navigationLists.clear();
				// A successful reply with null data leaves the list empty.
				if (data != null) {
					navigationLists.addAll(data);
				}
				adapter.notifyDataSetChanged();
			} else if (msg != null && msg.getStr() != null) {
				com.LBase.widget.T.ss(msg.getStr());
			}
		}
	}

	@Override
	public void work4Error(int requestCode) {
		dismissProgressDialog();
		smart_refresh_layout.finishRefresh();
		smart_refresh_layout.finishLoadmore();
	}

	/** The list has no paging: load-more reloads it, like a refresh. */
	@Override
	public void onLoadmore(RefreshLayout refreshLayout) {
		doHttp();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		doHttp();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel) {
			finish();
		}
	}
}
