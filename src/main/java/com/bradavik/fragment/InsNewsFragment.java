/*
 * Lists the media the user subscribes to and opens a media page when a row is tapped. doHttp sends
 * a request through MediaHandler under code 10026; onResultHandler copies the reply into
 * mediaBeenList and posts to an inner Handler, whose handleMessage switches between the list and a
 * no-data layout, builds or refreshes the adapter and binds row clicks. Fetches start from
 * initView, the BROADCAST_START_FRAGMENT broadcast, the fragment becoming visible and
 * pull-to-refresh, while becoming hidden cancels request 10026. mediaHandler only exists after
 * initView, so the broadcast and visibility-hint paths check it for null first.
 */
package com.bradavik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.JsonUtils;
import com.finance.activity.AllStartActivity;
import com.finance.adapter.MyMediaAdapter;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.MediaHandler;
import com.finance.finhttp.response.MediaResp;
import com.bradavik.activity.InsMediaActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 资讯fragemnt
 */
public class InsNewsFragment extends LFragment implements
		View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

	private MediaHandler mediaHandler;
	/**
	 * Current list of subscribed media; a successful reply replaces its contents, and the adapter
	 * is built around this same list.
	 */
	private List<MediaBean> mediaBeenList = new LinkedList<>();
	private MyMediaAdapter mediaAdapter;
	private RelativeLayout noDataLayout;
	private XListView mListView;
	private TextView tvNoData;
	private TextView tvMore;
	private boolean isPrepared;
	private ProgressBar news_loading;
	/**
	 * 新闻列表的拉取类型 0:定时自动拉取:刷新头条新闻列表
	 */
	private int newsAction = 0;
	private LSharePreference sp;
	// 新闻是否是在刷新中
	private boolean isRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_finstart, container,
				false);
		sp = LSharePreference.getInstance(mActivity);
		// initView creates mediaHandler and starts the first fetch; the receiver is registered
		// after it, and onDestroy unregisters it.
		initView(view);
		initReceiver();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pull gestures are wired here, once initView has found the list view.
		addPullLoad2XListView(mListView);
	}

	public static final String BROADCAST_START_FRAGMENT 		= "broadcast_start_fragment";

	/**
	 * 初始化Receiver
	 */
	private void initReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_START_FRAGMENT);
		mActivity.registerReceiver(mReceiver,intentFilter);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(BROADCAST_START_FRAGMENT)){
				// Fetches only once initView has created the handler.
				if(mediaHandler!=null) {
					doHttp();
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(mReceiver);
		BusProvider.getInstance().unregister(this);
	}


	public void addPullLoad2XListView(XListView xlistView) {
		// Both gestures report back to this fragment: onRefresh fetches again, while onLoadMore
		// only stops the indicators.
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setXListViewListener(this);
		xlistView.hidePullLoad1();
	}

	public void initView(View view) {

		mediaHandler = new MediaHandler(this);
		mediaHandler.setOnErroListener(this);
		mListView = (XListView) view.findViewById(R.id.mListView);
		news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
		noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data_Layout);
		tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
		tvMore = (TextView) view.findViewById(R.id.btn_no_data);
		tvMore.setOnClickListener(this);
		tvNoData.setText("暂无订阅");
		tvMore.setText("点击添加");
		doHttp();
	}

	/**
	 * Posts an empty CommonRequest as JSON. Code 10026 ties this call to onResultHandler's case
	 * and to stopRefrsh, and the spinner stays visible until a reply arrives.
	 */
	public void doHttp() {
		CommonRequest commonRequest = new CommonRequest();
		String value = JsonUtils.toJson(commonRequest);
		mediaHandler.request(new LReqEntity(Common.URL_MEDIA_BYUSER,
				null, value), 10026);
		news_loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		// The spinner is hidden for every reply before the request code is checked.
		news_loading.setVisibility(View.GONE);
		 switch (requestCode) {
		// 获取用户订阅的媒体
		case 10026:
			mListView.stopRefresh();
			isRefreshing = false;
			if (msg == null || msg.getObj() == null) {
				news_loading.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				return;
			}
			if (msg.getArg1() == 0) {
				MediaResp discoveryResp = (MediaResp) msg.getObj();
				List<MediaBean> data = discoveryResp.data;
				// A successful reply replaces the list rather than appending to it; empty data
				// leaves it empty, which handleMessage shows as the no-data layout.
				mediaBeenList.clear();
				if (!data.isEmpty()) {
					mediaBeenList.addAll(data);
				}

				// Hands the UI update to handler; handleMessage ignores the message's what and
				// obj.
				handler.obtainMessage(0, "wxy").sendToTarget();

			} else {
				news_loading.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			break;

		default:
			break;

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.e("onHiddenChanged", hidden + "");
		// Hiding cancels the pending fetch; showing again fetches anew.
		if (hidden) {
			stopRefrsh();
		} else {
			doHttp();
		}
	}
	 Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			news_loading.setVisibility(View.GONE);
			// Chooses between the no-data layout and the list from the list's size.
			if(mediaBeenList == null || mediaBeenList.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}else {
				noDataLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);

			}
			// The adapter is created once around mediaBeenList; later passes hand it the same list
			// and notify it of the change.
			if (mediaAdapter == null) {
				mediaAdapter = new MyMediaAdapter(mActivity, mediaBeenList);
				mListView.setAdapter(mediaAdapter);
			}else {
				mediaAdapter.getAdapter().setList(mediaBeenList);
				mediaAdapter.notifyDataSetChanged();
			}
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mediaBeenList.size() == 0 || mediaBeenList == null) return;
					// 列表带有头部，位置需减一
					Intent intent = new Intent();
					intent.putExtra("startName",
							mediaBeenList.get(position - 1).getName());
					intent.putExtra("startImage",
							mediaBeenList.get(position - 1).getImage());
					intent.putExtra("startInt",
							mediaBeenList.get(position - 1).getIntroduce());
					intent.putExtra("startFollow", mediaBeenList.get(
							position - 1).getFolloe()
							+ "");
					intent.putExtra("startHost",
							mediaBeenList.get(position - 1).getHost());
					intent.putExtra("mediaId", mediaBeenList.get(position - 1)
							.getId());
					intent.setClass(mActivity, InsMediaActivity.class);
					startActivity(intent);
				}
			});
			// Ends any refresh or load-more animation once the list has been updated.
			mListView.stopLoadMore();
			mListView.stopRefresh();
			isRefreshing = false;
			super.handleMessage(msg);
		}

	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Fetches only when initView has made the handler and an activity is attached;
			// becoming invisible cancels the request.
			if (mediaHandler != null && !isPrepared) {
				if (mActivity != null) {
					doHttp();
				}

			}
		} else {
			stopRefrsh();
		}
	}

	/**
	 * 两个list比较去重(用于加载更多),或者去除应用中已存在的旧新闻(用于刷新新闻)
	 */
	private void removeNewsExisted(List<MediaBean> newsList) {// 新闻为临时的list

		// Example: held ids [a, b] and incoming [b, c]; action 0 leaves incoming [c], any other
		// action leaves held [a]. Both loops walk backwards, so a removal never shifts an index
		// still to be visited.
		if (newsAction == 0) {// 刷新新闻,去除应用中已经存在的旧新闻;
			int m = mediaBeenList.size();
			for (int i = m - 1; i >= 0; i--) {
				for (int j = newsList.size() - 1; j >= 0; j--) {
					if (newsList.get(j).getId().equals(mediaBeenList.get(i).getId())) {
						newsList.remove(j);
						break;
					}
				}
			}
		} else {
			int m = mediaBeenList.size();
			for (int i = m - 1; i >= 0; i--) {
				for (int j = newsList.size() - 1; j >= 0; j--) {
					if (newsList.get(j).getId().equals(mediaBeenList.get(i).getId())) {
						mediaBeenList.remove(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * 停止拉取新闻
	 */
	public void stopRefrsh() {
		// Does nothing before initView has created the handler; otherwise it stops request 10026.
		if (mediaHandler != null) {
			mediaHandler.stopRequestThread(10026);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no_data:
		// The no-data button and left_menu both open AllStartActivity.
		case R.id.left_menu:
			Intent intent = new Intent();
			intent.setClass(mActivity, AllStartActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void reloadData() {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// Switches removeNewsExisted to its second mode and fetches the whole list again.
		newsAction = 1;
		isRefreshing = true;
		doHttp();
	}

	@Override
	public void onLoadMore() {
		// No paging request is made; the indicators are only cleared.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void work4Error(int code) {
		// Error callback from mediaHandler, registered in initView.
		dismissProgressDialog();
	}

}
