/*
 * Shows a list of entries fetched from Common.URL_GETWAY in a RecyclerView inside a
 * pull-to-refresh layout. onLCreate sets the layout and title bar, then initView creates the
 * FindHandler, sends the first request and connects the list to its adapter. Refresh, load-more
 * and refresh() all send the same request. onResultHandler stops both loading indicators and, when
 * the response succeeds with a non-empty list, replaces the contents of the list the adapter
 * holds.
 */
package com.bradavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.GetWayBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.FindHandler;
import com.cyrevan.http.response.GetWayBeanResp;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.GetWayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class HowCollectActivity extends LActivity implements MHandler.OnErroListener, OnRefreshLoadmoreListener {


    private GetWayAdapter getWayAdapter;
    private FindHandler findHandler;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recycle_view;

    /**
     * The adapter receives this same list object in initView, so results are copied into it with
     * clear/addAll rather than assigned to the field; a new list would leave the adapter showing
     * the old one.
     */
    private List<GetWayBean.Content> getWayList = new ArrayList<>();

    /**
     * Launches this screen from any Context; no extras are passed or read.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,HowCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_how_collect);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("如何收藏APP？");
        titleBar.initLeftBtn(null, R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        findHandler = new FindHandler(this);
        findHandler.setOnErroListener(this);

        onHttp();

        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        recycle_view = findViewById(R.id.recycle_view);

        smart_refresh_layout.setOnRefreshLoadmoreListener(this);

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(layoutManager);

        getWayAdapter = new GetWayAdapter(getWayList, HowCollectActivity.this);
        //加载适配器
        recycle_view.setAdapter(getWayAdapter);
    }



    /**
     * Serializes an empty CommonRequest to JSON and posts it to URL_GETWAY under request code
     * 9909, the code onResultHandler switches on.
     */
    private void onHttp(){
        CommonRequest request = new CommonRequest();
        Object json = JsonUtils.toJson(request);
        String js = json.toString();
        findHandler.request(new LReqEntity(Common.URL_GETWAY,null,js),
                9909);
    }

    @Override
    public void onResultHandler(LMessage msg, int httpCode) {
        super.onResultHandler(msg, httpCode);
        dismissProgressDialog();
        // Both indicators are finished on every result, so whichever gesture started the request,
        // refresh or load-more, stops spinning.
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        switch (httpCode) {
            case 9909:
                // arg1 of 0 is the success signal; any other value, or a missing message or
                // object, leaves the list untouched.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    GetWayBeanResp resp = (GetWayBeanResp) msg.getObj();
                    List<GetWayBean.Content> list = resp.data.getContent();
                    // A null or empty result keeps the entries already shown instead of blanking
                    // the list.
                    if(list != null && list.size()>0){
                        getWayList.clear();
                        getWayList.addAll(list);
                        getWayAdapter.notifyDataSetChanged();
                    }
                } else {
                    return;
                }
                break;
        }
    }

    @Override
    public void work4Error(int reqCode) {
        // Error callback set through setOnErroListener in initView; it only hides the progress
        // dialog.
        dismissProgressDialog();
    }

    /**
     * Load-more sends the unpaged request again, and the result replaces the whole list rather
     * than appending to it.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        onHttp();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onHttp();
    }

    /**
     * Public entry point that re-fetches the list the same way a pull-to-refresh does.
     */
    public void refresh() {
        onHttp();
    }

}
