/*
 * Shows a daily monitoring report screen: on creation it reads the monitor id from the launching
 * intent and posts it as a JSON body through a MessageHandler under request code 12018. When the
 * result comes back, onResultHandler flattens the response's monitor list into one list of rows, a
 * header row per monitor followed by that monitor's channel rows. It then puts the report time in
 * the title and binds a new RecycleAdapter over that list.
 */
package com.cyrevan.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.MonitorDetailEntity;
import com.cyrevan.bean.MonitoringEntity;
import com.cyrevan.bean.RecycleEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.request.MsgReq;
import com.cyrevan.http.response.MonitoringResp;
import com.cyrevan.ui.adapter.RecycleAdapter;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.handler.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *监控日报
 */
public class MonitorDailyActivity extends LActivity {
    private RecyclerView recyclerView;
    private RecycleAdapter recycleAdapter;
    /**
     * Holds header and channel rows in display order and is reused across responses, so it is
     * cleared before each rebuild.
     */
    private List<RecycleEntity> recycleLists = new ArrayList<>();
    private MessageHandler msgHandler;
    private String monitorId;
    private TextView tvTitle;
    private  ImageView btnBack;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_monitor_daily);
        initView();
        // monitorId is assigned inside initView, so initView must run before this call.
        doHttp(monitorId);
    }

    private  void initView() {
        // Null when the intent carries no "monitorId" extra; the request is still sent with it.
        monitorId = getIntent().getStringExtra("monitorId");
        msgHandler = new MessageHandler(this);
        btnBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        btnBack.setOnClickListener(v -> finish());
    }
    private void doHttp(String monitorId)
    {
        showProgressDialog("加载中");
        MsgReq msgReq = new MsgReq(monitorId);
        //上传参数为处理后的json字符串
        String request = com.cyrevan.utils.JsonUtils.toJson(msgReq);
        // The request code 12018 must match the case handled in onResultHandler, or the response
        // is ignored.
        msgHandler.request(new LReqEntity(Common.URL_MONITORCLICK, null, request), 12018);


    }


    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        // The dialog is dismissed for every request code, before any result checks.
        dismissProgressDialog();
        switch (requestCode) {
            case 12018:
                // A result is used only when it carries an object and arg1 is 0; otherwise the
                // screen keeps whatever it showed before.
                if(msg!=null&&msg.getObj()!=null&&msg.getArg1()==0){
                    try {
                        recycleLists.clear();
                        MonitoringResp   monitoringResp = (MonitoringResp) msg.getObj();
                        MonitorDetailEntity data = monitoringResp.data;
                        if(data != null){
                            List<MonitoringEntity> monitorList = data.getMonitorList();
                            String monitorTime = data.getMonitorTime();
                            if(monitorList != null && monitorList.size()>0){
                                for(int i=0; i<monitorList.size(); i++){
                                    MonitoringEntity monitoringEntity = monitorList.get(i);
                                    List<RecycleEntity> recycleEntities = monitoringEntity.getChannel();
                                    if(recycleEntities != null && recycleEntities.size() > 0){
                                        // Monitors without channels get no header; for example, A
                                        // with two channels and B with none yields rows A, A1, A2.
                                        recycleLists.add(new RecycleEntity(monitoringEntity.getName(),0));
                                        for(int j=0 ; j<recycleEntities.size(); j++){
                                            RecycleEntity recycleEntity = recycleEntities.get(j);
                                            // Marks the response object itself as a channel row,
                                            // type 1, as opposed to header rows of type 0.
                                            recycleEntity.setType(1);
                                            recycleLists.add(recycleEntity);
                                        }
                                    }
                                }
                                tvTitle.setText("监控日报 "+monitorTime);
                                recycleAdapter = new RecycleAdapter(recycleLists);
                                recyclerView.setAdapter(recycleAdapter);
                            }
                        }
                    }catch (Exception e){
                        // A failed cast or bad data is only logged; rows added before the failure
                        // stay in the list, but no adapter is set.
                        Log.e("tag", "监控日报数据异常：" + e.toString());
                    }
                }
                break;
        }
    }
}
