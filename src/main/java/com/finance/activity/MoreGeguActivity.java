/*
 * Shows a pull-to-refresh, load-more list of the user's selected stocks, fetched with paged
 * requests. onLCreate wires the views and sends the first request, and onRefresh, onLoadMore and
 * the reload image send later ones through doHttp. Each response reaches onResultHandler, which
 * appends to or replaces gegeuList depending on newsAction. It then posts to a Handler that
 * updates visibility, the adapter and the XListView pull state. newsAction is shared between
 * sending a request and handling its answer, so the last gesture decides how a response is merged.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.MoreGeguAdapter;
import com.finance.finbean.AlreadyGeBean;
import com.finance.finhttp.handler.AlreadyGeHandler;
import com.finance.finhttp.request.GeNewsReq;
import com.finance.finhttp.response.AlreadyGeResp;

import java.util.LinkedList;
import java.util.List;

/**
 * 更多个股
 *
 */
@SuppressWarnings("unused")
public class MoreGeguActivity extends LActivity implements XListView.IXListViewListener,
        View.OnClickListener {

    /** 返回，标题，搜索 **/
    private TextView tvTitle;
    private ImageView imageBack;
    private TextView imageSearch;
    private XListView mListView;
    private ImageView mNewsReload;
    private List<AlreadyGeBean> gegeuList = new LinkedList<AlreadyGeBean>();
    private MoreGeguAdapter moreGeguAdapter;
    private AlreadyGeHandler alreadyGeHandler;
    // 加载中
    private ProgressBar news_loading;
    // 0:加载操作, 1:刷新动作
    private int newsAction = 0;
    // 正在刷新新闻列表
    private boolean isRefreshing = false;

    @Override
    protected void onLCreate(Bundle arg0) {
        setContentView(R.layout.activity_more_gegu);
        initView();
        addPullLoad2XListView(mListView);
        doHttp();
    }

    public void initView() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("已选个股");
        imageSearch = (TextView) findViewById(R.id.left_menu);
        imageSearch.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.finserach));
        imageSearch.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.mListView);
        alreadyGeHandler = new AlreadyGeHandler(this);
        mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
    }

    public void addPullLoad2XListView(XListView mListView) {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    // 获取数据
    public void doHttp() {
        // A load-more asks from the number of items already shown; the first load, a refresh and
        // the reload image ask from offset 0.
        GeNewsReq geNewsReq = new GeNewsReq(newsAction == 0 ? gegeuList.size() : 0);
        // The offset object is serialized to JSON and becomes the body of the request entity sent
        // to Common.URL_ALREAD_GEGU.
        String req = JsonUtils.toJson(geNewsReq);
        LReqEntity entity = new LReqEntity(Common.URL_ALREAD_GEGU, null, req);
        // The answer arrives in onResultHandler tagged with QUERY_ALREADY_NEWS, which is how it is
        // told apart from other requests.
        alreadyGeHandler.request(entity, AlreadyGeHandler.QUERY_ALREADY_NEWS);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        if (requestId == AlreadyGeHandler.QUERY_ALREADY_NEWS) {
            List<AlreadyGeBean> newslist2;
            // Success means a non-null message with an object and arg1 of 0. On any other result
            // the list stays as it was, but the handler message below is still sent, so the
            // spinner and pull indicators are cleared either way.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                AlreadyGeResp geResp = (AlreadyGeResp) msg.getObj();
                newslist2 = geResp.data;
                if (newsAction == 0) {
                    // Load-more appends: with 20 items held and 10 returned the list holds 30, and
                    // the next load-more asks from offset 30.
                    gegeuList.addAll(newslist2);
                } else if (newsAction == 1) {
                    // A refresh replaces the old items with the new ones. gegeuList then points to
                    // a different list object.
                    gegeuList = newslist2;
                }
            }
            // The view update is posted to the handler instead of being done here; handleMessage
            // does not read the string object.
            handler.obtainMessage(0, "wxy").sendToTarget();
        }

    }

    /**
     * Created during field initialization, so it runs its messages on the looper of the thread
     * that builds the activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            news_loading.setVisibility(View.GONE);
            // With no items the list is hidden and the reload image is shown so the user can tap
            // it to request again.
            if (gegeuList != null && gegeuList.size() != 0
                    || gegeuList != null && gegeuList.size() != 0) {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            // The adapter is built on the first response only. Later responses pass the current
            // list through setList, because a refresh has swapped gegeuList for another object.
            if (moreGeguAdapter == null) {
                moreGeguAdapter = new MoreGeguAdapter(MoreGeguActivity.this,
                        gegeuList, mListView);
                mListView.setAdapter(moreGeguAdapter);
            } else {
                moreGeguAdapter.getAdapter().setList(gegeuList);
                moreGeguAdapter.notifyDataSetChanged();
            }
            // Both indicators are stopped on every response, since which gesture started the
            // request is not tracked here.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // 正在刷新新闻列表标注为false
            isRefreshing = false;
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRefresh() {
        // newsAction is read for the request and when the response arrives, so it decides whether
        // results are appended or replace the list.
        newsAction = 1;
        isRefreshing = true;
        doHttp();

    }

    @Override
    public void onLoadMore() {
        // Setting 0 makes doHttp ask from the current list size and makes the response be
        // appended.
        newsAction = 0;
        isRefreshing = true;
        doHttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
            case R.id.fBack:
                finish();
                break;

            // Reload reuses whatever newsAction the last gesture left, so its response is appended
            // or replaces by that value.
            case R.id.iv_news_reload:
                doHttp();
                break;

            case R.id.left_menu:
                Intent intent = new Intent();
                intent.setClass(this, FinSerachActivity.class);
                startActivity(intent);
                break;
        }

    }

}
