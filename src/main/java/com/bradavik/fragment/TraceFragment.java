/*
 * Shows a paged, pull-to-refresh list of tracked companies, and tapping an item opens that
 * company's detail screen. doHttp serialises a CompanyReq for a page to JSON and hands it to
 * CompanyHandler. The result returns through onResultHandler, which replaces the list for page 0,
 * appends for later pages, then posts to the Handler that toggles the empty view and binds or
 * refreshes the adapter. The shared page counter is reset by refresh, by the broadcast and by
 * becoming visible, raised by load-more, and lowered on failure.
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
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.activity.CompanyInfoActivity;
import com.finance.activity.CompanySearchActivity;
import com.finance.adapter.CompanyAdapter;
import com.finance.finbean.CompanyBean;
import com.finance.finhttp.handler.CompanyHandler;
import com.finance.finhttp.request.CompanyReq;
import com.finance.finhttp.response.CompanyResp;

import java.util.LinkedList;
import java.util.List;

/**
 * 跟踪公司列表页
 */
public class TraceFragment extends LFragment implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * The adapter is handed this same list, so it is cleared and filled in place rather than
     * replaced.
     */
    private List<CompanyBean> compayList = new LinkedList<CompanyBean>();
    private int newsAction = 0;
    private CompanyHandler companyHandler;
    /** 上下是否在刷新 */
    private boolean isRefreshing = false;
    private XListView mListView;
    private ProgressBar news_loading;
    /* 页面 */
    private int page = 0;
    private RelativeLayout noDataLayout;
    private TextView tvNoData, btnNoData;
    private boolean flag = true;
    private CompanyAdapter companyAdapter;
    /**
     * The only action the receiver's filter admits; sending it reloads the list from page 0.
     */
    public final static String BROADCAST_START_FRAGMENT = "broadcast_start_fragment_trace";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trace, container, false);
        initView(view);
        initReceiver();
        return view;
    }

    private void initView(View view) {
        companyHandler = new CompanyHandler(this);
        // Undoes the increment made by onLoadMore, so the next load-more asks for the same page
        // again; for example, a failure on page 2 returns the counter to 1, and the next pull
        // requests 2.
        companyHandler.setOnErroListener(reqType -> {
            if (page > 0) {
                page--;
            }
        });
        mListView = (XListView) view.findViewById(R.id.mListView);
        companyAdapter = null;
        news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
        // 无数据显示
        noDataLayout = (RelativeLayout) view
                .findViewById(R.id.no_data_Layout);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        btnNoData = (TextView) view.findViewById(R.id.btn_no_data);
        btnNoData.setOnClickListener(this);
        tvNoData.setText("暂无追踪");
        btnNoData.setText("点击添加");

        addPullLoad2XListView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                if (compayList.size() == 0 || compayList == null) {
                    return;
                }

                Intent intent = new Intent();
                // Positions are shifted by one because the list's first row is its refresh header,
                // not an item.
                intent.putExtra("companyId", compayList.get(position - 1).getId());
                intent.putExtra("companyName", compayList.get(position - 1).getCompany());
                intent.setClass(getActivity(), CompanyInfoActivity.class);
                startActivity(intent);

            }
        });
        // First load at view creation always asks for page 0.
        doHttp(page);
    }

    public void doHttp(int page) {
        CompanyReq req = new CompanyReq(page);
        String json = JsonUtils.toJson(req);
        // 10: request code of the tracked companies query
        companyHandler.request(new LReqEntity(Common.GETTRACKINGCOMPANIES, null, json), CompanyHandler.QUERY_COMPANY_NEWS);
        // The spinner stays until onResultHandler hides it, which it does for every result type.
        news_loading.setVisibility(View.VISIBLE);
    }

    public void addPullLoad2XListView(final XListView pullView) {
        pullView.setPullLoadEnable(true);
        pullView.setPullRefreshEnable(true);
        pullView.setXListViewListener(this);
        pullView.hidePullLoad1();
    }

    /**
     * Bound to the looper of the thread that builds the fragment, so the view updates run there.
     * handleMessage reads only compayList, not the message, and switches to the empty layout when
     * the list holds nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

                if ((compayList != null && compayList.size() != 0) || (compayList != null && compayList.size() != 0)) {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // The first result creates the adapter over compayList; later results push the
                // same list and notify it.
                if (companyAdapter == null) {
                    companyAdapter = new CompanyAdapter(getActivity(),
                            compayList, mListView);
                    mListView.setAdapter(companyAdapter);
                } else {
                    companyAdapter.getAdapter().setList(compayList);
                    companyAdapter.notifyDataSetChanged();
                }

            // Both are stopped because the request may have come from either a pull-down or a
            // pull-up gesture.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;

            super.handleMessage(msg);
        }

    };

    @Override
    public void onResultHandler(LMessage result, int what) {
        super.onResultHandler(result, what);
        news_loading.setVisibility(View.GONE);
        switch (what) {

            case CompanyHandler.QUERY_COMPANY_NEWS:
                // arg1 of 0 counts as success. On page 0 the list is cleared first, so a refresh
                // replaces it; on page 3 the new rows are appended.
                if (result != null && result.getObj() != null
                        && result.getArg1() == 0) {
                    List<CompanyBean> data = null;
                    data = ((CompanyResp) result.getObj()).data;
                    if (page == 0) {
                        compayList.clear();
                    }
                    compayList.addAll(data);
                } else if (page > 0) {
                    page--;
                }

                // The message only triggers the view update.
                Message msg = handler.obtainMessage(0, "wxy");
                msg.sendToTarget();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The empty-state button leads to company search so the user can add a company to track.
        if (v.getId() == R.id.btn_no_data){
            Intent intent=new Intent();
            intent.setClass(getActivity(), CompanySearchActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 公司列表分页下拉刷新显示
     *
     */
    @Override
    public void onRefresh() {
        newsAction = 1;
        isRefreshing = true;
        // Resetting to page 0 makes onResultHandler clear the list before adding the new rows.
        page = 0;
        doHttp(page);
    }

    /**
     * 公司列表分页上拉加载显示
     *
     */
    @Override
    public void onLoadMore() {
        newsAction = 0;
        isRefreshing = true;
        // Pre-increment stores and requests the next page together; for example, page 1 becomes 2
        // and page 2 is fetched.
        doHttp(++page);
    }
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (action.equals(BROADCAST_START_FRAGMENT)){
                // The null check skips the reload until initView has built the handler and views.
                if (companyHandler != null){
                    page = 0;
                    doHttp(page);
                }

            }

        }
    };


    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_START_FRAGMENT);
        // The receiver is registered on the host activity, so onDestroy must unregister it from
        // that same activity.
        mActivity.registerReceiver(mReceiver, intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(mReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the list reloads from page 0; when it is hidden, the
        // pending request thread is stopped.
        if (isVisibleToUser) {
            if (companyHandler != null) {
                page = 0;
                doHttp(page);
            }
        } else {
            stopRefrsh();
        }
    }

    //停止刷新
    private void stopRefrsh(){
        if (companyHandler != null) {
            companyHandler.stopRequestThread(10012);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }
}
