/*
 * Pages through the users linked to the person in the "tipoffUid" extra, using URL_TIPOFFUSERLIST
 * requests of type 17014. The "type" extra selects the direction and also picks the title and the
 * empty-state text. pageSize serves as the page index: refresh resets it to 0 and load-more raises
 * it, and both onResultHandler and work4Error may lower it again. onResultHandler replaces the
 * list on page 0 and appends on later pages, then switches between the list and the no-data text.
 * Tapping a row opens UserInfoActivity for that row's uid.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.UserListReq;
import com.cyrevan.http.response.UserListResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.FinUserBean;
import com.bradavik.adapter.UserListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表（关注的人、关注我的人）
 */

public class CareListActivity extends LActivity implements View.OnClickListener,
        OnRefreshLoadmoreListener, AdapterView.OnItemClickListener, MHandler.OnErroListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private SmartRefreshLayout smartRefreshLayout;
    private UserHandler userHandler;
    private ListView listView;
    private UserListAdapter userListAdapter;
    private List<FinUserBean> userList = new ArrayList<FinUserBean>();
    private TextView tvNoData;
    /**
     * Replaced in initView by the intent extra, which makes it null when the extra is missing.
     */
    private String tipoffUid = "";
    /**
     * Despite its name, a zero-based page index, not an item count: after the first load and two
     * load-mores, it is 2.
     */
    private int pageSize = 0;
    private int type =0;//0为关注的人，1为关注我的人

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_care_list);
        initView();
        // initView must run first, because it reads the extras and creates the handler this
        // request uses.
        doHttp(tipoffUid, pageSize,type);
    }

    private void initView() {
        tipoffUid = getIntent().getStringExtra("tipoffUid");
        type = getIntent().getIntExtra("type",0);
        userHandler = new UserHandler(this);
        // Registering here routes requests that fail without a reply to work4Error.
        userHandler.setOnErroListener(this);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
        listView = (ListView)findViewById(R.id.list_view);
        tvNoData = (TextView)findViewById(R.id.tv_no_data);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        listView.setOnItemClickListener(this);
        if(type==0) {
            tvTitle.setText("TA关注的人");
            tvNoData.setText("暂无TA关注的人");
        }else {
            tvTitle.setText("关注TA的人");
            tvNoData.setText("暂无关注TA的人");
        }

        userListAdapter = new UserListAdapter(this,userList);
        listView.setAdapter(userListAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(CareListActivity.this, UserInfoActivity.class);
        // position indexes userList directly, because that is the list the adapter was built on.
        intent.putExtra("tipoffUid",userList.get(position).getUid());
        startActivity(intent);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The index is raised before the request. A failed load-more rolls it back in onResultHandler.
        pageSize+=1;
        doHttp(tipoffUid,pageSize,type);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 0 also makes onResultHandler clear the list before adding the reply.
        pageSize = 0;
        doHttp(tipoffUid,pageSize,type);
    }

    /**
     * 请求网络
     * @param tipoffUid
     */
    private void doHttp(String tipoffUid,int pageSize,int type) {
        // Shown for every page request, including pull refresh and load-more; onResultHandler or
        // work4Error dismisses it.
        showProgressDialog("加载中");
        String data = JsonUtils.toJson(new UserListReq(tipoffUid,pageSize,type));
        LReqEntity entity = new LReqEntity(Common.URL_TIPOFFUSERLIST, null, data);
        userHandler.request(entity, 17014);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestType) {
        super.onResultHandler(msg, requestType);
        dismissProgressDialog();
        // Both indicators are stopped on every reply, because either gesture could have started
        // the request.
        stopRefreshLoadmore();
        switch (requestType) {
            case 17014:
                if(msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UserListResp resp = (UserListResp)msg.getObj();
                    List<FinUserBean> userListResps = resp.data;
                    // Page 0 means a first load or a refresh, so old rows are dropped first; a
                    // refresh after three pages leaves only the new first page.
                    if(pageSize==0){
                        userList.clear();
                    }
                    userList.addAll(userListResps);
                    userListAdapter.notifyDataSetChanged();
                } else {
                    // The guard keeps the index from going below 0 when the first page fails.
                    if (pageSize > 0) {
                        pageSize -= 1;
                    }
                    if (msg != null) {
                        T.ss(msg.getStr());
                    }
                }
                // Visibility depends on the whole list, so a failed load-more with rows already
                // shown keeps the list visible.
                if (userList!= null && userList.size() > 0){
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    smartRefreshLayout.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void work4Error(int reqType) {
        // A request that failed without a reply (e.g. no network) rolls the page back as well.
        dismissProgressDialog();
        stopRefreshLoadmore();
        // Same floor at 0 as in onResultHandler.
        if (pageSize > 0) {
            pageSize -= 1;
        }
    }

    private void stopRefreshLoadmore() {
        // Both finishers are called no matter which gesture started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();

    }

}
