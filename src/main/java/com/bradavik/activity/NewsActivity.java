/*
 * Message center that lists pushed messages with refresh, load-more, mark-one-read and
 * mark-all-read. All three requests go through one MessageHandler and return to onResultHandler
 * told apart by flag: 10013 for a page of messages, 10014 for marking one message read and 10015
 * for marking all read. The lastRecordDate field is the paging cursor: 0 means start over and
 * replace the list; otherwise the next page is appended and the cursor moves to the last received
 * message's sequence. Tapping a message marks it read and opens a screen chosen by its type.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.ExtrasEntity;
import com.cyrevan.bean.MessageEntity;
import com.cyrevan.bean.MsgListEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.request.MsgListReq;
import com.cyrevan.http.request.MsgReq;
import com.cyrevan.http.response.MsgListResp;
import com.cyrevan.ui.activity.MonitorDailyActivity;
import com.cyrevan.ui.activity.PushContentActivity;
import com.cyrevan.ui.adapter.MsgAdapter;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.handler.MessageHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class NewsActivity extends LActivity implements OnRefreshLoadmoreListener {
    private SmartRefreshLayout smartRefreshLayout;
    private ListView xListView;
    private TextView tvNoData;
    private ImageView btnBack;
    private TextView btnReadAll;
    /**
     * Index of the most recent tap; the 10014 reply reads it to know which row to mark read.
     */
    private int mPosition = 0;
    /**
     * Paging cursor: 0 on start and after a refresh, then the sequence of the last message
     * received.
     */
    private long lastRecordDate = 0;
    private MsgAdapter adapter;
    private List<MessageEntity> mLists=new ArrayList<>();
    private MessageHandler msgHandler;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news);
        initView();
    }

    private void initView() {
        msgHandler=new MessageHandler(this);
        btnBack=findViewById(R.id.btn_back);
        btnReadAll=findViewById(R.id.btn_read_all);
        xListView=findViewById(R.id.mListView);
        tvNoData=findViewById(R.id.tv_no_data);
        smartRefreshLayout=findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);

        adapter = new MsgAdapter(this, mLists);
        xListView.setAdapter(adapter);

        //返回
        btnBack.setOnClickListener(mView->{finish();});
        //一键已读
        btnReadAll.setOnClickListener(mView->{
            readAllHttp();
        });

        xListView.setOnItemClickListener((parent, view, position, id) ->onItemClick(position));

        // First load, sent with cursor 0 so the reply replaces the list.
        doHttp(lastRecordDate);
    }


    //点击子条目
    private void onItemClick(int position) {
        mPosition=position;
        MessageEntity entity = mLists.get(position);
        //点击推送未读就把它点亮为已读状态
        doStateHttp(entity.getId());

        ExtrasEntity extrasEntity = entity.getExtras();
        //推送类型
        int type = entity.getType();
        // Types 1, 2, 3, 203 and 204 open the news detail using the news id from the extras; 101
        // to 103 and 151 to 153 open the user page by tipoff uid; 201, 202 and 205 open push
        // content and 206 opens the monitor daily, both by the message's own id; any other type
        // opens nothing but is still marked read.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 203:
            case 204:
                // The extras are read only in this branch, so their content matters only for these
                // types.
                String newsId = extrasEntity.getNewsID();
                Intent intent = new Intent(this, InsNewsDetailsActivity.class);
                intent.putExtra("newsDetail", newsId);
                startActivity(intent);
                break;
            case 101:
            case 102:
            case 103:
            case 151:
            case 152:
            case 153:
                String tipoffUid = entity.getTipoffUid();
                Intent intent3 = new Intent(this, UserInfoActivity.class);
                intent3.putExtra("tipoffUid", tipoffUid);
                startActivity(intent3);
                break;
            case 201:
            case 202:
            case 205:
                String id = entity.getId();
                Intent intent1 = new Intent(this, PushContentActivity.class);
                intent1.putExtra("pushContentId", id);
                startActivity(intent1);
                break;
            case 206:
                String monitorId = entity.getId();
                Intent monitorIntent = new Intent(this, MonitorDailyActivity.class);
                monitorIntent.putExtra("monitorId", monitorId);
                startActivity(monitorIntent);
                break;
            default:
                break;
        }
    }


    //上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more sends the current cursor, so the reply is appended after the rows already
        // shown.
        doHttp(lastRecordDate);
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting the field before the call is what makes the reply replace the list, because
        // onResultHandler checks the field, not the argument.
        lastRecordDate = 0;
        doHttp(lastRecordDate);
    }


    //获取推送消息列表
    private void doHttp(long lastRecordDate) {
        // The dialog is shown for both refresh and load-more.
        showProgressDialog("正在加载");
        MsgListReq entity=new MsgListReq(lastRecordDate);
        String json = JsonUtils.toJson(entity);
        msgHandler.request(new LReqEntity(Common.URL_QUERYMESSAGELIST, null, json),10013);
    }


    //更改消息状态
    private void doStateHttp(String id) {
        MsgReq entity=new MsgReq(id);
        String json = JsonUtils.toJson(entity);
        // No dialog is shown for this request; the 10014 reply updates the row quietly.
        msgHandler.request(new LReqEntity(Common.URL_MODITYPUSHCLICK, null, json),10014);
    }


    //全部已读
    private void readAllHttp() {
        showProgressDialog("操作中");
        CommonRequest entity=new CommonRequest();
        String json = JsonUtils.toJson(entity);
        msgHandler.request(new LReqEntity(Common.URL_MODITYPUSHCLICKALL, null, json),10015);
    }


    @Override
    public void onResultHandler(LMessage message, int flagCode) {
        super.onResultHandler(message, flagCode);
        // Runs for every flag, including 10014, which showed no dialog.
        dismissProgressDialog();
        switch (flagCode){
            case 10013: //推送消息列表
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    MsgListResp msgListResp = (MsgListResp) message.getObj();
                    MsgListEntity entity = msgListResp.data;
                    if (entity != null) {
                        List<MessageEntity> list = entity.getMessageList();
                        if (list != null && list.size() > 0) {
                            // Example: after a refresh the field is 0, so a page of 20 replaces
                            // the list and the cursor becomes the 20th message's sequence; the
                            // next load-more sends that value and its page is appended.
                            if (lastRecordDate == 0) {
                                mLists.clear();
                            }
                            mLists.addAll(list);
                            // An empty page leaves the cursor unchanged, so a later load-more asks
                            // for the same position again.
                            lastRecordDate = list.get(list.size() - 1).getSeqence();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                // The empty-state text follows the list size, so it also shows after a failed
                // first load.
                if (mLists.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                }

                // Only list replies stop the refresh and load-more indicators.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                break;
            case 10014: //点击推送未读就把它点亮为已读状态
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    try {
                        // If a refresh has emptied or shortened the list since the tap, get
                        // throws, and the exception is logged instead of marking a row.
                        mLists.get(mPosition).setReadResult(1);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("TAG_Exception", NewsActivity.class.getName() + " -" +
                                "这里数据有可能为空- " + e.toString());
                    }
                }
                break;
            case 10015: //一键将所有消息阅读
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    try {
                        // forEach on a List needs API level 24; older devices use the plain loop,
                        // which has the same effect.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mLists.forEach(temp -> temp.setReadResult(1));
                        } else {
                            for (MessageEntity bean : mLists) {
                                bean.setReadResult(1);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("TAG_Exception", NewsActivity.class.getName() + " -" +
                                "这里数据有可能为空- " + e.toString());
                    }
                }
                break;
        }
    }


}
