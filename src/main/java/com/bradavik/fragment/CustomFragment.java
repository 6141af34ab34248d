/*
 * Loads a list of MyCustomBean entries from the server and shows them in a pull-to-refresh
 * XListView, or an empty-state panel with an add button when there are none. doHttp sends the
 * request through MyCustomHandler, and the reply comes back in onResultHandler. That method
 * refills the shared myCustomBeanList and posts to the fragment's Handler, which switches between
 * the list and the empty panel and binds the adapter. A refresh gesture, the
 * BROADCAST_START_FRAGMENT broadcast, or the page becoming visible each re-run doHttp. The
 * receiver is registered when the view is created and unregistered in onDestroy.
 */
package com.bradavik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.aiBidding.R;
import com.cyrevan.bean.MyCustomBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.MyCustomHandler;
import com.cyrevan.http.request.MyCustomReq;
import com.cyrevan.http.response.MyCustomResp;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.activity.AddCustomActivity;
import com.bradavik.activity.InsCustListActivity;
import com.bradavik.adapter.MyCustomAdapter1;

import java.util.LinkedList;
import java.util.List;

public class CustomFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener,
        View.OnClickListener {

    /**
     * Action that any sender can broadcast to make this fragment reload its list.
     */
    public static final String BROADCAST_START_FRAGMENT = "broadcast_start_fragment_custom";
    /**
     * Read from the host activity's intent, defaulting to 1, and passed unchanged to the adapter
     * and to each opened InsCustListActivity.
     */
    private  int tag;
    private MyCustomHandler myCustomHandler;
    private ProgressBar news_loading;
    private XListView mListView;
    /**
     * The same list instance is handed to the adapter, so results must replace its contents in
     * place rather than swap in a new list.
     */
    private List<MyCustomBean> myCustomBeanList = new LinkedList<>();
    private MyCustomAdapter1 myCustomAdapter1;
    private RelativeLayout noDataLayout;
    private TextView tvNoData;
    private TextView btnNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View customView = inflater.inflate(R.layout.fragment_custom, container, false);
        initView(customView);
        initReceiver();
        return customView;
    }

    private void initView(View customView) {
        tag=getActivity().getIntent().getIntExtra("tag",1);
        myCustomHandler = new MyCustomHandler(this);
        mListView = (XListView) customView.findViewById(R.id.mListView);
        news_loading = (ProgressBar) customView.findViewById(R.id.news_loading);
        noDataLayout = (RelativeLayout) customView.findViewById(R.id.no_data_Layout);
        tvNoData = (TextView) customView.findViewById(R.id.tv_no_data);
        btnNoData = (TextView) customView.findViewById(R.id.btn_no_data);
        btnNoData.setOnClickListener(this);
        tvNoData.setText("暂无关键字订阅");
        btnNoData.setText("点击添加");
        addPullLoad2XListView(mListView);
        // The first load starts as soon as the views exist, so the views must be bound before this
        // call.
        doHttp();
    }

    public void doHttp() {
        MyCustomReq req = new MyCustomReq();
        String jstr = JsonUtils.toJson(req);
        LReqEntity entity = new LReqEntity(Common.URL_MY_CUSTOM, null, jstr);
        // 80002: request type of the "my custom" list request
        myCustomHandler.request(entity, MyCustomHandler.MY_CUSTOM_TAG);
        news_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestType) {
        // The progress bar is hidden for any reply type, but only replies for the list request
        // update the data.
        super.onResultHandler(msg, requestType);
        news_loading.setVisibility(View.GONE);
        if (requestType == MyCustomHandler.MY_CUSTOM_TAG) {
            // A reply counts as success only when it carries an object and arg1 is 0; anything
            // else empties the list so the empty panel shows.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                MyCustomResp myCustomResp = (MyCustomResp) msg.getObj();
                List<MyCustomBean> tempList = myCustomResp.data;
                myCustomBeanList.clear();
                myCustomBeanList.addAll(tempList);
            } else {
                myCustomBeanList.clear();
                com.LBase.widget.T.ss("暂无相关数据");
            }
            // Updates the UI through the Handler whether the reply succeeded or failed.
            handler.obtainMessage(0, "channel").sendToTarget();
        }
    }


    protected void addPullLoad2XListView(XListView listView) {
        // Load-more is off, so only pull-down refresh triggers onRefresh in practice.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An empty list hides the list view and shows the empty panel, and a non-empty list
            // does the reverse.
            if (myCustomBeanList == null || myCustomBeanList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // The adapter is built on the first message only; later messages push the refilled
            // list into it and notify.
            if (myCustomAdapter1 == null) {
                myCustomAdapter1 = new MyCustomAdapter1(getActivity(), myCustomBeanList, mListView,tag);
                mListView.setAdapter(myCustomAdapter1);
            } else {
                myCustomAdapter1.getAdapter().setList(myCustomBeanList);
                myCustomAdapter1.notifyDataSetChanged();
            }
            // The click listener is set again on every message; each click opens
            // InsCustListActivity with the tapped item's customId and the tag.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(getActivity(), InsCustListActivity.class);
                    intent.putExtra("customId",((MyCustomBean)parent.getAdapter().getItem(position)).getCustomId());
                    intent.putExtra("tag",tag);
                    startActivity(intent);
                }
            });

            // Ends any running refresh or load-more animation once the data has been shown.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            super.handleMessage(msg);
        }
    };

    @Override
    public void work4Error(int i) {
        // Shows the empty panel on error without hiding the list view.
        noDataLayout.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        doHttp();
    }

    @Override
    public void onLoadMore() {
        doHttp();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_START_FRAGMENT);
        mActivity.registerReceiver(mReceiver, filter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The handler check skips the reload if the broadcast arrives before initView has run.
            if (intent.getAction().equals(BROADCAST_START_FRAGMENT)&&myCustomHandler!=null) {
                doHttp();
            }
        }
    };

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver, so the receiver is removed from the same
        // activity.
        mActivity.unregisterReceiver(mReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can run before onCreateView, when the handler and views are still
            // null; the check prevents doHttp from using them then.
            if(myCustomHandler!=null){
                doHttp();
            }
        }else{
            // When the page leaves view, any list request still in flight is stopped.
            stopRefrsh();
        }
    }

    public void stopRefrsh() {
        if(myCustomHandler!=null){
            myCustomHandler.stopRequestThread(80002);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_no_data:
                Intent intent=new Intent();
                intent.setClass(getActivity(), AddCustomActivity.class);
                // Opens AddCustomActivity with modify_make set to 2.
                intent.putExtra("modify_make",2);
                startActivity(intent);
                break;
        }
    }
}
