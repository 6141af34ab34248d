/*
 * Shows one of two app lists, chosen by the "type" extra: "hot" loads the popular list,
 * "collection" loads the user's saved list, and any other value closes the screen. Each list is
 * fetched through FindHandler with a request code that comes back as the what argument of
 * onResultHandler. That handler copies the reply into the backing list the adapter was built over.
 * Pull-to-refresh and load-more both re-run the same full query. Tapping a row routes by the
 * item's type either to an introduction screen or, after a confirmation dialog, to a web view.
 */
package com.bradavik.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.NavigationList;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.FindHandler;
import com.cyrevan.http.response.NavigationListAppResp;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.FindMoreAdapter;
import com.bradavik.adapter.UpChainAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class FindMoreActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener, OnRefreshLoadmoreListener {
    private ImageView cancel;
    private LSharePreference sp;
    private SmartRefreshLayout smart_refresh_layout;
    private FindHandler findHandler;
    private RecyclerView recycle_view;
    private FindMoreAdapter adapter;
    /**
     * Backing list for "collection" mode; the adapter holds this same instance, so replies are
     * written into it rather than replacing it.
     */
    private List<NavigationList> collectionList = new ArrayList<>();
    private List<NavigationList> isCollectionList = new ArrayList<>();
    /**
     * Backing list for "hot" mode, shared with the adapter in the same way as collectionList.
     */
    private List<NavigationList> hotList = new ArrayList<>();
    private String type; //hot:热门APP  collection:我的收藏
    private TextView tv_title;
    /**
     * Callers must pass "hot" or "collection" for the screen to stay open, since initView compares
     * type against those two strings.
     */
    public static void start(Context context, String type){
        Intent starter = new Intent(context, FindMoreActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_more);
        initView();
    }

    private void initView() {
        findHandler = new FindHandler(this);
        findHandler.setOnErroListener(this);
        // onHttp picks its request from type, so type has to be read before onHttp is called.
        type = getIntent().getStringExtra("type");
        onHttp();
        cancel = findViewById(R.id.cancel);
        tv_title = findViewById(R.id.tv_title);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        recycle_view = findViewById(R.id.recycle_view);

        smart_refresh_layout.setOnRefreshLoadmoreListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives the list object that onResultHandler later fills, which is what
        // lets notifyDataSetChanged show the new rows.
        if(type.equals("hot")){
            tv_title.setText("热门APP");
            adapter = new FindMoreAdapter(hotList,this);
        }else if(type.equals("collection")){
            tv_title.setText("我的收藏");
            adapter = new FindMoreAdapter(collectionList,this);
        }else {
            finish();
        }

        recycle_view.setAdapter(adapter);

        cancel.setOnClickListener(this);

        adapter.setOnItemListener(new UpChainAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                NavigationList navigationList=new NavigationList();
                // The position indexes the same list the adapter was built over, so the tapped row
                // and the item line up.
                if(type.equals("hot")){
                    navigationList = hotList.get(position);
                }else if(type.equals("collection")){
                    navigationList = collectionList.get(position);
                }
                toNavigation(navigationList);
            }
        });
    }

    /**
     * Routes by the item's own type field, which is separate from the screen's mode: 0 opens
     * PlatformIntroductionActivity, 1 shows the third-party confirmation dialog, and any other
     * value does nothing.
     */
    private void toNavigation(NavigationList navigationList) {
        if(navigationList!=null){
            int type = navigationList.getType();
            if(type==0){
                PlatformIntroductionActivity.start(FindMoreActivity.this,navigationList);
            }else if(type==1){
                showDebitedJf(navigationList.getName(),navigationList.getLinkUrl(),navigationList.getId());
            }
        }
    }

    /**
     * Each mode sends a different URL and request code, 99005 for hot and 99002 for collection,
     * and those codes select the branch taken in onResultHandler.
     */
    private void onHttp() {
        if(type.equals("hot")){
            navigationHotHttp();
        }else if(type.equals("collection")){
            navigationCollectionHttp();
        }
    }

    /**
     * 查询我的收藏列表
     */
    private void navigationCollectionHttp() {
        CommonRequest commonRequest = new CommonRequest();
        // Both queries send an empty CommonRequest serialized to JSON as the request body.
        String json = JsonUtils.toJson(commonRequest).toString();
        LReqEntity lReqEntity = new LReqEntity(Common.URL_QUERYMYCOLLECTIONLIST, null, json);
        findHandler.request(lReqEntity,99002);
    }

    /**
     * 查询热门app
     */
    private void navigationHotHttp() {
        CommonRequest commonRequest = new CommonRequest();
        String json = JsonUtils.toJson(commonRequest).toString();
        LReqEntity lReqEntity = new LReqEntity(Common.URL_QUERYNAVIGATIONLISTAPP, null, json);
        findHandler.request(lReqEntity,99005);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more does not page; it re-sends the same full query, and the reply replaces the
        // list contents.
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
        if (v.getId() == R.id.cancel) {//返回
            finish();
        }
    }

    /**
     * 消息回调
     */
    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        dismissProgressDialog();
        // Both the refresh and the load-more indicators are finished for every reply, whichever
        // gesture started the request.
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        switch (what) {
            case 99005:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NavigationListAppResp navigationListAppResp = (NavigationListAppResp) msg.getObj();
                    List<NavigationList> data = navigationListAppResp.data;
                    // The hot list keeps its previous rows when the reply has no data: a null or
                    // empty list skips the clear, so 5 items already shown stay on screen.
                    if(data!=null&&data.size()>0){
                        hotList.clear();
                        hotList.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 99002:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NavigationListAppResp navigationListAppResp = (NavigationListAppResp) msg.getObj();
                    List<NavigationList> data = navigationListAppResp.data;
                    // The collection list is cleared first, so a successful reply with null or
                    // empty data leaves 0 rows, unlike the hot branch.
                    collectionList.clear();
                    if(data!=null){
                        collectionList.addAll(data);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void work4Error(int what) {
        // Only the progress dialog is dismissed here; the list keeps its current contents.
        dismissProgressDialog();
    }

    /**
     * Shows a two-button prompt naming the app. The confirm button passes url, title and id as
     * extras to PlatWebViewActivity, and the cancel button only closes the dialog.
     */
    protected void showDebitedJf(String appName, String appUrl,String appId) {
        PromptDialog.Builder builder = new  PromptDialog.Builder(this);
        builder.setTitle("您将进入第三方APP“" + appName + "”")
                .setTitleSize(18)
                .setViewStyle(4)
                .setTitleColor(getResources().getColor(R.color.color_33))
                .setMessage("注意：您将进入到第三方APP“" + appName + "”。请仔细阅读第三方APP的用户协议和隐私政策，“" + appName + "”将恢复对APP上的所有操作和使用承担全部责任。")
                .setMessageColor(getResources().getColor(R.color.color_99))
                .setMessageSize(14)
                .setButton2("我明白了", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the web view starts, so returning to this
                        // screen shows the list without the prompt.
                        Intent intent = new Intent(FindMoreActivity.this, PlatWebViewActivity.class);
                        intent.putExtra("url", appUrl);
                        intent.putExtra("title", appName);
                        intent.putExtra("id", appId);
                        startActivity(intent);
                    }
                })
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
