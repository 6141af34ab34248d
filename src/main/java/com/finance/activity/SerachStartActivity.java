/*
 * Runs a keyword search against the media search endpoint and shows the results in a
 * pull-to-refresh list. A search tap or a pull gesture calls doHttp, and the reply arrives in
 * onResultHandler. There it is merged into mediaBeenList according to newsAction, then posted to
 * the main-thread handler, which binds the list to the adapter and ends the pull animations.
 * newsAction must be set before each request, because the reply handler reads it to choose between
 * appending and replacing.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.cyrevan.ui.custom.ClearEditText;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.MediaAdapter;
import com.finance.finbean.GeNewsBean;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.MediaHandler;
import com.finance.finhttp.request.SerachStartReq;
import com.finance.finhttp.response.MediaResp;

import java.util.LinkedList;
import java.util.List;

/**
 * Search screen whose results live in mediaBeenList. Pull-up appends a page after the shown items,
 * pull-down reloads page 0 in place of them, and a search tap fetches page 0.
 */
public class SerachStartActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener{
    private ImageView imageBack;
    private XListView mListView;
    private MediaAdapter mediaAdapter;
    private TextView tvSerach;
    private ClearEditText serachEdit;
    private MediaHandler mediaHandler;
    /**
     * Set only by a search tap; refresh and load-more reuse it, and they only send when the list
     * is non-empty, which can only follow a search reply.
     */
    private String serachContent;
    private ProgressBar news_loading;
    /**
     * 0 makes the next reply append and 1 makes it replace; written by onRefresh and onLoadMore,
     * read in onResultHandler.
     */
    private int newsAction = 0;
    private boolean isRefreshing = false;
    private List<MediaBean> mediaBeenList = new LinkedList<MediaBean>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_serachstart);

        initView();
        addPullLoad2XListView(mListView);
    }

    public void addPullLoad2XListView(XListView uXListView){
        uXListView.setPullLoadEnable(true);//开启上拉加载更多
        uXListView.setPullRefreshEnable(true);//开启下拉刷新
        uXListView.setXListViewListener(this);//定义监听器
    }

    public void initView(){
        // The handler has to exist before any doHttp call; it delivers replies to onResultHandler
        // with the request code given in doHttp.
        mediaHandler = new MediaHandler(this);
        mListView = (XListView) findViewById(R.id.mListView);
        imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(this);
        tvSerach = (TextView) findViewById(R.id.tvSerach);
        tvSerach.setOnClickListener(this);
        serachEdit = (ClearEditText) findViewById(R.id.search_info);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
    }

    public void doHttp(String serachInfo,int p) {
        String json = JsonUtils.toJson(new SerachStartReq(serachInfo, p));
        // 10027 is the only request code onResultHandler acts on, which ties the reply to this
        // search.
        mediaHandler.request(new LReqEntity(Common.URL_MEDIA_SERACH, null, json), 10027);
    }

    @Override
    public void onResultHandler(LMessage lMessage, int requestCode) {
        super.onResultHandler(lMessage, requestCode);
        if (requestCode == 10027) {
            // Success needs a message, a response object and arg1 equal to 0; otherwise the else
            // branch stops the animations and shows the toast but leaves the list and adapter as
            // they were.
            if (lMessage != null && lMessage.getObj() != null && lMessage.getArg1() == 0) {
                List<MediaBean> mBeenList = ((MediaResp) lMessage.getObj()).data;
                // newsAction 0 appends the new items after the existing ones. newsAction 1
                // replaces the list reference with the response list.
                if (newsAction == 0) {
                    mediaBeenList.addAll(mBeenList);
                } else if (newsAction == 1) {
                    mediaBeenList = mBeenList;
                }
                // The toast checks the merged list, so an empty page appended to existing items
                // shows no toast.
                if (mediaBeenList.size() == 0) {
                    com.LBase.widget.T.ss("暂无数据");
                }
                handler.obtainMessage(0, "wxy").sendToTarget();
            } else {
                news_loading.setVisibility(View.GONE);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                isRefreshing = false;
                com.LBase.widget.T.ss("暂无数据");
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageBack:
                finish();
                break;
            case R.id.tvSerach:
                serachContent = serachEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(serachContent)){
                   // A fresh list keeps new results from joining the old search; newsAction is not
                   // reset here, but either value leaves only the page 0 items in the list.
                   mediaBeenList = new LinkedList<MediaBean>();
                   doHttp(serachContent, 0);
                }
                break;
        }

    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs on
     * the UI thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            news_loading.setVisibility(View.GONE);
            if (mediaBeenList != null && mediaBeenList.size() != 0) {
                mListView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.GONE);
            }
            // The adapter is built once; later it is handed the current list, since refresh and a
            // new search replace the mediaBeenList reference.
            if (mediaAdapter == null) {
                mediaAdapter = new MediaAdapter(SerachStartActivity.this, mediaBeenList);
                mListView.setAdapter(mediaAdapter);
            } else {
                mediaAdapter.getAdapter().setList(mediaBeenList);
                mediaAdapter.notifyDataSetChanged();
            }
            // 消息点击事件的处理
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                    if (mediaBeenList.size() != 0) {
                        Intent intent = new Intent(SerachStartActivity.this, FinNewsDetailActivity.class);
                        intent.putExtra("news", (GeNewsBean) parent.getAdapter().getItem(position));
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            });
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRefresh() {
        newsAction = 1;
        isRefreshing = true;
        if (mediaBeenList != null && mediaBeenList.size() != 0) {

            // The first page is fetched again and takes the place of the shown items.
            // With an empty list no request is sent.
            doHttp(serachContent, 0);
        } else {
            mListView.stopRefresh();
            isRefreshing = false;
        }
    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        isRefreshing = true;
        if (mediaBeenList != null && mediaBeenList.size() != 0) {
            // The page argument is the shown item count plus one, so with 10 items it asks for 11,
            // and newsAction 0 makes the reply append.
            doHttp(serachContent, mediaBeenList.size() + 1);
        } else {
            mListView.stopLoadMore();
            isRefreshing = false;
        }
    }
}
