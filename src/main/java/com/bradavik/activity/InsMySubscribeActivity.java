/*
 * Shows the media sources the user subscribes to as a single list with no paging. onLCreate
 * creates MediaHandler, wires the views and sends one CommonRequest under api code 10025.
 * onResultHandler stores the returned list and posts to handler, which switches between the list
 * and the reload image, creates or refreshes SubscribeAdapter and binds item clicks to
 * InsMediaActivity. Errors land in work4Error, which shows the reload image; tapping that image
 * repeats doHttp, while pull-to-refresh and load-more only end the list's animations.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.MediaHandler;
import com.finance.finhttp.response.MediaResp;
import com.bradavik.adapter.SubscribeAdapter;

import java.util.LinkedList;
import java.util.List;

public class InsMySubscribeActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener, XListView.IXListViewListener {

    private ImageView  imageBack;
    private TextView   tvTitle;
    private XListView  mListView;
    private ImageView  mNewsReload;
    private ProgressBar news_loading;
    private MediaHandler mediaHandler;
    private SubscribeAdapter subscribeAdapter;

    /**
     * Replaced as a whole by each successful reply and may become null if the reply carries no
     * data; the handler treats null the same as empty.
     */
    private List<MediaBean> mediaBeenList = new LinkedList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insmedia);
        // initData must run before doHttp, which uses mediaHandler, and initView must run before
        // any reply, because handler touches the views.
        initData();
        initView();
        doHttp();
    }

    public void initData() {
        mediaHandler = new MediaHandler(this);
        mediaHandler.setOnErroListener(this);
    }

    public void initView() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的订阅");
        mListView = (XListView) findViewById(R.id.mListView);
        mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
        addPullLoad2XListView(mListView);
    }

    public void doHttp() {
        showProgressDialog("正在加载");
        CommonRequest request = new CommonRequest();
        String json = JsonUtils.toJson(request);
        // 10025 is the api code matched in onResultHandler; the two values must stay equal or the
        // reply is ignored.
        mediaHandler.request(new LReqEntity(Common.URL_MY_MEDIA, null, json), 10025);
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
            case 10025://订阅
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    // The list is replaced, not merged. On failure the previous list is kept and a
                    // no-data toast is shown.
                    mediaBeenList = ((MediaResp) message.getObj()).data;
                } else {
                    com.LBase.widget.T.ss("暂无相关数据");
                }
                // Posted in both branches, so the view toggle and the stopping of animations run
                // after every reply.
                handler.obtainMessage(0, "channel").sendToTarget();
                break;
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mediaBeenList == null || mediaBeenList.size() == 0) {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // The first reply builds the adapter; later replies pass it the new list reference,
            // since mediaBeenList itself was replaced, and then notify it.
            if (subscribeAdapter == null) {
                subscribeAdapter = new SubscribeAdapter(InsMySubscribeActivity.this,mediaBeenList);
                mListView.setAdapter(subscribeAdapter);
            } else {
                subscribeAdapter.getAdapter().setList(mediaBeenList);
                subscribeAdapter.notifyDataSetChanged();
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mediaBeenList.size() != 0 && mediaBeenList != null) {
                        // Passes the media's name, image, introduction, follower count converted
                        // to a string, host and id on to InsMediaActivity.
                        Intent intent = new Intent();
                        // Reads index position - 1, so list positions are taken to run one ahead
                        // of mediaBeenList: a tap arriving as position 1 reads index 0.
                        intent.putExtra("startName", mediaBeenList.get(position - 1).getName());
                        intent.putExtra("startImage", mediaBeenList.get(position - 1).getImage());
                        intent.putExtra("startInt", mediaBeenList.get(position - 1).getIntroduce());
                        intent.putExtra("startFollow", "" + mediaBeenList.get(position - 1).getFolloe());
                        intent.putExtra("startHost", mediaBeenList.get(position - 1).getHost());
                        intent.putExtra("mediaId", mediaBeenList.get(position - 1).getId());
                        intent.setClass(InsMySubscribeActivity.this, InsMediaActivity.class);
                        startActivity(intent);
                    }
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
        news_loading.setVisibility(View.GONE);
        mNewsReload.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;
            case R.id.iv_news_reload:
                doHttp();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // No request is made here, so a pull only closes the header animation; reloading happens
        // through the reload image.
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Load-more also fetches nothing, since the whole subscription list arrives in one reply;
        // this only closes the footer animation.
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
}
