/*
 * Shows a pull-to-refresh list of news items fetched from Common.URL_CUSTOM_LIST for the customId
 * and tag passed in the launching intent. onLCreate reads the extras, binds the views, sends the
 * first list request and a separate task request. Pull-down, pull-up and the reload button each
 * set newsAction and call doHttp again. Each list response goes through onResultHandler, which
 * widens the four cursor fields in operTime, merges the items into newsList at the front or the
 * back, then posts to handler, which builds or updates the adapter and stops the list animations.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.CustomListReq;
import com.cyrevan.http.request.TaskIntergalReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.FinanceNewsAdapter2;

import java.util.LinkedList;
import java.util.List;

/**
 * 自选标签列表
 */
public class InsCustListActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener, XListView.IXListViewListener {
    private TextView tvTitle,mNewsReload;
    private XListView mListView;
    private ImageView imageBack;
    private  RelativeLayout noDataLayout;//没有数据显示此布局
    private ProgressBar news_loading;
    private TextView tvNoData;

    private NewsHandler newsHandler;
    private GetVipHandler getVipHandler;
    /**
     * 0 appends response items after newsList (load more) and 1 puts them before it (refresh);
     * doHttp sends the value and onResultHandler reads it again to pick the merge direction, so it
     * must be set before each doHttp call.
     */
    private int newsAction = 0;
    /**
     * Paging cursors sent with every request: lastRecordDate and timeStamp follow the smallest
     * sourceSequence seen, firstRecordDate and firstTimeStamp the largest; 0 means unset, and only
     * operTime assigns them in this class, so they span every page loaded so far.
     */
    private long lastRecordDate = 0, timeStamp = 0,firstRecordDate=0,firstTimeStamp=0;

    /**
     * Backing list for the adapter; a refresh replaces this reference with the response list,
     * which is why handler hands it back to the adapter on every redraw.
     */
    private List<NewsEntity> newsList = new LinkedList<>();
    private FinanceNewsAdapter2 newsAdapter;

    /**
     * Chooses the title in initBar and is sent in each request; stays 1 when the extra is missing.
     */
    private int tag = 1;
    private String customId;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inscustlist);

        // initData has to run first: initBar in initView reads tag, and doHttp needs customId and
        // the handlers created there.
        initData();
        initView();
        doHttp();
        // Sends task id 8 to Common.ALTER_EXPERIENCE; the reply arrives in the QUERY_VIP_INTEGRAL
        // branch of onResultHandler.
        taskHttp(8);
    }

    public void initData() {
        try {
            // getIntExtra returns the default 1 when the extra is absent; any exception is only
            // logged and tag keeps 1.
            tag = getIntent().getIntExtra("tag", 1);
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }

        customId = getIntent().getStringExtra("customId");

        newsHandler = new NewsHandler(this);
        // Registering this activity routes the handler's failures to work4Error, which ends the
        // pull animations.
        newsHandler.setOnErroListener(this);

        getVipHandler = new GetVipHandler(this);
        getVipHandler.setOnErroListener(this);
    }

    public void initView() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (XListView) findViewById(R.id.mListView);

        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_Layout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        mNewsReload = (TextView) findViewById(R.id.btn_no_data);
        mNewsReload.setOnClickListener(this);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);

        addPullLoad2XListView(mListView);

        initBar(tag);
    }

    public void doHttp() {
        showProgressDialog("正在加载");
        // Every cursor and newsAction go into the body; on the first call all four cursors are 0
        // and newsAction is 0.
        String json = JsonUtils.toJson(new CustomListReq(customId, tag, timeStamp, firstRecordDate, firstTimeStamp, lastRecordDate, newsAction));
        newsHandler.request(new LReqEntity(Common.URL_CUSTOM_LIST, null, json),
                NewsHandler.QUERY_NEWS_LIST);
    }

    public void taskHttp(int taskId) {
        String alterJson = JsonUtils.toJson(new TaskIntergalReq(taskId));
        getVipHandler.request(new LReqEntity(Common.ALTER_EXPERIENCE, null, alterJson),
                GetVipHandler.QUERY_VIP_INTEGRAL);
    }

    /**
     * 列表增加上拉加载更多,下拉刷新
     **/
    protected void addPullLoad2XListView(XListView xlf) {
        xlf.setPullLoadEnable(true);
        xlf.setPullRefreshEnable(true);
        xlf.setXListViewListener(this);
    }

    @Override
    public void onResultHandler(LMessage msg, int type) {
        super.onResultHandler(msg, type);
        // Dismissed for every response type, so the dialog from doHttp closes even when the list
        // request fails.
        dismissProgressDialog();
        switch (type) {
            case NewsHandler.QUERY_NEWS_LIST: {
                // An arg1 of 0 marks success; otherwise a toast is shown, but the handler post
                // below still runs so the pull animations stop and the empty view is updated.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NewsListResp resp = (NewsListResp) msg.getObj();
                    List<NewsEntity> list = resp.data;
                    if (list != null && list.size() > 0) {
                        operTime(list);
                        // Example: newsList [A,B] and response [C,D]; with newsAction 0 the result
                        // is [A,B,C,D]; with 1 the response list gets [A,B] appended, giving
                        // [C,D,A,B], and becomes newsList itself.
                        if (newsAction == 0) {
                            newsList.addAll(list);
                        }else if (newsAction==1){
                            list.addAll(newsList);
                            newsList=list;
                        }
                    }
                } else {
                    T.ss("暂无相关数据");
                }
                // The UI update runs in handler, which redraws from newsList.
                handler.obtainMessage(0, "channel").sendToTarget();
                break;
            }
            case GetVipHandler.QUERY_VIP_INTEGRAL: {
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                    }
                }
                break;
            }
        }
    }

    public void initBar(int action) {
        // Tags 2 and 3 share a title; any other value leaves the layout's title text unchanged.
        switch (action) {
            case 1:
                tvTitle.setText("关键字订阅");
                break;
            case 2:
                tvTitle.setText("追踪新闻列表");
                break;
            case 3:
                tvTitle.setText("追踪新闻列表");
                break;
        }
    }

    @Override
    public void work4Error(int errotType) {
        // Shows the empty layout and ends both pull animations so the list can be pulled again;
        // newsList and the cursors are kept.
        news_loading.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;
            case R.id.btn_no_data:
                noDataLayout.setVisibility(View.GONE);
                // Reloads as a refresh, keeping the cursors from earlier pages.
                newsAction=1;
                doHttp();
                break;
        }
    }

    @Override
    public void onRefresh() {
        newsAction = 1;
        doHttp();
    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        doHttp();
    }

    // 当前频道时间轴
    /*  newsAction = 0代表上划动加载，newsAction = 1代表下拉刷新
     */
    public void operTime(List<NewsEntity> list) {
        // Each item can lower the last pair or raise the first pair; a paired timestamp moves only
        // when its date moves or ties. Example from all zeros with items (source 50, seq 5), (40,
        // 3), (60, 7): the first item sets both pairs to 50/5, the second lowers the last pair to
        // 40/3, the third raises the first pair to 60/7.
        for (int i = 0; i < list.size(); i++) {
            if (lastRecordDate == 0) {
                lastRecordDate = list.get(i).getSourceSequence();
                timeStamp = list.get(i).getSeqence();
            } else {
                if (list.get(i).getSourceSequence() <= lastRecordDate) {
                    lastRecordDate = list.get(i).getSourceSequence();
                    if (list.get(i).getSeqence() < timeStamp) {
                        timeStamp = list.get(i).getSeqence();
                    }
                }
            }
            if (firstRecordDate==0){
                firstRecordDate = list.get(i).getSourceSequence();
                firstTimeStamp = list.get(i).getSeqence();
            }else {
                if (list.get(i).getSourceSequence() >=firstRecordDate){
                    firstRecordDate = list.get(i).getSourceSequence();
                    if (list.get(i).getSeqence() > firstTimeStamp){
                        firstTimeStamp = list.get(i).getSeqence();
                    }
                }
            }
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread building the activity, so the view changes below run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //刷新界面
            if (newsList == null || newsList.size() == 0) {//新闻总条数为0，显示暂无新闻布局
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            // Built once; later redraws pass in the current newsList because a refresh may have
            // replaced that reference.
            if (newsAdapter == null) {
                newsAdapter = new FinanceNewsAdapter2(InsCustListActivity.this, newsList, mListView, null);
                mListView.setAdapter(newsAdapter);
            } else {//适配器不为空，更新适配器数据源
                newsAdapter.getAdapter().setList(newsList);
                newsAdapter.notifyDataSetChanged();
            }

            // Set again on each redraw; a click opens InsNewsDetailsActivity with the adapter's
            // item at that position and the position itself.
            newsAdapter.setOnMyItemClickListener(new FinanceNewsAdapter2.OnMyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(InsCustListActivity.this, InsNewsDetailsActivity.class);
                    intent.putExtra("news",newsAdapter.getItem(position));
                    intent.putExtra("position",position);

                    startActivity(intent);
                }
            });

            // Both animations are stopped regardless of which pull started the request.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            news_loading.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };
}
