/*
 * Shows paged search results in a pull-to-refresh XListView. A sticky EventBus event with tag 24
 * or 25 starts a fresh search from page 1; pulling down reloads page 1 and pulling up requests the
 * next page. Each request reads the keyword from the host InsSerachActivity and posts a SerachReq
 * through NewsHandler; results arrive in onResultHandler and reported errors in work4Error. pageNo
 * is set before each request and moved back when a later page cannot be requested or fails, and
 * boomList accumulates every page loaded so far.
 */
package com.bradavik.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.SerachReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.activity.InsSerachActivity;
import com.bradavik.adapter.ComunityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SerachContentFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener {

    private XListView mListView;
    /**
     * Holds every page loaded for the current keyword: page 1 results replace it and later pages
     * are appended.
     */
    private List<BoomEntity> boomList = new ArrayList<>();
    private NewsHandler newsHandler;
    private ComunityAdapter adapter;
    private TextView tv_enpty;
    /**
     * 1-based page number sent with each request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String keyWord = "";
    private String channelId = "";
    private String classificId = "";
    private String sourcePlatId = "";
    private String searchScope = "2";
    public static final String BROADCAST_CHANNGE_SERACH = "broadcast_channge_serach";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serach_content, container, false);
        initView(view);
        registerReceiver();
        return view;
    }

    private void initView(View view) {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        mListView = view.findViewById(R.id.mListView);
        tv_enpty = view.findViewById(R.id.tv_enpty);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // Guarded because onCreateView can run again while the fragment is still registered; the
        // registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        doHttp(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; doHttp, onResultHandler and work4Error move it back when
        // the request is not made or fails.
        pageNo = pageNo + 1;
        doHttp(false);
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true)
    public void onEvent(EventBusEntity entity) {
        if (entity.getTag() == 24) {
            refreshSerach();
        } else if (entity.getTag() == 25) {
            refreshSerach();
        }
    }

    private void refreshSerach() {
        pageNo = 1;
        // The list is cleared and both views hidden until the answer decides between the list and
        // the empty text.
        boomList.clear();
        mListView.setVisibility(View.GONE);
        tv_enpty.setVisibility(View.GONE);
        doHttp(true);
    }


    public void doHttp(boolean isDialog) {
        // Requires the host activity to be InsSerachActivity; the cast throws for any other host.
        keyWord = ((InsSerachActivity) getActivity()).getSearchText();
        if (TextUtils.isEmpty(keyWord)) {
            T.ss("请输入搜索内容");
            // A load-more has raised pageNo to 3; with no keyword it goes back to 2, so the next
            // attempt asks for page 3 again.
            if (pageNo > 1) {
                pageNo--;
            }
            return;
        }
        if (isDialog) {
            showProgressDialog("正在搜索");
        }
        // The page number and page size are sent as strings.
        SerachReq mSerachReq = new SerachReq(keyWord, String.valueOf(pageNo), String.valueOf(pageSize), channelId, classificId, sourcePlatId, searchScope);
        String mContent = JsonUtils.toJson(mSerachReq);
        LReqEntity mLReqEntity = new LReqEntity(Common.URL_TIPOFFFILTERCAUGHT, null, mContent);
        newsHandler.request(mLReqEntity, NewsHandler.QUERY_TIPOFFFILTERCAUGHT);
    }

    /**
     * 处理返回的结果
     *
     * @param mLMessage
     * @param what
     */
    @Override
    public void onResultHandler(LMessage mLMessage, int what) {
        super.onResultHandler(mLMessage, what);
        dismissProgressDialog();
        switch (what) {
            case NewsHandler.QUERY_TIPOFFFILTERCAUGHT:
                // Success needs a message, an object and arg1 0. A non-empty page 1 replaces the
                // list and later pages are appended; an empty result changes neither the list nor
                // pageNo.
                if (mLMessage != null && mLMessage.getObj() != null && mLMessage.getArg1() == 0) {
                    BoomListResp resp = (BoomListResp) mLMessage.getObj();
                    List<BoomEntity> list = resp.data.getTipoffList();
                    if (list != null && !list.isEmpty()) {
                        if (pageNo == 1) {
                            boomList.clear();
                        }
                        boomList.addAll(list);
                        setData(boomList);
                    }
                } else {
                    if (mLMessage != null) {
                        T.ss(mLMessage.getStr());
                    }
                    // A failed first page empties the list; a failed later page undoes the
                    // increment from onLoadMore.
                    if (pageNo == 1) {
                        boomList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        pageNo--;
                    }
                }
                // Visibility follows the whole accumulated list, not just the latest page.
                if (boomList == null || boomList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    tv_enpty.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    tv_enpty.setVisibility(View.GONE);
                }
                // Both loading indicators are stopped whichever way the request ended.
                mListView.stopLoadMore();
                mListView.stopRefresh();
                break;

        }
    }

    private void setData(List<BoomEntity> list) {
        if (list == null || list.size() == 0) {
            mListView.setVisibility(View.GONE);
            tv_enpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            tv_enpty.setVisibility(View.GONE);
        }
        // The adapter is created once; later calls hand it the list and notify it.
        if (adapter == null) {
            adapter = new ComunityAdapter(getActivity(), list,0,"");
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(list);
            adapter.notifyDataSetChanged();
        }
        // The listener is set again on every call. A tap opens BoomDetailActivity with the tapped
        // item, channelId, type "1" and the position.
        adapter.setOnItemClickListener(new ComunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent mIntent = new Intent(mActivity, BoomDetailActivity.class);
                BoomEntity item = adapter.getItem(position);
                mIntent.putExtra("boom", item);
                mIntent.putExtra("channelId", channelId);
                mIntent.putExtra("type", "1");
                mIntent.putExtra("position", position);
                startActivity(mIntent);
            }
        });
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    /**
     * 错误
     *
     * @param errorCode
     */
    @Override
    public void work4Error(int errorCode) {
        // Error path reported by NewsHandler through setOnErroListener; it mirrors the failure
        // cleanup of onResultHandler: dialog, pageNo rollback and indicators.
        T.ss("网络加载异常");
        dismissProgressDialog();
        if (pageNo > 1) {
            pageNo--;
        }
        // Results already loaded stay visible; the empty text appears only when nothing has been
        // loaded.
        if (boomList.isEmpty()) {
            mListView.setVisibility(View.GONE);
            tv_enpty.setVisibility(View.VISIBLE);
        }
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_CHANNGE_SERACH);
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded registration in initView, so the subscription spans the
        // fragment's whole lifetime rather than a single view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 重新加载数据
     */
    @Override
    public void reloadData() {

    }

    /**
     * 懒加载一次
     */
    @Override
    protected void lazyLoad() {

    }

}
