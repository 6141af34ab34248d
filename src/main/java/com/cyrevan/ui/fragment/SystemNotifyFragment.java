/*
 * Shows system notifications as a paged list in an XListView. The first page loads once the
 * fragment is both built and visible, and pull-up loads more using the last item's sequence value
 * as a cursor. Requests go through a NotifycationHandler, and onResultHandler dispatches on the
 * message type. List results append to the shared mSystemNotifyList, which is cleared when the
 * cursor is 0; delete results remove the bean carried in the request map. Tapping an item opens
 * its detail screen with request code 1, and a bean returned on RESULT_OK is removed from the
 * list. A long press asks for confirmation before a delete is sent.
 */
package com.cyrevan.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.SystemNotifyBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.DelReq;
import com.cyrevan.http.request.SystemNotifyReq;
import com.cyrevan.http.response.SystemNotifyResp;
import com.cyrevan.ui.activity.SystemNotifyDetailActivity;
import com.cyrevan.ui.adapter.SystemNotifyAdapter;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统通知
 */

public class SystemNotifyFragment
    extends LFragment
    implements XListView.IXListViewListener, MHandler.OnErroListener
{
    /**
     * Gates lazyLoad so that a visibility change arriving before onCreateView has found the views
     * does not start a request.
     */
    private boolean isPrepared = false;// 用于判断fragment是否初始化完成

    private XListView mListView;
    private LinearLayout mNoDataLl; // 无数据布局
    private SystemNotifyAdapter mAdapter; // 适配器
    private NotifycationHandler mNotifyHandler;
    /**
     * The one list backing the adapter: setData always passes this same list, so pages are
     * appended to it and deletions are removed from it.
     */
    private List<SystemNotifyBean> mSystemNotifyList = new ArrayList<>();
    /**
     * Paging cursor sent with each list request, where 0 means the first page. After a page whose
     * last item has sequence 120 arrives, the next pull-up sends "120"; onRefresh puts it back to
     * 0.
     */
    private long seqence = 0; // 分页标识
    private ImageView notips;
    private TextView tips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_sysytem_notify, container, false);

        // initView must come first because initData attaches listeners to mListView; isPrepared is
        // set only after both have run.
        initView(v);
        initData();
        isPrepared = true;

        // Handles the fragment already being visible when its view is built; isVisible is kept by
        // the base class.
        lazyLoad();
        return v;
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        mNotifyHandler = new NotifycationHandler(this);
        // The error listener's work4Error only clears the progress dialog and the list's loading
        // states.
        mNotifyHandler.setOnErroListener(this);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> mAdapterView, View mView, int mPosition, long mID)
            {
                // The item is taken from the adapter attached to the view rather than by indexing
                // mSystemNotifyList, and a null item is ignored.
                SystemNotifyBean bean = (SystemNotifyBean) mAdapterView.getAdapter().getItem(mPosition);
                if (bean != null)
                {
                    delNotify(bean);
                }
                // Returning true consumes the long press, so the item click that opens the detail
                // screen does not also fire.
                return true;
            }
        });

		/*注册Item点击监听事件*/
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> mAc, View mV, int mPosition, long mID)
            {

                SystemNotifyBean bean = (SystemNotifyBean) mAc.getAdapter().getItem(mPosition);
                if (bean != null)
                {
                    skip2SystemNotifyDetailActivity(mActivity, bean);
                } else
                {
                    T.ss("系统通知数据有误,稍后重试");
                }
            }
        });

    }


    /**
     * 跳转到系统通知详情
     *
     * @param mActivity 发起跳转的页面
     * @param bean 要查看的通知
     */
    public void skip2SystemNotifyDetailActivity(Context mActivity, SystemNotifyBean bean)
    {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", bean);
        Intent mIntent = new Intent();
        // The detail screen receives the bean under "data" and the caller's class name under
        // "origin_baseActivity".
        mBundle.putString("origin_baseActivity", mActivity.getClass().getName());
        mIntent.putExtras(mBundle);
        mIntent.setClass(mActivity, SystemNotifyDetailActivity.class);
        // Request code 1 is the value onActivityResult checks before removing a returned bean.
        startActivityForResult(mIntent, 1);
    }

    /**
     * 单条删除提示框
     *
     * @param bean 要删除的通知
     */
    protected void delNotify(final SystemNotifyBean bean)
    {
        // The delete is sent only from the confirm button, and the bean is passed on so the
        // response can tell which row to remove.
        new PromptDialog.Builder(mActivity)
                .setTitle("删除本条通知")
                .setTitleSize(17)
                .setTitleColor(0xFFE62525)
                .setButton2("确定", new PromptDialog.OnClickListener()
                {
                    @Override
                    public void onClick(Dialog dialog, int which)
                    {
                        dialog.dismiss();
                        dohttp(4004, bean);
                    }
                })
                .setButton1("取消", new PromptDialog.OnClickListener()
                {
                    @Override
                    public void onClick(Dialog dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initView(View v)
    {
        mListView = (XListView) v.findViewById(R.id.mListView);
        mNoDataLl = (LinearLayout) v.findViewById(R.id.ll_no_data);
        notips = (ImageView) v.findViewById(R.id.notify_notips);
        tips = (TextView) v.findViewById(R.id.tv_no_data_tips);
        changeColor();
        // Turns on both pull-down refresh and pull-up load, with this fragment receiving onRefresh
        // and onLoadMore.
        addPullLoad2XListView(mListView);
    }

    /**
     * 上拉加载下拉刷新的控件添加
     *
     * @param xListView 要添加的控件
     */
    protected void addPullLoad2XListView(XListView xListView)
    {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    @Override
    protected void lazyLoad()
    {
        if (isPrepared && isVisible)
        {
            // Fetches only while the list is empty, so returning to a visible fragment that
            // already has data does not fetch again.
            if (mSystemNotifyList == null || mSystemNotifyList.size() == 0)
            {
                doHttp(4001);
            }
        }
    }

    @Override
    public void reloadData()
    {

    }

    /**
     * 网络请求
     *
     * @param qUERY_SYSTEM_NOTIFY 请求类型
     */
    private void doHttp(int qUERY_SYSTEM_NOTIFY)
    {
        // Every call shows the progress dialog; it is dismissed in onResultHandler or work4Error.
        showProgressDialog("加载中...");
        switch (qUERY_SYSTEM_NOTIFY)
        {
            case 4001:
                // The cursor is sent as a string, with the second field empty, and the reply is
                // tagged SYSTEM_NOTIFY_MSG.
                SystemNotifyReq mReq = new SystemNotifyReq(seqence + "", "");
                String json = JsonUtils.toJson(mReq).toString();
                mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_SYSTEM_NOTICE_LIST, null, json),
                        NotifycationHandler.SYSTEM_NOTIFY_MSG);
                break;
            case 4004:
                DelReq mReq_1 = new DelReq(seqence + "", "");
                String json_1 = JsonUtils.toJson(mReq_1).toString();
                mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, null, json_1),
                        NotifycationHandler.SYSTEM_NOTIFY_DEL);
                break;
        }
    }

    /**
     * 网络请求
     *
     * @param qUERY_SYSTEM_NOTIFY 请求类型
     * @param bean 当前删除的item
     */
    private void dohttp(int qUERY_SYSTEM_NOTIFY, SystemNotifyBean bean)
    {
        // Delete request for one bean. The notice id goes in the body, and the bean travels in a
        // map so the result handler can find it again.
        showProgressDialog("加载中...");
        switch (qUERY_SYSTEM_NOTIFY)
        {
            case 4004:
                DelReq mReq = new DelReq(bean.getNoticeId(), "0");
                String json_1 = JsonUtils.toJson(mReq).toString();
                Map<String, Object> map = new HashMap<>();
                // This key must match the lookup in the SYSTEM_NOTIFY_DEL branch of
                // onResultHandler.
                map.put("currentDelItem", bean);
                mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, json_1, map),
                        NotifycationHandler.SYSTEM_NOTIFY_DEL);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage mMessage, int mWhat)
    {
        super.onResultHandler(mMessage, mWhat);
        // Both loading indicators are stopped for every result, whatever its type, so a delete
        // reply also ends a refresh or load in progress.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (mWhat)
        {
            case NotifycationHandler.SYSTEM_NOTIFY_MSG:
                List<SystemNotifyBean> list = null;
                // Success needs a message, a payload and arg1 equal to 0; anything else shows the
                // message text.
                if (mMessage != null && mMessage.getObj() != null && mMessage.getArg1() == 0)
                {
                    list = ((SystemNotifyResp) mMessage.getObj()).data;
                    // The list is cleared only when the cursor is 0 (the first load or a refresh),
                    // so later pages are appended.
                    if (0 == seqence)
                    {
                        mSystemNotifyList.clear();
                    }
                    if (list != null && !list.isEmpty())
                    {
                        // The cursor moves to the last item of the page. If that item's sequence
                        // is null, the cursor stays, and the next load asks for the same page
                        // again.
                        Long s = list.get(list.size() - 1).getSeqence();
                        if (s != null)
                        {
                            seqence = s;
                        }
                        mSystemNotifyList.addAll(list);
                        setData(mSystemNotifyList);
                    }
                } else
                {
                    T.ss(mMessage.getStr());
                }
                // Recomputed after every list reply, including failures, so a failed first load
                // shows the no-data layout.
                if (mSystemNotifyList == null || mSystemNotifyList.size() == 0)
                {
                    mNoDataLl.setVisibility(View.VISIBLE);
                } else
                {
                    mNoDataLl.setVisibility(View.GONE);
                }
                break;
            case NotifycationHandler.SYSTEM_NOTIFY_DEL:
                if (mMessage != null && mMessage.getObj() != null && mMessage.getArg1() == 0)
                {
                    // List.remove(Object) matches the stored bean by equals; the adapter is
                    // refreshed from the same list.
                    SystemNotifyBean currentDelItem = (SystemNotifyBean) mMessage.getMap().get("currentDelItem");
                    mSystemNotifyList.remove(currentDelItem);
                    setData(mSystemNotifyList);
                    T.ss("删除成功");
                } else
                {
                    T.ss("删除失败");
                }
                break;
        }
    }


    /**
     * 设置适配器数据
     *
     * @param list 通知列表
     */
    private void setData(List<SystemNotifyBean> list)
    {
        // The first call builds the adapter around the list. Later calls hand the list to the
        // adapter's inner adapter and notify it.
        if (mAdapter == null)
        {
            mAdapter = new SystemNotifyAdapter(mActivity, list);
            mListView.setAdapter(mAdapter);
        } else
        {
            mAdapter.getAdapter().setList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh()
    {
        // Resetting the cursor makes the reply clear the list before adding the new first page.
        seqence = 0;
        doHttp(4001);
    }

    @Override
    public void onLoadMore()
    {
        // Keeps the cursor from the last page, so the request continues where the previous one
        // ended.
        doHttp(4001);
    }

    @Override
    public void work4Error(int error)
    {
        // Only the UI is reset; the list and cursor are untouched, so a retry repeats the same
        // request.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == mActivity.RESULT_OK)
        {
            // The detail screen returns the bean under "bean", and it is removed by equals as in
            // the delete path.
            SystemNotifyBean bundleExtra = (SystemNotifyBean) data.getSerializableExtra("bean");
            if (bundleExtra != null)
            {
                mSystemNotifyList.remove(bundleExtra);
                setData(mSystemNotifyList);
            }
        }
    }

    // 日夜间模式
    private void changeColor()
    {
        // Only theme_mode 1 changes colors; the default 0 keeps the layout's own colors.
        int currentTheme = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
        if (currentTheme == 1)
        {
            mListView.setBackgroundResource(R.color.corlor_app_bg_night);
            mNoDataLl.setBackgroundResource(R.color.corlor_app_bg_night);
            notips.setBackgroundResource(R.color.corlor_app_bg_night);
            tips.setTextColor(mActivity.getResources().getColor(R.color.edt_textcolor_night));
        }
    }
}
