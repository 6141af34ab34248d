/*
 * Shows a refreshable list of NavigationList entries loaded through FindHandler. onHttp posts an
 * empty CommonRequest to Common.URL_QUERYMYCOLLECTIONLIST under task id 99002, and
 * pull-to-refresh, load-more and refresh() all call it. onResultHandler stops both refresh
 * animations and replaces allList with the returned data.
 */
package com.bradavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.NavigationList;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.FindHandler;
import com.cyrevan.http.response.NavigationListAppResp;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.FindMoreAdapter;
import com.bradavik.adapter.UpChainAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class AllPlatformsActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener, OnRefreshLoadmoreListener {

    public static int mPosition = 0;
    private ImageView cancel;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recycle_view;
    private FindMoreAdapter adapter;
    private List<NavigationList> allList = new ArrayList<>();
    private FindHandler findHandler;

    public static void start(Context context) {
        Intent intent = new Intent(context, AllPlatformsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_all_platforms);
        initView();
    }

    private void initView() {
        findHandler = new FindHandler(this);
        findHandler.setOnErroListener(this);
        onHttp();

        cancel = (ImageView) findViewById(R.id.cancel);
        smart_refresh_layout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        smart_refresh_layout.setOnRefreshLoadmoreListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given allList itself, so clearing and refilling it in onResultHandler is
        // what updates the screen.
        adapter = new FindMoreAdapter(allList, this);
        recycle_view.setAdapter(adapter);
        cancel.setOnClickListener(this);
        adapter.setOnItemListener(new UpChainAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    private void onHttp() {
        String json = JsonUtils.toJson(new CommonRequest()).toString();
        // 99002 is the task id that onResultHandler matches on; both places must use the same
        // value.
        findHandler.request(new LReqEntity(Common.URL_QUERYMYCOLLECTIONLIST, null, json), 99002);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more sends the same request with no page parameter, so it fetches the full list
        // again and replaces it rather than appending.
        onHttp();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onHttp();
    }

    public void refresh() {
        onHttp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int taskId) {
        super.onResultHandler(msg, taskId);
        dismissProgressDialog();
        // Both finish calls run for every reply and task id, so the spinners stop even when the
        // response is not a success.
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        if (taskId == 99002) {
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                NavigationListAppResp resp = (NavigationListAppResp) msg.getObj();
                List<NavigationList> data = resp.data;
                // A null or empty data list leaves the entries already shown in place rather than
                // clearing them.
                if (data != null && data.size() > 0) {
                    allList.clear();
                    allList.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void work4Error(int taskId) {
        dismissProgressDialog();
    }
}
