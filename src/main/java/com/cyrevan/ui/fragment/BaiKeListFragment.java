/*
 * Shows the paged article list for one child category, which arrives in the fragment arguments as
 * "channel", under a header with the category image and intro. Each request goes through
 * NewsHandler and carries the category id, the category name and seqence. onRefresh resets seqence
 * to 0 and onLoadMore sets it to the last entry's sequence, while newsAction tells onResultHandler
 * whether to append the reply (0) or replace the list (1). Every reply ends with a message to
 * handler, which stops the pull animations, shows either the list or the reload image, and rebinds
 * the adapter. Tapping an entry opens its detail screen for a result, and onActivityResult copies
 * praise, trample and comment changes back onto that entry.
 */
package com.cyrevan.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.L;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.BaikeChildClassBean;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.QueryBaiKeListReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.activity.BrandDetailInfoActivity;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.adapter.BaikeListAdapter;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

public class BaiKeListFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener{

	private XListView mListView;
	private TextView notify_view;
	private BaikeListAdapter mBaikeListAdapter;
	/**
	 * Backing list for the adapter; a reply in replace mode makes this field refer to the list
	 * that came from the server.
	 */
	private List<NewsEntity> newsList = new LinkedList<NewsEntity>();
	private LSharePreference sp;
	private NewsHandler newsHandler;
	private ImageView mNewsReload;
	private ProgressBar news_loading;
	private NewsCacheManager newsCacheManager;
	private boolean isPrepared;
	private BaikeChildClassBean channel;
	/**
	 * 分页请求的起始序号
	 */
	private long seqence = 0;
	/**
	 * 1 means the next reply replaces the list (first load, refresh), 0 means it is appended (load
	 * more); getCache and the reload button keep whatever value is set.
	 */
	private int newsAction = 0;
	/**
	 * Size of the last non-empty reply; initNotify uses it for the "发现%d条更新" text when it is given
	 * no message.
	 */
	private int notifNum = 0;
	
	/**
	 * Created with the fragment on its thread; every list reply, whether success, empty or error,
	 * ends by sending it a message, so the UI is reset in one place.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mListView.stopLoadMore();
			mListView.stopRefresh();
			news_loading.setVisibility(View.GONE);
			// A non-empty list shows the ListView and hides the reload image; an empty one shows
			// only the reload image.
			if (newsList != null && newsList.size() != 0) {
				mNewsReload.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				mNewsReload.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			setBaikeListAdapter();
			super.handleMessage(msg);
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs here so that channel is read from the arguments before onCreateView builds
		// the header that dereferences it.
		initData();
		newsCacheManager = NewsCacheManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
		mListView = (XListView) view.findViewById(R.id.mListView);
		notify_view = (TextView) view.findViewById(R.id.notify_view);
		news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
		mNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
		mNewsReload.setOnClickListener(this);
		initHeader();
		initListener();
		return view;
	}
	
	private void initHeader(){
		View headerView = LayoutInflater.from(mActivity).inflate(R.layout.baike_child_list_header, null);
		ImageView ivLogo = (ImageView) headerView.findViewById(R.id.iv_company_logo);
		Picasso.with(mActivity).load(channel.getBackImage()).into(ivLogo);
		TextView tvInfo = (TextView) headerView.findViewById(R.id.tv_company_info);
		String companyInfo =channel.getIntro();
		tvInfo.setText(Html.fromHtml(channel.getIntro()));
		// The length check is made on the raw intro. Intros of 60 characters or fewer are shown as
		// rendered HTML, while longer ones become the first 60 raw characters plus "..." followed
		// by a tappable "[详情]". For example, a 100-character intro gives a 63-character prefix,
		// and the span covers characters 63 to 67, which are the four characters of "[详情]".
		if(channel.getIntro().length() > 60){
			// LinkMovementMethod is required for the ClickableSpan to receive taps.
			tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
			companyInfo = companyInfo.substring(0, 60)+"...";
			SpannableString spannableString = new SpannableString(companyInfo+"[详情]");
			spannableString.setSpan(new InfoClickSpan(mActivity, "", ""), companyInfo.length(), companyInfo.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvInfo.setText(spannableString);
		}
		// This header follows the list's own pull header, so item positions are higher than
		// indexes in newsList by the list's header count.
		mListView.addHeaderView(headerView);
	}
	
	private void initListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsEntity news = (NewsEntity) parent.getAdapter().getItem(position);
				if (news != null) {
					Intent intent = new Intent(mActivity, NewsDetailActivity.class);
					intent.putExtra("news", news);
					intent.putExtra("skiptype", 1);
					// This position includes the headers; onActivityResult subtracts their count.
					intent.putExtra("position", position);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pull listeners are attached here, after the view exists, then isPrepared is set and
		// the first load starts in replace mode.
		addPullLoad2XListView(mListView);
		isPrepared = true;
		lazyLoad();
	}
	
	@Override
	protected void lazyLoad() {
		// Unlike the category fragment, it checks neither isPrepared nor visibility, so each call
		// sends a request in replace mode.
		newsAction = 1;
		getCache(true);
	}
	
	@Override
	protected void onInvisible() {
		super.onInvisible();
		stopRefrsh();
	}
	

	private void initData() {
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		sp = LSharePreference.getInstance(mActivity);
		channel = (BaikeChildClassBean) getArguments().getSerializable("channel");
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		getCache(false);
	}


	public void stopRefrsh() {
		L.d("TAG", " 停止刷新数据");
	}

	private void doHttp(int requestMode) {
		if (requestMode == 12009) {
			// The body carries the category id, the category name and the current seqence, which
			// is 0 for a fresh page or the last entry's sequence for the next one.
			String baikeListReq = JsonUtils.toJson(new QueryBaiKeListReq(channel.getClassId(), channel.getClassName(), seqence)).toString();
			newsHandler.request(new LReqEntity(Common.URL_QUERY_BAIKE_LIST, null, baikeListReq), NewsHandler.QUERY_BAIKE_LIST);
		}
	}
	
	@Override
	public void onResultHandler(LMessage msg, int requestMode) {
		super.onResultHandler(msg, requestMode);
		if(requestMode == NewsHandler.QUERY_BAIKE_LIST){
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				NewsListResp newsListResp = (NewsListResp) msg.getObj();
				List<NewsEntity> listFromServer = newsListResp.data;
				if (listFromServer != null && !listFromServer.isEmpty()) {
					for (NewsEntity en : listFromServer) {
						// Each entry from the reply is stamped with the current time in
						// milliseconds plus 1.
						en.setCreatedTime(System.currentTimeMillis() + 1);
					}
					notifNum = listFromServer.size();
					// Load more appends the reply; any other action replaces newsList with the
					// reply list.
					if(newsAction == 0){
						newsList.addAll(listFromServer);
					}else{
						newsList.clear();
						listFromServer.addAll(newsList);
						newsList = listFromServer;
					}
				} else {
					String mMsg = "亲，已经没有更多记录了，待会再来看看吧";
					initNotify(mMsg);
					// An empty reply shows the "no more records" notice, and the reload image
					// appears only if nothing is listed.
					if (newsList == null || newsList.size() == 0) {// 如果列表中没有资讯时
						mNewsReload.setVisibility(View.VISIBLE);
					}
				}
			} else {
				/** 停止下拉和上拉加载效果 **/
				mListView.stopRefresh();
				mListView.stopLoadMore();
				initNotify(msg != null ? msg.getStr() : null);
			}
			// Sent on success, on an empty reply and on an error alike, so handler always stops
			// the animations and rebinds the adapter.
			handler.obtainMessage(0, channel).sendToTarget();
		}
	}

	/**
	 * 为ListView添加下拉刷新和上拉加载
	 *
	 */
	protected void addPullLoad2XListView(XListView lv) {
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		newsAction = 1;
		// seqence is reset only when entries exist; with an empty list it keeps its current value.
		if(!newsList.isEmpty()){
			seqence = 0;
		}
		refresh();
	}

	@Override
	public void onLoadMore() {
		newsAction = 0;
		if(newsList != null && !newsList.isEmpty()){
			// For example, if the last entry's sequence is 512, the next request asks for the page
			// after 512.
			seqence = newsList.get(newsList.size()-1).getSequence();
		}
		refresh();
	}
	
	/**
	 * 设置百科列表适配器数据
	 */
	private void setBaikeListAdapter(){
		// The first call creates the adapter and attaches it; later calls swap in the current
		// newsList, which a refresh may have replaced, and notify.
		if(null == mBaikeListAdapter){
			mBaikeListAdapter = new BaikeListAdapter(mActivity);
			mBaikeListAdapter.getAdapter().setList(newsList);
			mListView.setAdapter(mBaikeListAdapter);
		}else{
			mBaikeListAdapter.getAdapter().setList(newsList);
			mBaikeListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// A missing extra falls back to 0, which is a header position.
		int position = data.getIntExtra("position", 0);
		if (newsList == null) {
			return;
		}
		int listSize = newsList.size();
		// Only the upper bound is checked; the index is position minus the headers.
		if (position - mListView.getHeaderViewsCount() >= listSize) {
			return;
		}
		NewsEntity news = newsList.get(position - mListView.getHeaderViewsCount());
		int goodflag = data.getIntExtra("action", 0);
		int commentCount = data.getIntExtra("commentCnt", 0);
		data.getIntExtra("praiseCnt", news.getPraiseCnt());
		if (resultCode == Activity.RESULT_OK) {
			// An action of 0 together with a comment count of 0 means nothing changed, so the
			// entry is left as it is.
			if (commentCount == 0 && goodflag == 0) {
				return;
			} else {
				notifyAdaptToChangeUI(position, news, goodflag, commentCount);
			}
		}
	}
	
	/**
	 * action 1 marks the entry good and adds a praise; 2 marks it bad and adds a trample.
	 * commentCount is the entry's total from the detail screen and replaces its comment count.
	 */
	private void notifyAdaptToChangeUI(int position, NewsEntity news, int action, int commentCount) {
		if (action == 1) {
			news.isGood = true;
			news.praiseCnt++;
		} else if (action == 2) {
			news.isBad = true;
			news.trampleCnt++;
		}
		news.setCommentCnt(commentCount);
		if (mBaikeListAdapter != null) {
			mBaikeListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the adapter means that a recreated view gets a new adapter attached to its new
		// ListView, instead of only a notify on the old one.
		mBaikeListAdapter = null;
	}
	
	private void initNotify(final String msg) {
		// The notice appears after 500 ms and hides 2000 ms later; with no message, the text
		// depends on whether notifNum is 0.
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
				// 2秒后隐藏提示
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						notify_view.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}, 500);
	}
	
	public void getCache(boolean showProgress){
		doHttp(12009);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Sends the request again with the current newsAction and seqence.
		case R.id.iv_news_reload:
			getCache(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void work4Error(int requestMode) {
		// The error path does not message handler, so the adapter is not rebound; it only hides
		// the spinner, stops both pull animations and shows the reload image when the list is
		// empty.
		news_loading.setVisibility(View.GONE);
		if (newsList == null || newsList.size() == 0) {// 如果列表中没有资讯时
			mNewsReload.setVisibility(View.VISIBLE);
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	@Override
	public void reloadData() {
		// The pull header is shown before the refresh, so the user sees that it is loading.
		mListView.showHeader();
		onRefresh();
	}
	/**
	 * Link span for the "[详情]" text in the header: it draws in its colour without an underline and
	 * opens the brand detail screen when tapped. The initializer sets the default colour, and the
	 * four-argument constructor overrides it.
	 */
	class InfoClickSpan extends ClickableSpan {

		private String userId, name, color;
		private Context context;

		{
			color = "#6acde8";
		}

		public InfoClickSpan(Context context, String userId, String name) {
			this.userId = userId;
			this.name = name;
			this.context = context;
		}

		public InfoClickSpan(Context context, String userId, String name, String color) {
			this.userId = userId;
			this.name = name;
			this.context = context;
			this.color = color;
		}

		@Override
		public void onClick(View widget) {
			// Uses the fragment's mActivity and channel rather than the span's own context.
			startActivity(new Intent(mActivity, BrandDetailInfoActivity.class).putExtra("channel", channel));
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor(color));
			ds.setUnderlineText(false);
		}
	}
}
