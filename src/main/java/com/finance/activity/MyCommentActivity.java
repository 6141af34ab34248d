/*
 * Shows the user's own comments in a paged XListView, and tapping a comment opens its detail
 * screen. onLCreate builds the views and requests offset 0, while onRefresh, onLoadMore and the
 * reload image call doHttp with an explicit offset. onResultHandler merges each successful
 * response into newslist, appending or replacing according to newsAction, and posts to a Handler.
 * The Handler updates visibility, feeds the adapter, sets the item click listener and stops the
 * pull indicators. Pull gestures send nothing while newslist is empty, so the reload image is the
 * only way to fetch again from an empty list.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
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
import com.finance.adapter.MyCommentAdapter;
import com.finance.finbean.MyCommentBean;
import com.finance.finhttp.handler.MyCommentHandler;
import com.finance.finhttp.request.MyPraiseReq;
import com.finance.finhttp.response.MyCommentResp;

import java.util.LinkedList;
import java.util.List;

public class MyCommentActivity extends LActivity implements View.OnClickListener,
        XListView.IXListViewListener {

    // 返回
    private ImageView imageBack;
    // 标题
    private TextView tvTitle;
    private XListView mListView;
    // 新闻数据适配器
    private MyCommentAdapter selfNewsAdapter;
    private ImageView mNewsReload;
    // 正在刷新新闻列表
    private boolean isRefreshing = false;
    // 新闻数据列表
    private List<MyCommentBean> newslist = new LinkedList<MyCommentBean>();
    private MyCommentHandler myCommentHandler;
    // 加载中
    private ProgressBar news_loading;
    // 0:加载操作, 1:刷新动作
    private int newsAction = 0;

    @Override
    protected void onLCreate(Bundle arg0) {
        setContentView(R.layout.activity_mypraise);
        initView();
        initBar();
        addPullLoad2XListView(mListView);
        // newsAction is still 0 here, so the first page is appended to the empty list.
        doHttp(0);
    }

    public void initBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的评论");
    }

    public void initView() {
        myCommentHandler = new MyCommentHandler(this);
        mListView = (XListView) findViewById(R.id.mListView);
        mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
    }

    public void addPullLoad2XListView(XListView mListView) {
        // 设置XListView支持加载更多功能
        mListView.setPullLoadEnable(true);
        // 设置XListView支持下拉刷新动作
        mListView.setPullRefreshEnable(true);
        // 设置XListView监听的接口
        mListView.setXListViewListener(this);
    }

    // 获取数据
    public void doHttp(int start) {
        // The start offset is wrapped in a MyPraiseReq, serialized to JSON and sent to
        // Common.URL_MY_COMMENT.
        MyPraiseReq praiseReq = new MyPraiseReq(start);
        String req = JsonUtils.toJson(praiseReq);
        LReqEntity entity = new LReqEntity(Common.URL_MY_COMMENT, null, req);
        // The response comes back to onResultHandler with QUERY_MYCOMMENT_TYPE as its request id.
        myCommentHandler.request(entity, MyCommentHandler.QUERY_MYCOMMENT_TYPE);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        if (requestId == MyCommentHandler.QUERY_MYCOMMENT_TYPE) {
            List<MyCommentBean> newslist2;
            // Success requires a non-null message with an object and arg1 of 0. Otherwise the list
            // is left untouched, but the handler still runs and clears the spinner and pull
            // states.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                MyCommentResp newsResp = (MyCommentResp) msg.getObj();
                newslist2 = newsResp.data;
                if (newsAction == 0) {
                    // Load-more appends: holding 15 comments and receiving 10 gives 25.
                    newslist.addAll(newslist2);
                } else if (newsAction == 1) {
                    // Refresh fetches the first page again and it replaces the held comments.
                    // newslist then refers to a new list object, which the handler passes to
                    // the adapter.
                    newslist = newslist2;
                }
            } else {
                news_loading.setVisibility(View.GONE);
            }
            // The view work is done by posting to the handler; the message's string object is not
            // read there.
            handler.obtainMessage(0, "wxy").sendToTarget();
        }

    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            news_loading.setVisibility(View.GONE);
            // An empty result hides the list and shows the reload image instead.
            if (newslist != null && newslist.size() != 0
                    || newslist != null && newslist.size() != 0) {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            // The adapter is created once. After that each response hands it the current newslist,
            // which may be a new object after a refresh.
            if (selfNewsAdapter == null) {
                selfNewsAdapter = new MyCommentAdapter(MyCommentActivity.this,
                        newslist, mListView);
                mListView.setAdapter(selfNewsAdapter);
            } else {
                selfNewsAdapter.getAdapter().setList(newslist);
                selfNewsAdapter.notifyDataSetChanged();
            }
            // A listener is installed again on every response. It passes the adapter's item at the
            // tapped position and the position itself to MyCommDetailActivity.
            mListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView,
                                View view, int position, long id) {
                            // With no comments held, a tap does nothing.
                            if (newslist.size() != 0) {
                                Intent intent = new Intent(
                                        MyCommentActivity.this,
                                        MyCommDetailActivity.class);
                                intent.putExtra(
                                        "news",
                                        (MyCommentBean) (adapterView
                                                .getAdapter().getItem(position)));
                                intent.putExtra("position", position);
                                startActivity(intent);
                            }
                        }

                    });
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // 正在刷新新闻列表标注为false
            isRefreshing = false;
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRefresh() {
        newsAction = 1;
        isRefreshing = true;
        // With an empty list no request is sent, and newsAction and isRefreshing keep the values
        // just set.
        if (newslist == null || newslist.size() == 0)
            return;
        doHttp(0);

    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        isRefreshing = true;
        if (newslist == null || newslist.size() == 0)
            return;
        // The offset is the count already held: with 15 comments this calls doHttp(15), and the
        // response is appended.
        doHttp(newslist.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
            case R.id.fBack:
                finish();
                break;

            // Reload always asks from offset 0. The response is still merged by the current
            // newsAction, which starts at 0 and so appends to the list.
            case R.id.iv_news_reload:
                doHttp(0);
                break;
        }

    }
}
