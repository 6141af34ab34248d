/*
 * Lists news flashes from one fixed channel with pull-to-refresh and load-more. Both gestures, and
 * the first load in onLCreate, go through doHttp, which sends an action (1 to refresh, 0 to load
 * more) and a sequence cursor; the reply arrives in onResultHandler with flag QUERYRECOMFLASH. The
 * action field is shared between request and reply: onResultHandler reads it to decide whether new
 * items replace flashLists or are appended, so it must still hold the value of the request being
 * answered.
 */
package com.bradavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsFlashBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.request.NewFlashReq;
import com.cyrevan.http.response.NewFlashListResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.handler.NewsLikeHandler;
import com.bradavik.adapter.NewFlashAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewFlashActivity extends LActivity implements OnRefreshLoadmoreListener {
    private ImageView btnBack;
    private SmartRefreshLayout smartRefreshLayout;
    private ListView listView;
    private ImageView ivNewsReload;
    private ProgressBar pbLoading;
    /**
     * 1 means refresh, 0 means load more; set by the gesture handlers and read again when the
     * reply arrives.
     */
    private int action = 1;
    /**
     * Cursor sent with load-more requests: the sequence of the last item currently listed.
     */
    private long lastRecordDate = 0;
    private NewsLikeHandler newsLikeHandler;
    /**
     * Channel id sent with every request.
     */
    private String flashChannelId="2636001ca9a14809b96fca21a876eb1b";//快讯频道ID

    private NewFlashAdapter flashAdapter;

    /**
     * List handed to the adapter; it is changed in place and followed by notifyDataSetChanged.
     */
    private List<NewsFlashBean> flashLists = new ArrayList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_flash);
        initView();
        // The first load uses action 1 and cursor 0, the same as a pull-to-refresh.
        doHttp(action, lastRecordDate);
    }

    //初始化布局
    private void initView() {
        newsLikeHandler=new NewsLikeHandler(this);
        btnBack=findViewById(R.id.iv_back);
        btnBack.setOnClickListener(mView->{finish();});
        smartRefreshLayout=findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        listView=findViewById(R.id.list_view);

        ivNewsReload = findViewById(R.id.iv_news_reload);
        pbLoading = findViewById(R.id.news_loading);

        flashAdapter = new NewFlashAdapter(this, flashLists);
        listView.setAdapter(flashAdapter);
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        action = 0;
        if (flashLists != null && flashLists.size() > 0) {
            // With an empty list the cursor keeps its previous value, 0 on first use.
            lastRecordDate = flashLists.get(flashLists.size() - 1).getSequence();
        }
        doHttp(action, lastRecordDate);
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        action = 1;
        // The cursor is reset so the next load-more after a refresh starts from the fresh list.
        lastRecordDate = 0;
        doHttp(action, 0);
    }

    /**
     * 请求http
     *
     * @param action
     */
    private void doHttp(int action, long timeStamp) {
        if (action == 1) {
            // Only a refresh shows the dialog; load-more relies on the layout's own footer
            // indicator.
            showProgressDialog("加载中");
        }
        NewFlashReq entity = new NewFlashReq(action, timeStamp, flashChannelId);
        String json = JsonUtils.toJson(entity);
        newsLikeHandler.request(new LReqEntity(Common.URL_QUERYNEWSLISTSORT, null, json),NewsLikeHandler.QUERYRECOMFLASH);
    }

    @Override
    public void onResultHandler(LMessage message, int flagCode) {
        // Both indicators are stopped for every reply, whether it succeeded or failed, so none
        // stays spinning.
        dismissProgressDialog();
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
        super.onResultHandler(message, flagCode);
        switch (flagCode) {
            case NewsLikeHandler.QUERYRECOMFLASH: //快讯
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    NewFlashListResp newsListResp = (NewFlashListResp) message.getObj();
                    List<NewsFlashBean> lists = newsListResp.data;
                    if (lists != null && lists.size() > 0) {
                        // A refresh replaces the list; a load-more appends to it.
                        if (action == 1) {
                            flashLists.clear();
                        }
                        flashLists.addAll(lists);
                        flashAdapter.notifyDataSetChanged();
                    } else {
                        T.ss(message.getStr());
                    }
                } else {
                    T.ss(message.getStr());
                }
                // The reload image shows only when nothing is listed, for example after a failed
                // first load; a failed load-more with items on screen keeps it hidden.
                if (flashLists.size() > 0) {
                    ivNewsReload.setVisibility(View.GONE);
                } else {
                    ivNewsReload.setVisibility(View.VISIBLE);
                }
                break;

        }
    }
}
