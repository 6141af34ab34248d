/*
 * Shows the user's private messages in a pull-to-refresh, load-more list, fetched from the server
 * one page at a time. onCreateView sets up the list and a NotifycationHandler, marks the fragment
 * prepared, and calls lazyLoad, which sends the first request only when the fragment is visible
 * and no rows are loaded yet. doHttp posts the stored user id together with the seqence cursor.
 * onResultHandler handles replies tagged SYSTEM_NOTIFY_PRIVATE_MSG: it restarts the rows when the
 * cursor is 0, appends the page, and moves the cursor to the last item's sequence. onRefresh
 * resets the cursor before requesting, while onLoadMore sends it unchanged.
 */
package com.cyrevan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.PersonalCenterBoomReq;
import com.cyrevan.http.response.PersonalPrivateMsgResp;
import com.cyrevan.ui.adapter.PersonalCenterPrivateMsgAdapter;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalPrivateMsgFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener{

    private XListView mListView;
    private PersonalCenterPrivateMsgAdapter boomAdapter;

    /**面板是否已经准备 */
    private boolean isPrepared = false;
    /**
     * Paging cursor sent with every request. A value of 0 asks for a fresh first page; otherwise
     * it holds the sequence of the last item received.
     */
    private long seqence = 0;

    /**
     * Holds the rows of all loaded pages. setData passes this same list instance to the adapter.
     */
    private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
    NotifycationHandler mNotifyHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sysytem_notify, container, false);
        initView(view);
        initData();
        // Must be set before lazyLoad, because lazyLoad returns early while isPrepared is false;
        // isVisible is inherited from LFragment.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.mListView);
        addPullLoad2XListView(mListView);
    }

    protected void addPullLoad2XListView(XListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    private void initData() {
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Fetches only while nothing is loaded, so the list is not reloaded each time the fragment
        // becomes visible again.
        if(boomList == null || boomList.size() == 0){
            doHttp(4006);
        }
    }

    /**
     * 网络请求
     */
    private void doHttp(int requestCode){
        showProgressDialog("加载中...");
        if(requestCode == 4006){
            // The request body is the JSON form of the user id read from shared preferences plus
            // the current cursor.
            PersonalCenterBoomReq boomReq = new PersonalCenterBoomReq(LSharePreference.getInstance(mActivity).getString("user_id"), seqence);
            String entity = JsonUtils.toJson(boomReq).toString();
            mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_PRIVATE_MSG, null,entity), NotifycationHandler.SYSTEM_NOTIFY_PRIVATE_MSG);
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        dismissProgressDialog();
        // Both list animations are stopped on every reply, because refresh and load-more share
        // this single result path.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        if(requestCode == NotifycationHandler.SYSTEM_NOTIFY_PRIVATE_MSG){
            if(null != msg && msg.getObj() != null && msg.getArg1() == 0){
                PersonalPrivateMsgResp  resp = (PersonalPrivateMsgResp) msg.getObj();
                List<BoomEntity> resList = resp.getData().getUserPrivateMessages();
                // A cursor of 0 means a first load or a refresh, so old rows are dropped before
                // the page is appended. Example: after pages ending at 20 and 40, onRefresh sets 0
                // and the reply replaces all rows.
                if(0 == seqence){
                    boomList.clear();
                }
                // An empty page adds nothing and leaves the cursor unchanged.
                if(null != resList && !resList.isEmpty()){
                    // The cursor advances to the sequence of the page's last item; a null sequence
                    // keeps the previous cursor.
                    Long seq = resList.get(resList.size() - 1).getSeqence();
                    if (seq != null) {
                        seqence = seq;
                    }
                    boomList.addAll(resList);
                }
                // Runs even for an empty page, so a refresh that returns nothing still clears the
                // rows on screen.
                setData(boomList);
            }else{
                T.ss(msg.getStr());
            }
            // The list is only ever made visible here, and only once it holds at least one row.
            if(boomList != null && boomList.size() != 0){
                mListView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The first call creates the adapter around the given list. Later calls hand the list to the
     * adapter's inner getAdapter() and notify it of the change.
     */
    private void setData(List<BoomEntity> boomList){
        if (boomAdapter == null) {
            boomAdapter = new PersonalCenterPrivateMsgAdapter(mActivity, boomList,0);
            mListView.setAdapter(boomAdapter);
        } else {
            boomAdapter.getAdapter().setList(boomList);
            boomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Setting the cursor to 0 makes onResultHandler treat the reply as a new first page.
        seqence = 0l;
        doHttp(4006);
    }

    @Override
    public void onLoadMore() {
        // Keeps the current cursor, so the reply is appended after the rows already shown.
        doHttp(4006);
    }

    @Override
    public void work4Error(int requestCode) {
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void reloadData() {

    }


}
