/*
 * Lists the companies the user tracks, fetched page by page, and lets the user open one or go to
 * the search screen to add more. onResume, pull to refresh and the BROADCAST_COMPANY_VIEW receiver
 * all restart from page 0, while load more advances the page field. Replies arrive in
 * onResultHandler, which replaces compayList on page 0, appends on later pages and steps the page
 * back on failure; a keyword search through doHttp1 replaces the whole list. The receiver is
 * registered in onLCreate and unregistered in onDestroy.
 */
package com.finance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.CompanyAdapter;
import com.finance.finbean.CompanyBean;
import com.finance.finhttp.handler.CompanyHandler;
import com.finance.finhttp.request.CompanyReq;
import com.finance.finhttp.request.CompanyReq1;
import com.finance.finhttp.response.CompanyResp;

import java.util.LinkedList;
import java.util.List;

public class FinCompanyActivity extends LActivity implements XListView.IXListViewListener, View.OnClickListener {
    private CompanyAdapter companyAdapter;
    private XListView mListView;
    /**
     * Backing list shared with CompanyAdapter and read by the item click handler.
     */
    private List<CompanyBean> compayList = new LinkedList<>();

    private TextView addTracking;
    private ImageView imageBack;

    private int newsAction = 0;
    public static final String BROADCAST_COMPANY_VIEW = "broadcast_company_view";
    private TextView tvNoData;
    private ProgressBar news_loading;
    private boolean isRefreshing =false;
    /**
     * Zero-based page of the last request; set back to 0 by resume, refresh and the broadcast.
     */
    private int page = 0;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_gegu);
        initView();
        addPullLoad2XListView(mListView);
        initReceiver();
    }

    /**
     * Reloads the first page each time the screen returns to the foreground, so changes made on
     * the search or detail screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 0;
        doHttp(0);
    }

    /**
     * The footer stays after the last row, so the add button follows the companies; it opens the
     * same search screen as left_menu.
     */
    private void initAddFootView(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.add_foot_layout, mListView, false);
        mListView.addFooterView(convertView);
        RelativeLayout addBtn = (RelativeLayout) convertView.findViewById(R.id.btn_add);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FinCompanyActivity.this, CompanySearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_COMPANY_VIEW);
        registerReceiver(mReceiver, filter);
    }

    private TextView tvTitle;

    public void initView() {
        companyHandler = new CompanyHandler(this);
        imageBack = (ImageView)findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("公司追踪");
        addTracking = (TextView)findViewById(R.id.left_menu);
        addTracking.setOnClickListener(this);
        tvNoData = (TextView)findViewById(R.id.tv_no_data);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
        mListView = (XListView) findViewById(R.id.mListView);
        initAddFootView();
        companyAdapter = new CompanyAdapter(this, compayList, mListView);
        mListView.setAdapter(companyAdapter);
        // Position indexes compayList directly, and the details screen gets the company id and
        // name.
        companyAdapter.setmOnItemClickListener((position -> {
            if (compayList.size() != 0 && compayList != null){
                Intent intent = new Intent();
                intent.putExtra("companyId", compayList.get(position).getId());
                intent.putExtra("companyName", compayList.get(position).getCompany());
                intent.setClass(this, CompanyInfoActivity.class);
                startActivity(intent);
            }

        }));
    }


    public void addPullLoad2XListView(XListView mListView){
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.hidePullLoad1();
    }

    private CompanyHandler companyHandler;

    /**
     * The parameter, not the page field, goes into the request; callers pass the field, or 0 after
     * setting the field to 0.
     */
    public void doHttp(int page){
        String jsonString = JsonUtils.toJson(new CompanyReq(page)).toString();

        LReqEntity entity = new LReqEntity(Common.GETTRACKINGCOMPANIES,
                null, jsonString);
        companyHandler.request(entity, CompanyHandler.QUERY_COMPANY_NEWS);
        news_loading.setVisibility(View.VISIBLE);
    }
    public void doHttp1(String info){
        String jsonString = JsonUtils.toJson(new CompanyReq1(info)).toString();

        LReqEntity entity = new LReqEntity(Common.SEARCHTRACKINGCOMPANYLIST,
                null, jsonString);
        companyHandler.request(entity, CompanyHandler.SEARCHTRACKINGCOMPANYLIST);
        news_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        news_loading.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        switch (action) {
            case CompanyHandler.QUERY_COMPANY_NEWS:
                // A failed reply while loading more undoes the increment from onLoadMore. Example:
                // at page 2, load more asks for page 3; on failure page returns to 2, so the next
                // load more asks for 3 again. The adapter is given compayList again in both cases.
                if(msg!=null&&msg.getObj()!= null&&msg.getArg1() == 0){
                    List<CompanyBean> data = ((CompanyResp)msg.getObj()).data;
                    // Page 0 replaces the list, and later pages append to it.
                    if (0 == page) {
                        compayList.clear();
                    }
                    tvNoData.setVisibility(View.GONE);
                    compayList.addAll(data);
                } else if (page > 0) {
                    page--;
                }
                companyAdapter.getAdapter().setList(compayList);
                companyAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                isRefreshing = false;
                break;
            // A search reply always replaces the list, with an empty list on failure, and the
            // no-data text takes the list's place when nothing matched.
            case CompanyHandler.SEARCHTRACKINGCOMPANYLIST:
                news_loading.setVisibility(View.GONE);
                if(msg!=null&&msg.getObj()!= null&&msg.getArg1() == 0){
                    List<CompanyBean> data = ((CompanyResp)msg.getObj()).data;
                    compayList.clear();
                    compayList.addAll(data);
                    companyAdapter.notifyDataSetChanged();
                } else {
                    compayList.clear();
                    companyAdapter.notifyDataSetChanged();
                }
                if (compayList != null && compayList.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }

                mListView.stopLoadMore();
                mListView.stopRefresh();
                break;
        }
    }

    /**
     * Another screen can send BROADCAST_COMPANY_VIEW to force a reload from page 0.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BROADCAST_COMPANY_VIEW)) {
                compayList.clear();
                page=0;
                doHttp(page);
            }
        }
    };

    @Override
    public void onRefresh() {
        newsAction = 1;
        isRefreshing = true;
        page = 0;
        doHttp(page);
    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        isRefreshing = true;
        // The page number advances before the request is sent, and a failed reply steps it back.
        page++;
        doHttp(page);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(mReceiver);
        BusProvider.getInstance().unregister(this);
    }

    /**
     * left_menu and search_info both open the company search screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fBack:
                finish();
                break;
            case R.id.left_menu:
            case R.id.search_info:
                Intent intent = new Intent();
                intent.setClass(this, CompanySearchActivity.class);
                startActivity(intent);
                break;
            default:break;
        }
    }
}
