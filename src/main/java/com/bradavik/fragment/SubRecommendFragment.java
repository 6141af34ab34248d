/*
 * Shows a subscription news list for the channel passed in the "channel" argument and keeps it
 * current with cursor-based refresh and load-more. lazyLoad runs the first request only when the
 * view is prepared and visible. onRefresh asks with newsAction 1 and onLoadMore with newsAction 0,
 * and both send four cursor values that operTime widens from every response. onResultHandler
 * merges the answer into newsList, then posts to the inner handler, which builds or refreshes the
 * FinanceNewsAdapter1 and stops the loading indicators. The server codes "000003" and "000006"
 * switch the no-data button between reloading and opening AllStartActivity.
 */
package com.bradavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.SubListReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.activity.AllStartActivity;
import com.finance.adapter.FinanceNewsAdapter1;
import com.bradavik.activity.InsNewsDetailsActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 订阅推荐Fragment
 * 
 */
public class SubRecommendFragment extends LFragment implements MHandler.OnErroListener, View.OnClickListener, XListView.IXListViewListener {

	private XListView mListView;
	private NewsHandler newsHandler;
	private LSharePreference sp;
	private NewsCacheManager newsCacheManager;
	private FinanceNewsAdapter1 newsAdapter;
	private ProgressBar news_loading;// 加载图
	private RelativeLayout noDataLayout;// 没有数据展示
	private TextView tvNoData, mNewsReload;// 没有数据展示手点击刷新
	private TextView notify_view;// 下拉刷新
	/**
	 * Only the "000006" branch sets this to false; any other result sets it back to true.
	 */
	private boolean isLoad = true;// 点击按钮时刷新，否则去订阅
	/**
	 * Set in onActivityCreated, after the list listener is attached, so lazyLoad does nothing
	 * before then.
	 */
	private boolean isPrepared = false;// 视图是否已初始化
	private String channelId;
	private ChannelItem channel;
	/**
	 * Count shown in the update banner; set to the response size, then lowered for each duplicate
	 * removed on load more.
	 */
	private int notifNum = 0;
	/**
	 * The four cursors below all at zero mean nothing has loaded yet, and onResultHandler tests
	 * exactly that to detect a first load.
	 */
	private int newsAction = 1;// 1/刷新 0/加载更多
	private long firstRecordDate = 0;// 第一条记录
	private long lastRecordDate = 0;// 倒数第一条记录
	private long firstTimeStamp = 0;// 第一条记录时间戳
	private long timeStamp = 0; // 记录时间戳
	private String seqence = "0";
	/**
	 * Shared with the adapter, which reads the same list.
	 */
	private List<NewsEntity> newsList = new LinkedList<NewsEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sub_recommend, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// The arguments must hold a Serializable ChannelItem under "channel"; without it,
		// channel.getId() fails.
		channel = (ChannelItem) getArguments().getSerializable("channel");
		channelId = channel.getId();

		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		sp = LSharePreference.getInstance(mActivity);
		newsCacheManager = NewsCacheManager.getInstance();

		mListView = (XListView) view.findViewById(R.id.mListView);
		notify_view = (TextView) view.findViewById(R.id.notify_view);
		news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
		noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data_Layout);
		tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
		mNewsReload = (TextView) view.findViewById(R.id.btn_no_data);
		mNewsReload.setOnClickListener(this);

	}

	public void addPullLoad2XListView(XListView xListView) {
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		// 设置监听器
		xListView.setXListViewListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addPullLoad2XListView(mListView);
		isPrepared = true; 
		// isVisible is inherited, so this first call requests only if the fragment is already
		// visible.
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		// 如果未初始化view或者不可见，不去请求接口
		if (!isPrepared || !isVisible) {
			return;
		}
		// Zeroing the cursors makes the answer replace newsList instead of being merged with it.
		newsAction = 1;
		firstRecordDate = 0;// 第一条记录
		lastRecordDate = 0;// 倒数第一条记录
		firstTimeStamp = 0;// 第一条记录时间戳
		timeStamp = 0; // 记录时间戳
		mListView.showHeader(); 
		doHttp();
	}

	@Override
	public void onRefresh() {
		// Unlike lazyLoad, this keeps the cursors, so the newest known values are sent and new
		// items are put in front.
		newsAction = 1;
		doHttp();
	}

	@Override
	public void onLoadMore() {
		newsAction = 0;
		doHttp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no_data:
			if (isLoad) {
				// Resets the cursors like lazyLoad; when isLoad is false, the button opens the
				// subscription screen instead.
				lastRecordDate = 0;
				firstRecordDate = 0;
				timeStamp = 0;
				firstTimeStamp = 0;
				newsAction = 1;
				doHttp();
			} else {
				//订阅
				getActivity().startActivity(new Intent(getActivity(),AllStartActivity.class));
			}
			break;
		}
	}

	private void doHttp() {
		String jsonStr = JsonUtils.toJson(new SubListReq(channelId, newsAction, firstRecordDate, lastRecordDate, firstTimeStamp, timeStamp));
		Log.e("jsonStr_sub", jsonStr);
		LReqEntity entity = new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, jsonStr);
		newsHandler.request(entity, NewsHandler.QUERY_NEWS_LIST);
	}

	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there; the message's
	 * what and obj are ignored.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (newsList == null || newsList.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				noDataLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
			if (newsAdapter == null) {
				newsAdapter = new FinanceNewsAdapter1(mActivity, newsList, mListView,null);
				mListView.setAdapter(newsAdapter);
			} else {
				// On refresh a new adapter replaces the old one, while load more swaps the
				// existing adapter's inner list and notifies it.
				if (newsAction == 1) {
					newsAdapter = new FinanceNewsAdapter1(mActivity, newsList, mListView,null);
					mListView.setAdapter(newsAdapter);
				} else {
					newsAdapter.getAdapter().setList(newsList);
					newsAdapter.notifyDataSetChanged();
				}
			}
			newsAdapter.setOnMyItemClickListener(new FinanceNewsAdapter1.OnMyItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// 查看新闻详情
					Intent itemIntent = new Intent(mActivity, InsNewsDetailsActivity.class);
					NewsEntity news = newsAdapter.getItem(position);
					if (news != null) {
						// The item is marked read in memory and, when it has an id, in the cache
						// database, before the detail screen opens with request code 2.
						news.setRead(true);
						
						if (news.getId() != null) {
							// 更新数据库阅读状态
							newsCacheManager.updateNewsReadStatus(news.getId());
						}
						
						itemIntent.putExtra("news", news);
						itemIntent.putExtra("position", position);
						startActivityForResult(itemIntent, 2);
					}
				}
			});
			mListView.stopLoadMore();
			mListView.stopRefresh();
				
			news_loading.setVisibility(View.GONE);
			super.handleMessage(msg);
		};
	};

	@Override
	public void onResultHandler(LMessage msg, int flag) {
		super.onResultHandler(msg, flag);
		switch (flag) {
		case NewsHandler.QUERY_NEWS_LIST:// 订阅列表
			dismissProgressDialog();
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				NewsListResp newsListResp = (NewsListResp) msg.getObj();
				List<NewsEntity> list = newsListResp.data;
				if (list != null && !list.isEmpty()) {
					notifNum = list.size();
					removeNewsExisted(list);
					// Must be computed before operTime, which fills zero cursors from this list.
					boolean firstLoad = lastRecordDate == 0 && firstRecordDate == 0 && timeStamp == 0 && firstTimeStamp == 0;
					operTime(list);
					// For example, with newsList [C,D], a refresh answer [A,B] gives [A,B,C,D],
					// and a load-more answer [E] gives [C,D,E].
					if (newsAction == 0) {
						newsList.addAll(list);
					} else if (newsAction == 1) {
						if (firstLoad) {
							newsList.clear();
							newsList.addAll(list);
						} else {
							list.addAll(newsList);
							newsList.clear();
							newsList.addAll(list);
						}
					}
				} else {
					if (newsAction == 1) {
						// An empty answer clears the list only on a first load; otherwise the rows
						// already shown stay.
						if (lastRecordDate == 0 && firstRecordDate == 0 && timeStamp == 0 && firstTimeStamp == 0) {
							newsList.clear();
						}
					}
					initNotify("亲，已经没有更多记录了，待会再来看看吧");
				}
				// 更新频道数据获取时间
				saveRefreshTime("sp_channel_data_time");
				// Posted even when nothing changed, so the handler still updates the no-data view
				// and stops the indicators.
				handler.obtainMessage(0, "channel").sendToTarget();
				
				// A successful response carrying "000003" still switches to the no-data layout
				// with a reload button.
				if ("000003".equals(msg.getCode())) {
                    news_loading.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    tvNoData.setText("暂无数据");
                    mNewsReload.setText("点击刷新");
                    isLoad = true;
                }
                isLoad = true;
			} else {
			  
				// A failed first load empties the list; failures after data has loaded keep it.
				if (newsAction == 1) {
					if (lastRecordDate == 0 && firstRecordDate == 0 && timeStamp == 0 && firstTimeStamp == 0) {
						newsList.clear();
						if (newsAdapter != null) {
							newsAdapter.notifyDataSetChanged();
						}
						news_loading.setVisibility(View.GONE);
					}
				}
			

				mListView.stopRefresh();
				mListView.stopLoadMore();
				initNotify(msg.getStr());
				if ("000003".equals(msg.getCode())) {// 需要刷新
                    news_loading.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    tvNoData.setText("暂无数据");
                    mNewsReload.setText("点击刷新");
                    isLoad = true;
                } else if ("000006".equals(msg.getCode())) {// 需要栏目订阅
                    news_loading.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    tvNoData.setText("还没有订阅推荐的内容");
                    mNewsReload.setText("点击订阅");
                    isLoad = false;
                }
			
				break;
			}
		}
	}

	@Override
	public void work4Error(int flag) {
		// The no-data layout appears only when nothing has been loaded.
		news_loading.setVisibility(View.GONE);
		if (newsList == null || newsList.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void reloadData() {

	}

	// 延时显示顶部提示，2秒后隐藏
	private void initNotify(final String msg) {
		// The banner appears after 500 ms and hides 2000 ms later. With an empty message it reads
		// "发现3条更新" when notifNum is 3, and the no-more text when it is 0.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(msg)) {
					if (notifNum == 0) {
						notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
					} else {
						notify_view.setText(String.format("发现%1$d条更新", notifNum));
					}
				} else {
					notify_view.setText(msg);
				}
				notify_view.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						notify_view.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}, 500);
	}

	/**
	 * 保存刷新时间
	 * 
	 * @param key
	 */
	private void saveRefreshTime(String key) {
		// The stored key is the given prefix plus a fixed suffix, and getRefreshTime reads the
		// same composed key.
		sp.setLong(key + "a446f3dfad4c4d1e8dbc31d479d2d294", System.currentTimeMillis());
	}

	private long getRefreshTime(String key) {
		return sp.getLong(key + "a446f3dfad4c4d1e8dbc31d479d2d294");
	}

	/**
	 * 去除已存在的数据
	 * 
	 */
	private void removeNewsExisted(List<NewsEntity> newsData) {
		// Only load-more answers are filtered. Walking both lists from the end lets entries be
		// removed by index without skipping any; for example, newsList ids [1,2] and answer ids
		// [2,3] leave [3], and notifNum falls from 2 to 1.
		if (newsAction == 0) {
			for (int j = newsList.size() - 1; j >= 0; j--) {
				for (int i = newsData.size() - 1; i >= 0; i--) {
					if (newsData.get(i).getId().equals(newsList.get(j).getId())) {
						newsData.remove(i);
						notifNum--;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * lastRecordDate follows the smallest sourceSequence and firstRecordDate the largest, and each
	 * timestamp moves only when its record bound moves and the seqence goes further. For example,
	 * from zero cursors with sourceSequence [50,40] and seqence [5,4], this ends with last=40,
	 * timeStamp=4, first=50, firstTimeStamp=5.
	 */
	public void operTime(List<NewsEntity> list) {
		for (int i = 0; i < list.size(); i++) {
			// 小记录
			if(lastRecordDate == 0)
			{
				lastRecordDate = list.get(i).getSourceSequence();
				timeStamp = list.get(i).getSeqence();
			}else if(list.get(i).getSourceSequence()<=lastRecordDate)
			{
				lastRecordDate = list.get(i).getSourceSequence();
				if(list.get(i).getSeqence() < timeStamp)
				{
					timeStamp = list.get(i).getSeqence();
				}
			}
			
			// 大记录
			if(firstRecordDate == 0)
			{
				firstRecordDate = list.get(i).getSourceSequence();
				firstTimeStamp = list.get(i).getSeqence();
			}else if(list.get(i).getSourceSequence()>=firstRecordDate)
			{
				firstRecordDate = list.get(i).getSourceSequence();
				if(list.get(i).getSeqence() > firstTimeStamp)
				{
					firstTimeStamp = list.get(i).getSeqence();
				}
			}
					
		}
	}

}
