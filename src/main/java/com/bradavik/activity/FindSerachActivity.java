/*
 * Searches apps by the text in the search field and lists the matches. doHttp trims the field,
 * wraps the text in QuerySerachReq and sends it through FindHandler with request code 99001.
 * onResultHandler then replaces the contents of searchList, the list the adapter was built over. A
 * query runs once on create with whatever the field holds, on the keyboard search action with a
 * progress dialog, and on refresh or load-more without one. Tapping a result routes by its type to
 * an introduction screen or, after a confirmation dialog, to a web view.
 */
package com.bradavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NavigationList;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.FindHandler;
import com.cyrevan.http.request.QuerySerachReq;
import com.cyrevan.http.response.NavigationListAppResp;
import com.cyrevan.ui.custom.ClearEditText;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.FindSerachAdapter;
import com.bradavik.adapter.UpChainAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class FindSerachActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener, OnRefreshLoadmoreListener {
    private ImageView cancel;
    private LSharePreference sp;
    private SmartRefreshLayout smart_refresh_layout;
    private FindHandler findHandler;
    private RecyclerView recycle_view;
    private FindSerachAdapter adapter;
    /**
     * The adapter is built over this instance, so replies must clear and refill it rather than
     * assign a new list.
     */
    private List<NavigationList> searchList = new ArrayList<>();
    private List<NavigationList> isCollectionList = new ArrayList<>();
    private ClearEditText searchInfo;
    private LinearLayout searchInput;
    /**
     * Holds the text sent by the latest doHttp call and is overwritten on every request.
     */
    private String searchContent="";

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_serach);
        initView();
        // doHttp runs after initView because it reads searchInfo and needs findHandler. No
        // progress dialog is passed, so the first load shows no spinner.
        doHttp(false);
    }

    private void initView() {
        findHandler = new FindHandler(this);
        findHandler.setOnErroListener(this);
        cancel = findViewById(R.id.cancel);
        searchInfo = findViewById(R.id.search_info);
        searchInfo.addTextChangedListener(new MyEditTextChangeListener());
        searchInput = findViewById(R.id.search_input);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        recycle_view = findViewById(R.id.recycle_view);

        smart_refresh_layout.setOnRefreshLoadmoreListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));

        adapter = new FindSerachAdapter(searchList,this);

        recycle_view.setAdapter(adapter);

        cancel.setOnClickListener(this);

        searchInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH starts a search, with the progress dialog shown. The
                // listener returns true for every action, so each editor action is consumed here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doHttp(true);
                }
                return true;
            }
        });

        adapter.setOnItemListener(new UpChainAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes searchList directly, because the adapter renders that same
                // list.
                NavigationList navigationList= searchList.get(position);
                toNavigation(navigationList);
            }
        });
    }

    /**
     * Routes by the item's type: 0 opens PlatformIntroductionActivity, 1 opens the third-party
     * confirmation dialog, and any other value is ignored.
     */
    private void toNavigation(NavigationList navigationList) {
        if(navigationList!=null){
            int type = navigationList.getType();
            if(type==0){
                PlatformIntroductionActivity.start(FindSerachActivity.this,navigationList);
            }else if(type==1){
                showDebitedJf(navigationList.getName(),navigationList.getLinkUrl(),navigationList.getId());
            }
        }
    }

    /**
     * 查询app
     */
    private void doHttp(boolean showProgressDialog) {
        // The text is read again on each call, so refresh and load-more repeat the query with what
        // is in the field now, not with the last submitted term.
        searchContent = getSearchText();
        if(showProgressDialog){
            showProgressDialog("正在搜索");
        }
        if(findHandler!=null){
            QuerySerachReq querySerachReq = new QuerySerachReq(searchContent);
            String json = JsonUtils.toJson(querySerachReq).toString();
            LReqEntity lReqEntity = new LReqEntity(Common.URL_SEARCHNAVIGATIONLIST, null, json);
            findHandler.request(lReqEntity,99001);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more does not fetch a next page; it re-runs the same search, and the reply replaces
        // all rows.
        doHttp(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        doHttp(false);
    }

    public void refresh() {
        doHttp(false);
    }

    public String getSearchText() {
        // Because of the trim, an entry made only of spaces is sent as an empty query, the same as
        // an empty field.
        return searchInfo.getText().toString().trim();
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
        // Each reply dismisses the dialog and ends both the refresh and load-more indicators,
        // whichever one started the request.
        dismissProgressDialog();
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        switch (what) {
            case 99001:
                // The "no data" toast appears when the message, its object or arg1 check
                // fails. A successful reply with an empty list also shows it and clears the old
                // results.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NavigationListAppResp navigationListAppResp = (NavigationListAppResp) msg.getObj();
                    List<NavigationList> data = navigationListAppResp.data;
                    searchList.clear();
                    if(data!=null&&data.size()>0){
                        searchList.addAll(data);
                    }else{
                        T.ss("暂无相关数据");
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    //列表没有数据的提示
                    T.ss("暂无相关数据");
                }
                break;
        }
    }

    @Override
    public void work4Error(int what) {
        // A network error shows a toast and dismisses the dialog; the list keeps its current rows.
        T.ss("网络加载异常");
        dismissProgressDialog();
    }

    /**
     * All three callbacks are empty, so editing the text alone sends no request. Searches come
     * only from create, the keyboard action, refresh or load-more.
     */
    public class MyEditTextChangeListener implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }
    }

    /**
     * Same prompt flow as the list screen: confirm passes url, title and id to
     * PlatWebViewActivity, and cancel only closes the dialog.
     */
    protected void showDebitedJf(String appName, String appUrl, String appId) {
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
                        Intent intent = new Intent(FindSerachActivity.this, PlatWebViewActivity.class);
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
