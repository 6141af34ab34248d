/*
 * Shows a news-flash list in a RecyclerView with pull-to-refresh and load-more, fetched from the
 * server through a NewsLikeHandler. The action field tells onResultHandler what to do with a page:
 * 1 replaces the list and 0 appends to it, and each gesture handler sets action before calling
 * doHttp. Load-more takes its cursor from the sequence of the last shown item. After each
 * response, a reload image is shown when the list is empty.
 */
package com.bradavik.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.fragment.LFragment;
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
import com.bradavik.adapter.FlashRecycleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class PlatformNewFragment extends LFragment implements OnRefreshLoadmoreListener {

    private RecyclerView listView;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView ivNewsReload;
    private ProgressBar pbLoading;

    private FlashRecycleAdapter flashRecycleAdapter;
    private NewsLikeHandler newsLikeHandler;

    /**
     * Read by onResultHandler rather than passed with the response, so it must be set before
     * doHttp is called. 1 means replace and 0 means append.
     */
    private int action = 1;
    private long lastRecordDate = 0;
    /**
     * Sent unchanged in every request built by doHttp.
     */
    private String flashChannelId = "2636001ca9a14809b96fca21a876eb1b";

    private List<NewsFlashBean> flashLists = new ArrayList<>();

    String sourcePlatId = "";

    /**
     * Passes the id through the arguments bundle, and initView reads it back with "" as the
     * default.
     */
    public static PlatformNewFragment getInstance(String sourceId) {
        PlatformNewFragment fragment = new PlatformNewFragment();
        Bundle args = new Bundle();
        args.putString("sourcePlatId", sourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_plat, container, false);
        initView(view);
        //初始化数据
        doHttp(action, lastRecordDate);
        return view;
    }

    private void initView(View view) {

        if (getArguments() != null) {
            sourcePlatId = getArguments().getString("sourcePlatId", "");
        }

        // 监听
        newsLikeHandler = new NewsLikeHandler(this);
        //数据
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        listView = (RecyclerView) view.findViewById(R.id.list_view);
        ivNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
        pbLoading = (ProgressBar) view.findViewById(R.id.news_loading);
        flashRecycleAdapter = new FlashRecycleAdapter(getActivity(), flashLists);
        listView.setAdapter(flashRecycleAdapter);
        listView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        action = 0;
        // The cursor comes from the last shown item. With an empty list, the previous value is
        // kept.
        if (null != flashLists && flashLists.size() > 0) {
            lastRecordDate = flashLists.get(flashLists.size() - 1).getSequence();
        }
        doHttp(action, lastRecordDate);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        action = 1;
        // Cursor 0 asks the server for the newest records.
        lastRecordDate = 0L;
        doHttp(action, lastRecordDate);
    }

    private void doHttp(int action, long newsKey) {
        NewFlashReq req = new NewFlashReq(action, newsKey, flashChannelId);
        String json = JsonUtils.toJson(req);
        // Logs the request body at error level.
        Log.e("tag", json);
        LReqEntity entity = new LReqEntity(Common.URL_QUERYNEWSLISTSORT, null, json);
        newsLikeHandler.request(entity, NewsLikeHandler.QUERYRECOMFLASH);
    }

    @Override
    public void onResultHandler(LMessage msg, int flag) {
        // The progress bar and both refresh animations are reset before the flag is examined, so
        // they stop whatever the result.
        pbLoading.setVisibility(View.GONE);
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
        super.onResultHandler(msg, flag);
        switch (flag) {
            case NewsLikeHandler.QUERYRECOMFLASH:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NewFlashListResp flashListResp = (NewFlashListResp) msg.getObj();
                    List<NewsFlashBean> newsFlashBeans = flashListResp.data;
                    if (null != newsFlashBeans && newsFlashBeans.size() > 0) {
                        // The clear and its notify run only when the new page has items, so an
                        // empty refresh result keeps the old list on screen.
                        if (action == 1) {
                            flashLists.clear();
                            flashRecycleAdapter.notifyDataSetChanged();
                        }
                        flashLists.addAll(newsFlashBeans);
                        // The inserted range starts at the old size. For example, 20 items plus a
                        // page of 10 gives a size of 30, so the insert starts at 30 − 10 = 20 with
                        // a count of 10.
                        flashRecycleAdapter.notifyItemRangeInserted(flashLists.size() - newsFlashBeans.size(), newsFlashBeans.size());
                    } else {

                        // An empty page passes the message text to T.ss.
                        T.ss(msg.getStr());
                    }
                } else if (msg != null) {

                    T.ss(msg.getStr());
                }
                // The reload image is shown only while nothing is listed, including after a failed
                // first load.
                if (flashLists.size() > 0) {
                    ivNewsReload.setVisibility(View.GONE);
                } else {
                    ivNewsReload.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

}
