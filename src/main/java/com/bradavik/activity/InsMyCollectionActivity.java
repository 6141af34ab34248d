/*
 * Shows the user's collected news as a pageable list: onResume, pull-to-refresh and the retry
 * button ask for a fresh first page, while load-more asks for the items after the last one shown.
 * doHttp posts a MyCollectionReq carrying lastRecordDate through NewsHandler. onResultHandler
 * merges the reply into newsList according to newsAction, then posts to handler, which toggles the
 * empty layout, creates or refreshes the adapter and stops the list's pull animations. newsAction
 * and lastRecordDate must be set before each doHttp, because the reply handling reads newsAction
 * only when the reply arrives.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.MyCollectionReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.FinanceNewsAdapter1;

import java.util.LinkedList;
import java.util.List;

public class InsMyCollectionActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener, XListView.IXListViewListener {

    private ImageView  imageBack;
    private TextView   tvTitle;
    private TextView   tvNoData;
    private TextView   btnNoData;
    private XListView  mListView;
    private ProgressBar news_loading;
    private RelativeLayout noDataLayout;
    private FinanceNewsAdapter1 newsAdapter;

    private NewsHandler newsHandler;

    // 0: append the next page, 1: replace the list
    private int  newsAction = 0;
    /**
     * Paging cursor sent in each request: 0 asks for the first page, otherwise it holds the
     * getSeqence value of the last loaded item, as set by onLoadMore.
     */
    private long lastRecordDate = 0;

    /**
     * Backing list for the adapter; it is changed in place with clear and addAll, never replaced,
     * so the reference handed to the adapter stays current.
     */
    private List<NewsEntity> newsList = new LinkedList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insmedia);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every return to the screen, so coming back from the detail view reloads the
        // first page and replaces the whole list.
        lastRecordDate = 0;
        newsAction = 1;
        doHttp();
    }

    public void initView() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的收藏");
        mListView = (XListView) findViewById(R.id.mListView);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_Layout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        btnNoData = (TextView) findViewById(R.id.btn_no_data);
        btnNoData.setOnClickListener(this);
        addPullLoad2XListView(mListView);
    }

    public void doHttp() {
        showProgressDialog("正在加载");
        MyCollectionReq req = new MyCollectionReq(lastRecordDate);
        String json = JsonUtils.toJson(req);
        // The reply reaches onResultHandler with api QUERY_NEWS_LIST; errors go to work4Error
        // through the listener registered in initView.
        newsHandler.request(new LReqEntity(Common.URL_MY_COLLECTION, null, json), NewsHandler.QUERY_NEWS_LIST);
    }

    protected void addPullLoad2XListView(XListView xListView) {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultHandler(LMessage message, int api) {
        super.onResultHandler(message, api);
        dismissProgressDialog();
        switch (api) {
            case NewsHandler.QUERY_NEWS_LIST://收藏
                // Only a non-null reply whose arg1 is 0 counts as success; anything else shows a
                // no-data toast but still falls through to the view update below.
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    List<NewsEntity> newsList1 = ((NewsListResp) message.getObj()).data;
                    if (newsList1 != null) {
                        // newsAction 0 (load more) appends the page and 1 replaces the list; a
                        // null data list leaves newsList untouched in either case.
                        if (newsAction == 0) {
                            newsList.addAll(newsList1);
                        } else if (newsAction == 1 && newsList1 != null) {
                            newsList.clear();
                            newsList.addAll(newsList1);
                        } else {
                            newsList.clear();
                        }
                    }
                } else {
                    com.LBase.widget.T.ss("暂无相关数据");
                }
                // Sent on success and failure alike, so the visibility toggle and the stopping of
                // refresh and load-more animations run after every reply.
                handler.obtainMessage(0, "channel").sendToTarget();
                break;
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread and may touch views; each message redraws from newsList.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (newsList == null || newsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // The adapter is built on the first reply only; later replies hand it the same list
            // and notify it of the change.
            if (newsAdapter == null) {
                newsAdapter = new FinanceNewsAdapter1(InsMyCollectionActivity.this, newsList, mListView, null);
                mListView.setAdapter(newsAdapter);
            } else {
                newsAdapter.getAdapter().setList(newsList);
                newsAdapter.notifyDataSetChanged();
            }
            // Re-registered on every update; a click opens InsNewsDetailsActivity with the item at
            // that adapter position and the position itself.
            newsAdapter.setOnMyItemClickListener(new FinanceNewsAdapter1.OnMyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent nextInt = new Intent(InsMyCollectionActivity.this, InsNewsDetailsActivity.class);
                    nextInt.putExtra("news", newsAdapter.getItem(position));
                    nextInt.putExtra("position", position);
                    startActivity(nextInt);
                }
            });
            mListView.stopLoadMore();
            mListView.stopRefresh();
            news_loading.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };


    @Override
    public void work4Error(int api) {
        // Shows the empty layout with its retry button and ends any refresh or load-more in
        // progress; newsList is left as it is.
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
                newsAction = 1;
                // lastRecordDate is reset only when items are loaded; with an empty list the
                // cursor keeps whatever value it had.
                if (!newsList.isEmpty()) {
                    lastRecordDate = 0;
                }
                doHttp();
                break;
        }
    }

    @Override
    public void onRefresh() {
        newsAction = 1;
        if (!newsList.isEmpty()) {
            lastRecordDate = 0;
        }
        doHttp();
    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        if (!newsList.isEmpty()) {
            // Example: if the last item's getSeqence is 1200, the next request carries 1200 and
            // its reply is appended, because newsAction is 0. With an empty list the cursor keeps
            // its previous value.
            lastRecordDate = newsList.get(newsList.size() - 1).getSeqence();
        }
        doHttp();
    }
}
