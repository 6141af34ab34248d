/*
 * Shows a paged list of flash news from one fixed channel in a RecyclerView inside a
 * pull-to-refresh layout. The first page is requested as soon as the view is built. A pull-down
 * asks again with action 1 and cursor 0, while a load-more sends action 0 with the sequence of the
 * last shown item. onResultHandler reads the action field to decide whether to clear the list
 * before appending, and it shows the reload icon while the list is empty.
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

public class NewFlashFragment extends LFragment implements OnRefreshLoadmoreListener {
    private NewsLikeHandler newsLikeHandler;

    private SmartRefreshLayout smartRefreshLayout;
    private ProgressBar pbLoading;//加载中
    private RecyclerView listView;
    private ImageView ivNewsReload;
    /**
     * 1 means refresh and 0 load more. onResultHandler reads it again, so it must still hold the
     * value of the request being answered.
     */
    private int action = 1;
    private long lastRecordDate = 0;//快讯时间戳。
    private String flashChannelId = "2636001ca9a14809b96fca21a876eb1b";//快讯频道id
    private List<NewsFlashBean> flashLists = new ArrayList<>();
    private FlashRecycleAdapter flashRecycleAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_flash, container, false);
        initView(view);
        doHttp(action, lastRecordDate);
        return view;
    }

    private void initView(View view) {
        newsLikeHandler = new NewsLikeHandler(this);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        listView = (RecyclerView) view.findViewById(R.id.list_view);
        ivNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
        pbLoading = (ProgressBar) view.findViewById(R.id.news_loading);
        // The adapter is built over flashLists itself, so the list is changed in place and only
        // notified, never replaced.
        flashRecycleAdapter = new FlashRecycleAdapter(getActivity(), flashLists);
        listView.setAdapter(flashRecycleAdapter);
        listView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        action = 0;
        if (flashLists != null && flashLists.size() > 0) {
            // If the list is empty the previous cursor is kept, which is 0 after a refresh.
            lastRecordDate = flashLists.get(flashLists.size() - 1).getSequence();
        }
        doHttp(action, lastRecordDate);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        action = 1;
        lastRecordDate = 0L;
        doHttp(action, lastRecordDate);
    }

    @Override
    public void reloadData() {

    }

    private void doHttp(int action, long lastRecordDate) {
        String json = JsonUtils.toJson(new NewFlashReq(action, lastRecordDate, flashChannelId));
        Log.e("tag", json);
        newsLikeHandler.request(new LReqEntity(Common.URL_QUERYNEWSLISTSORT, null, json), NewsLikeHandler.QUERYRECOMFLASH);
    }


    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        // Both indicators finish on every reply, whichever gesture started the request.
        pbLoading.setVisibility(View.GONE);
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
        super.onResultHandler(msg, requestCode);
        if (requestCode == NewsLikeHandler.QUERYRECOMFLASH) {
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                List<NewsFlashBean> beans = ((NewFlashListResp) msg.getObj()).data;
                if (beans != null && beans.size() > 0) {
                    if (action == 1) {
                        flashLists.clear();
                        flashRecycleAdapter.notifyDataSetChanged();
                    }
                    flashLists.addAll(beans);
                    // The range starts at the old size: 20 shown items plus a reply of 10 inserts
                    // 10 items at position 20, and after a refresh clear it is 0.
                    flashRecycleAdapter.notifyItemRangeInserted(flashLists.size() - beans.size(), beans.size());
                } else {
                    T.ss(msg.getStr());
                }
            } else {
                T.ss(msg.getStr());

            }
            if (flashLists.size() > 0) {
                ivNewsReload.setVisibility(View.GONE);
            } else {
                ivNewsReload.setVisibility(View.VISIBLE);

            }
        }

    }
}
