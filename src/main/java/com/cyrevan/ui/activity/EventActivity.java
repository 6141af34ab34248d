/*
 * Lists events for the user's city in pages, and opens the event's URL in WebViewActivity when one
 * is tapped. A Long cursor, seqence, drives paging: 0 asks for the first page and clears the
 * accumulated list, and each non-empty reply advances it to the last item's sequence. Replies go
 * to onResultHandler and errors to work4Error, both through one EventHander. When nothing has
 * accumulated, a no-data panel replaces the list, and tapping it retries.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.EventEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.EventHander;
import com.cyrevan.http.request.QueryEventListReq;
import com.cyrevan.http.response.EventListResp;
import com.cyrevan.ui.adapter.EventAdapter;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 活动广场
 */
public class EventActivity extends LActivity implements XListView.IXListViewListener,
        View.OnClickListener, MHandler.OnErroListener {

    private XListView mListView;
    private EventAdapter adapter;
    private TitleBar titleBar;
    private EventHander eventHander;
    /**
     * 0 means the first page. Otherwise it holds the sequence of the last event received.
     */
    private Long seqence = 0l;
    /**
     * Pages accumulate here and the whole list is handed to the adapter.
     */
    List<EventEntity> eventList = new LinkedList<EventEntity>();
    private EventEntity events;
    private LinearLayout noData;
    private LSharePreference sp;
    private RelativeLayout title, rllt;
    private ImageView img;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_event);
        // initView has to run before initData, which attaches the click listener to noData and
        // starts the first request. setListener runs last.
        initTitlBar();
        initView();
        initData();
        setListener();
    }

    private void initData() {
        sp = LSharePreference.getInstance(this);
        eventHander = new EventHander(this);
        eventHander.setOnErroListener(this);
        noData.setOnClickListener(this);
        doHttp(2001, true);
    }

    private void initTitlBar() {
        titleBar = new TitleBar(this,
                ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("活动广场");
        titleBar.initLeftBtn(null, R.drawable.ic_beautiful_back, null);
    }

    private void setListener() {
        // AdapterView holds only one item click listener, so this one replaces the listener set in
        // initView.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                 EventEntity event = (EventEntity) parent.getAdapter().getItem(position);
                // A null item shows an error toast instead of opening the page.
                if (null == event) {
                    T.ss("数据有误~");
                    return;
                }
                Intent intent = new Intent(EventActivity.this, WebViewActivity.class);
                intent.putExtra("url", event.getActivityUrl());
                intent.putExtra("title", "活动");
                intent.putExtra("isZoom", 1);
                startActivity(intent);

            }
        });
    }

    private void initView() {
		mListView = (XListView) findViewById(R.id.mListView);
		noData = (LinearLayout) findViewById(R.id.ll_event_data);
		title = (RelativeLayout) findViewById(R.id.event_title);
		rllt = (RelativeLayout) findViewById(R.id.rllt_event);
		img = (ImageView) findViewById(R.id.iv_event_item);
		addPullLoad2XListView(mListView);
		// This listener is overwritten when setListener runs after initView.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(EventActivity.this,
						WebViewActivity.class);
				EventEntity item = (EventEntity) parent.getAdapter().getItem(
						position);
				intent.putExtra("url", item.activityUrl);
				intent.putExtra("isZoom", 1);
				startActivity(intent);

			}
		});
    }

    private void addPullLoad2XListView(XListView mListView) {
        mListView.setPullLoadEnable(true); // 允许加载更多
        mListView.setPullRefreshEnable(true); // 允许下拉刷新
        mListView.setXListViewListener(this); // 添加到监听
    }

    @Override
    protected void changeRbColor(boolean currentIsNight) {
        if (currentIsNight) {
            title.setBackgroundResource(R.color.title_bar_color_night);
            rllt.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The list is shown right away. If the reply is still empty, onResultHandler hides it
            // again.
            case R.id.ll_event_data:
                doHttp(2001, true);
                noData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next reply clear the old list before adding the new one.
        // Pull actions pass false because the list's own indicators show progress.
        seqence = 0l;
        doHttp(2001, false);
    }

    @Override
    public void onLoadMore() {
        doHttp(2001, false);
    }

    private void doHttp(int requestAction, boolean needDialog) {
        if (needDialog) {
            showProgressDialog("加载中...");
        }
        LSharePreference spf = LSharePreference.getInstance(this);
        // Falls back to a fixed default code when no city has been saved.
        String cityCode = spf.getString("city_code", "0551");
        if (requestAction == 2001) {
            String object = JsonUtils.toJson(new QueryEventListReq(cityCode,
                    seqence)).toString();
            LReqEntity entity = new LReqEntity(Common.URL_EVENT_LIST, null,
                    object);
            eventHander.request(entity, 2001);
        }

    }

    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (action) {
            case 2001:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    EventListResp resp = (EventListResp) msg.getObj();
                    List<EventEntity> list = resp.data;
                    // Compares the Long cursor by value, so the list is cleared only for a
                    // first-page reply.
                    if (0 == seqence) {
                        eventList.clear();
                    }

                    // An empty page leaves both the cursor and the shown list unchanged.
                    if (list != null && !list.isEmpty()) {
                        Long seq = list.get(list.size() - 1).getSeqence();
                        if (seq != null) {
                            seqence = seq;
                        }
                        eventList.addAll(list);
                        setData(eventList);
                    }
                } else if (msg != null) {
                    // A failed reply shows the server's message.
                    T.ss(msg.getStr());
                }
                break;
        }
        // This runs after every reply, so a failed or empty first load also swaps in the no-data
        // panel.
        if (eventList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void work4Error(int action) {
        // The error path only closes the dialog. The list's refresh and load-more indicators are
        // not stopped here.
        dismissProgressDialog();
    }

    private void setData(List<EventEntity> eventList) {
        // The first call creates the adapter and later calls replace its list. eventList is the
        // accumulated list, not just the last page.
        if (adapter == null) {
            adapter = new EventAdapter(this, eventList);
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(eventList);
            adapter.notifyDataSetChanged();
        }

    }

}
