/*
 * Shows the navigation entries for one upChain value and opens an entry either as an in-app
 * introduction or, after a warning dialog, in a web view. doHttp sends that value as task 9907,
 * and onResultHandler replaces the whole list with each non-empty reply. Refresh, load-more,
 * onResume and refresh() therefore all fetch the same complete list again. initView reads upChain
 * from the arguments, so the view must be built before the first request.
 */
package com.finance.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.NavigationList;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.FindHandler;
import com.cyrevan.http.request.QueryNavByUpChainReq;
import com.cyrevan.http.response.NavigationListAppResp;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.activity.PlatWebViewActivity;
import com.bradavik.activity.PlatformIntroductionActivity;
import com.bradavik.adapter.UpChainAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class UpChainFragment extends LFragment implements MHandler.OnErroListener, OnRefreshLoadmoreListener {

    private FindHandler findHandler;
    private List<NavigationList> upChainBeans = new ArrayList<>();
    private UpChainAdapter adapter;
    private RecyclerView recycle_view;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * The filter sent with every request, read once from the arguments in initView.
     */
    private String upChain;
    private List<NavigationList> isCollectionList = new ArrayList<>();

    /**
     * Passes upChain through the arguments so that initView can read it when the view is built.
     */
    public static UpChainFragment getInstance(String upChain) {
        UpChainFragment fragment = new UpChainFragment();
        Bundle args = new Bundle();
        args.putString("upChain", upChain);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upchain, container, false);
        initView(view);
        findHandler = new FindHandler(this);
        doHttp();
        return view;
    }

    private int pageSize = 10;
    private int pageNo = 1;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so returning from the introduction or web view screen
        // shows the latest list.
        doHttp();
    }

    private void doHttp() {
        // Null until the view is built, so a call before onCreateView sends nothing.
        if (findHandler != null) {
            QueryNavByUpChainReq req = new QueryNavByUpChainReq(upChain);
            findHandler.request(
                    new LReqEntity(Common.URL_QUERYNAVIGATIONLISTBYUPCHAIN, null,
                            JsonUtils.toJson(req).toString()
                    ), 9907);
        }
    }

    private void initView(View view) {
        findHandler = new FindHandler(this);
        findHandler.setOnErroListener(this);
        upChain = getArguments().getString("upChain");

        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        recycle_view = view.findViewById(R.id.recycle_view);
        smart_refresh_layout.setOnRefreshLoadmoreListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UpChainAdapter(upChainBeans, getActivity());
        recycle_view.setAdapter(adapter);
        adapter.setOnItemListener(new UpChainAdapter.OnItemListener() {
            // position comes from the adapter and indexes the same list the adapter was built
            // over.
            @Override
            public void onItemClick(int position) {
                //去详情
                toNavigation(upChainBeans.get(position));
            }
        });
    }

    private void toNavigation(NavigationList navigation) {
        if (navigation != null) {
            // Type 0 opens the in-app introduction, and type 1 asks for confirmation before the
            // web view; any other type does nothing.
            switch (navigation.getType()) {
                case 0:
                    //跳转到自己平台的页面
                    PlatformIntroductionActivity.start(getActivity(), navigation);
                    break;
                case 1:
                    showDebitedJf(navigation.getName(), navigation.getLinkUrl(), navigation.getId());
                    break;
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void work4Error(int errCode) {

    }

    @Override
    public void onResultHandler(LMessage result, int taskId) {
        super.onResultHandler(result, taskId);
        dismissProgressDialog();
        // Both indicators are finished on any reply, since refresh and load-more send the same
        // request.
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        switch (taskId) {
            case 9907:
                if (result != null && result.getObj() != null && result.getArg1() == 0) {
                    NavigationListAppResp resp = (NavigationListAppResp) result.getObj();
                    List<NavigationList> navigationLists = resp.data;
                    // An empty or failed reply leaves the previous list on screen. A non-empty
                    // reply replaces it entirely, so load-more never appends.
                    if (navigationLists != null && navigationLists.size() > 0) {
                        upChainBeans.clear();
                        upChainBeans.addAll(navigationLists);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        doHttp();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        doHttp();
    }

    public void refresh() {
        doHttp();
    }


    /**
     * The title appears in the dialog text. Together with url and id, it is passed to
     * PlatWebViewActivity only when the confirming button is pressed; the cancel button just
     * closes the dialog.
     */
    protected void showDebitedJf(String title, String url, String id) {
        new PromptDialog.Builder(getActivity())
                .setTitle("您将进入第三方APP“" + title + "”").setTitleSize(18).setViewStyle(4).setTitleColor(getResources().getColor(R.color.color_33))
                .setMessage("注意：您将进入到第三方APP“" + title + "”。请仔细阅读第三方APP的用户协议和隐私政策，“" + title + "”将恢复对APP上的所有操作和使用承担全部责任。")
                .setMessageColor(getResources().getColor(R.color.color_99)).setMessageSize(14)
                .setButton2("我明白了", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int witch) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), PlatWebViewActivity.class);
                        // The extras keys url, title and id are what the web view screen receives
                        // from this fragment.
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                }).setButton1("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int witch) {
                dialog.dismiss();
            }
        }).show();
    }

}
