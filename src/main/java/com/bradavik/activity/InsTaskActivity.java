/*
 * Shows a list of point tasks and the user's current point total. On creation it builds the views
 * and the adapter, shows a progress dialog and sends two requests: one for the task list and one
 * for the point balance. Each handler calls back into onResultHandler with its own request code.
 * That callback fills mList or the balance text. The exchange button opens VipActivity and closes
 * this screen.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.IntegralBean;
import com.cyrevan.bean.TaskBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.TaskHandler;
import com.cyrevan.http.response.IntegralResp;
import com.cyrevan.http.response.TaskResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.TaskAdapter;

import java.util.ArrayList;
import java.util.List;

public class InsTaskActivity extends LActivity implements View.OnClickListener{

    private TextView tvTitle;
    private ImageView ivBack;
    private TaskHandler taskHandler;
    private GetVipHandler getVipHandler;
    private TextView tv_integral;
    private TextView exchange;
    private ListView dayList;
    private TaskAdapter taskAdapter;
    private IntegralBean integralBean;
    /**
     * Backing list that taskAdapter holds by reference; results are appended to it in place and
     * the adapter is notified, so replacing this object would leave the adapter showing the old
     * list.
     */
    private List<TaskBean> mList = new ArrayList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_instask);
        // initView must run before the requests because it creates the handlers that doHttp uses.
        initView();
        showProgressDialog("加载中");
        doHttp(900001);
        doHttp(900003);
    }

    public void initView(){
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("积分任务");
        ivBack = findViewById(R.id.fBack);
        ivBack.setOnClickListener(this);
        taskHandler = new TaskHandler(this);
        getVipHandler = new GetVipHandler(this);
        tv_integral = findViewById(R.id.tv_integral);
        exchange = findViewById(R.id.exchange);
        exchange.setOnClickListener(this);

        dayList = findViewById(R.id.list_day);
        taskAdapter = new TaskAdapter(this,mList);
        dayList.setAdapter(taskAdapter);
    }

    /**
     * Maps a local type code to an endpoint and a handler: 900001 asks for the task list and
     * 900003 for the point balance, both with an empty CommonRequest serialized to JSON. Any other
     * code sends nothing.
     */
    public void doHttp(int type){
        switch (type){
            case 900001:
                String param1 = JsonUtils.toJson(new CommonRequest());
                taskHandler.request(new LReqEntity(Common.USER_EXPERIENCE,null,param1),TaskHandler.QUERY_SUB_TASK_LIST);
                break;
            case 900003:
                String param3 = JsonUtils.toJson(new CommonRequest());
                getVipHandler.request(new LReqEntity(Common.QUERY_EXPERIENCE,null,param3),GetVipHandler.QUERY_VIP_INTEGRAL);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage lMessage, int requestCode) {
        super.onResultHandler(lMessage, requestCode);
        // The dialog is dismissed on whichever response arrives first, before the request code is
        // checked.
        dismissProgressDialog();
        switch (requestCode){
            case TaskHandler.QUERY_SUB_TASK_LIST:
                // A response counts as success only when the message and its object are present
                // and arg1 is 0; anything else shows a no-data toast.
                if (lMessage != null && lMessage.getObj() != null && lMessage.getArg1() == 0){
                    TaskResp backData = (TaskResp) lMessage.getObj();
                    List<TaskBean> list = backData.data;
                    // Items are appended rather than replacing earlier contents, so a second
                    // task-list response adds to the rows already shown.
                    mList.addAll(list);
                    taskAdapter.notifyDataSetChanged();

                }else {
                    T.ss("暂无相关数据");
                }
                break;
            case GetVipHandler.QUERY_VIP_INTEGRAL:
                if (lMessage != null && lMessage.getObj() != null && lMessage.getArg1() == 0){
                    IntegralResp backData = (IntegralResp) lMessage.getObj();
                    integralBean = backData.data;
                    if (integralBean != null){
                        // Concatenating with an empty string turns the experience value into text,
                        // so setText receives a string rather than a number that would be read as
                        // a resource id.
                        tv_integral.setText(integralBean.getExperience()+"");
                    }
                }else {
                    if (lMessage != null) {
                        // On failure the handler's message text is shown, but only when a message
                        // object exists.
                        T.ss(lMessage.getStr());
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fBack:
                finish();
                break;
            case R.id.exchange:
                Intent intent = new Intent();
                intent.setClass(this, VipActivity.class);
                startActivity(intent);
                // finish runs after VipActivity is started, so going back from there does not
                // return to this screen.
                finish();
                break;
        }
    }
}
