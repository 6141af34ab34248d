/*
 * Shows keyword search results as a paged, pull-to-refresh list, taking the keyword from the host
 * InsSerachActivity at the time of each request. doHttp posts a JSON SerachReq through
 * NewsHandler, and onResultHandler (or work4Error on failure) merges the answer into boomList,
 * which setData hands to a ComunityAdapter. A sticky EventBus event with tag 24 or 25 starts a
 * fresh page-1 search with a progress dialog, while pull gestures request page 1 again or the next
 * page. pageNo is moved back whenever a later page cannot be loaded, so the next load-more asks
 * for the same page again.
 */
package com.bradavik.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.SerachReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.activity.InsSerachActivity;
import com.bradavik.adapter.ComunityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索
 * 
 */
public class SerachTitleFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener{
	
	/**
	 * Action name that registerReceiver adds to its IntentFilter.
	 */
	public static final String BROADCAST_CHANNGE_SERACH = "broadcast_channge_serach";
    private NewsHandler newsHandler;
    private XListView mListView;
    private ComunityAdapter adapter;
    /**
     * Holds every page received so far; a page-1 answer replaces its contents and later pages
     * append, and the adapter is given this same list.
     */
    private List<BoomEntity> boomList=new ArrayList<>();
    /**
     * One-based page index sent as a string with each request.
     */
    private int pageNo=1;//第几页
    private int pageSize=10;//每页条数
    private String keyWord="";//关键字
    private TextView tv_enpty;
    private String channelId="";//频道Id
    private String classificId="";//分类Id
    private String sourcePlatId="";//来源id
    private String  searchScope="1";//搜索范围

    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_serach_content, container, false);
		initView(view);
		registerReceiver();
		return view;
	}
	
	@Override
	protected void lazyLoad() {
		
	}
	private void registerReceiver() {
        IntentFilter intentFt = new IntentFilter();
        intentFt.addAction(BROADCAST_CHANNGE_SERACH);
    }
	private void initView(View view){
		newsHandler=new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		mListView = (XListView) view.findViewById(R.id.mListView);
		tv_enpty = (TextView) view.findViewById(R.id.tv_enpty);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // initView runs on every onCreateView, and EventBus throws if the same subscriber
        // registers twice, so the check keeps a recreated view from failing.
        if(!EventBus.getDefault().isRegistered(this)){
        	EventBus.getDefault().register(this);
        }
	}
	

	@Override
	public void onRefresh() {
	    pageNo=1;
		doHttp(false);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; the result and error paths lower it again if this page fails.
		pageNo+=1;
		doHttp(false);
	}
	
	
	
	/**
	 * Because the subscription is sticky, a search event posted before registration is still
	 * delivered once initView registers. Tags 24 and 25 both lead to the same fresh search.
	 */
	@Subscribe(sticky = true)
	public void  onEvent(EventBusEntity busEntity){
		int tag=busEntity.getTag();
		if(tag==24){//刷新
			refreshSerach();
		}else if(tag==25){//刷新
			refreshSerach();
		}
	}
	
	private void refreshSerach(){
		pageNo=1;
		boomList.clear();
		// Both the list and the empty text stay hidden until onResultHandler decides which one to
		// show.
		mListView.setVisibility(View.GONE);
		tv_enpty.setVisibility(View.GONE);
		doHttp(true);
	}

	/**
	 * 查询
	 * isProgress 是否弹出进度框
	 */
	public void doHttp(boolean isProgress) {
		// Requires the host to be InsSerachActivity. With an empty box, a load-more that had
		// already raised pageNo from 2 to 3 falls back to 2, so no page is skipped.
		keyWord=((InsSerachActivity)getActivity()).getSearchText();
		if(TextUtils.isEmpty(keyWord)){
			T.ss("请输入搜索内容");
			if(pageNo>1){
				pageNo-=1;
			}
			return;
		}
		if(isProgress){
			showProgressDialog("正在搜索");//显示进度框
		}
        // All paging values go out as strings; for example, page 2 with size 10 sends "2" and
        // "10".
        String p=JsonUtils.toJson(new SerachReq(keyWord, String.valueOf(pageNo),String.valueOf(pageSize),channelId,classificId,sourcePlatId,searchScope));
        LReqEntity entity = new LReqEntity(Common.URL_TIPOFFFILTERCAUGHT, null, p);
        newsHandler.request(entity,NewsHandler.QUERY_TIPOFFFILTERCAUGHT);
	}

	 @Override
	    public void onResultHandler(LMessage msg, int TAG) {
	        super.onResultHandler(msg, TAG);
	        dismissProgressDialog();
	        switch (TAG) {
	            case NewsHandler.QUERY_TIPOFFFILTERCAUGHT://搜索列表
	                // A success that returns an empty list leaves boomList as it was.
	                if (msg != null && msg.getObj() != null&&msg.getArg1()==0) {
	                	BoomListResp listResp=(BoomListResp) msg.getObj();
	                	List<BoomEntity> list=listResp.data.getTipoffList();
	                	if(list!=null&&!list.isEmpty()){
	                		if(pageNo==1){
	                			boomList.clear();
	                		}
		                	boomList.addAll(list);
		                	setData(boomList);
	                	}
	                } else {
	                	T.ss(msg.getStr());
	                	// A failed first page empties the list, while a failed later page only
	                	// undoes the pageNo increment.
	                	if(pageNo==1){
	                		boomList.clear();
	                		if(adapter!=null){
	                			adapter.notifyDataSetChanged();
	                		}
	                	}else{
	                		pageNo-=1;
	                	}
	                }
	                // Visibility is decided here, after both branches, so that an empty success or
	                // a failure also shows the empty text.
	                if(boomList==null||boomList.size()==0){
	    				mListView.setVisibility(View.GONE);
	    				tv_enpty.setVisibility(View.VISIBLE);
	    			}else{
	    				mListView.setVisibility(View.VISIBLE);
	    				tv_enpty.setVisibility(View.GONE);
	    			}
	                mListView.stopLoadMore();
	                mListView.stopRefresh();
	                break;
	           
	        }
	    }
	 
		/**
		 * 刷新适配器
		 * 
		 * @param newsList
		 */
		private void setData(List<BoomEntity> newsList) {
			if (newsList == null || newsList.size() == 0) {
				mListView.setVisibility(View.GONE);
				tv_enpty.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				tv_enpty.setVisibility(View.GONE);
			}
			// The adapter is built once around boomList; later calls pass the list into its inner
			// adapter and notify it.
			if (adapter == null) {
				adapter = new ComunityAdapter(getActivity(), newsList, 0, "");//社区列表
				mListView.setAdapter(adapter);
			} else {
				adapter.getAdapter().setList(newsList);
				adapter.notifyDataSetChanged();
			}
			// A new click listener replaces the previous one on every call, and each click opens
			// BoomDetailActivity for that row.
			adapter.setOnItemClickListener(new ComunityAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					//点击跳转到详情界面
					Intent intent = new Intent(mActivity, BoomDetailActivity.class);
					intent.putExtra("boom", adapter.getItem(position));
					intent.putExtra("channelId", channelId);
					intent.putExtra("type", "1");
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			mListView.stopLoadMore();
			mListView.stopRefresh();
		}
	 
	@Override
	public void work4Error(int flag) {
		T.ss("网络加载异常");
		dismissProgressDialog();
		// Like the failure branch of onResultHandler, this keeps pageNo on the last page that
		// loaded.
		if(pageNo>1){
			pageNo-=1;
		}
		// The list's visibility is left alone, so rows already loaded stay on screen.
		if(boomList.isEmpty()){
			tv_enpty.setVisibility(View.VISIBLE);
		}
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	@Override
	public void onDestroy() {
		// Matches the registration made in initView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void reloadData() {
		
	}
	
}
