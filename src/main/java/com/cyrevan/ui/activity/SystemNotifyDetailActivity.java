/*
 * Shows one system notice: the SystemNotifyBean passed under the "data" extra fills the image and
 * title at once, and a detail request sent through NotifycationHandler fills the time and content
 * when it returns. Views must be bound before the bean is applied. Each request opens a progress
 * dialog, and onResultHandler or work4Error closes it. A delete request carries the bean in its
 * map, so that on success the same bean goes back to the launching activity with RESULT_OK before
 * the screen finishes.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.SystemNotifyBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.DelReq;
import com.cyrevan.http.request.SystemNotifyReq;
import com.cyrevan.http.response.SystemNotifyDetailResp;
import com.cyrevan.ui.custom.CircleCornerImageView;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.JsonUtils;
import com.koushikdutta.ion.Ion;

import java.util.HashMap;
import java.util.Map;

public class SystemNotifyDetailActivity extends LActivity implements MHandler.OnErroListener, View.OnClickListener {

    TitleBar titleBar;
    private ImageView mDelNotifyIv;
    private TextView mNotifyNameTv;
    private CircleCornerImageView mNotifyImgCciv;
    private TextView mTimeTv;
    private SystemNotifyBean bean;
    private TextView mContentTv;
    private NotifycationHandler mNotifyHandler;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_notify);

        // initView runs first because initData writes into these views and starts the request;
        // initTitleBar then builds the title bar on the root view inflated by setContentView.
        initView();
        initData();
        initTitleBar();
    }

    private void initData() {
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);
        // doHttp reads this bean's noticeId, so the launching Intent is expected to supply it
        // under "data"; the null check here only guards the image and title steps.
        bean = (SystemNotifyBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            // Ion loads the bean's image URL into the rounded view, showing the launcher icon
            // while it loads and if the load fails.
            Ion.with(mNotifyImgCciv).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(bean.getImage());
            mNotifyNameTv.setText(bean.getTitle());
        }
        doHttp(4002);
    }

    private void initView() {
        mNotifyImgCciv = (CircleCornerImageView) findViewById(R.id.cciv_system_notify_img);
        mNotifyNameTv = (TextView) findViewById(R.id.tv_system_notify_name);
        mTimeTv = (TextView) findViewById(R.id.item_time);
        mDelNotifyIv = (ImageView) findViewById(R.id.iv_del_notify);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mDelNotifyIv.setOnClickListener(this);
    }

    /**
     * Every call opens the progress dialog first, and the matching close happens in
     * onResultHandler or work4Error when the handler answers; type 4002 asks for the notice detail
     * and 4004 deletes it.
     */
    private void doHttp(int type) {
        showProgressDialog("加载中...");
        switch (type) {
            case 4002:
                String param = JsonUtils.toJson(new SystemNotifyReq("", this.bean.getNoticeId())).toString();
                this.mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_SYSTEM_NOTICE_DETAIL, null, param), NotifycationHandler.SYSTEM_NOTIFY_DETAIL_MSG);
                break;
            case 4004:
                String delParam = JsonUtils.toJson(new DelReq(this.bean.getNoticeId(), "0")).toString();
                // The bean travels with the delete request under "currentDelItem" and comes back
                // through message.getMap() in onResultHandler, which tells that branch which item
                // was removed.
                Map<String, Object> growMap = new HashMap<>();
                growMap.put("currentDelItem", this.bean);
                this.mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, delParam, growMap), NotifycationHandler.SYSTEM_NOTIFY_DEL);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage message, int type) {
        super.onResultHandler(message, type);
        // Any reply closes the dialog opened in doHttp before its type is examined.
        dismissProgressDialog();
        switch (type) {
            case NotifycationHandler.SYSTEM_NOTIFY_DETAIL_MSG:
                // A reply counts as success only when it carries an object and arg1 is 0;
                // otherwise the message's own text is shown as a toast.
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    SystemNotifyDetailResp resp = (SystemNotifyDetailResp) message.getObj();
                    if (resp != null) {
                        // resp.data supplies both the date and the content strings.
                        mTimeTv.setText(resp.data.getDate());
                        mContentTv.setText(resp.data.getContent());
                    }
                } else {
                    com.LBase.widget.T.ss(message.getStr());
                }
                break;

            case NotifycationHandler.SYSTEM_NOTIFY_DEL:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    // On success the bean is read back from the request map, returned under the
                    // "bean" extra with RESULT_OK, and the activity finishes.
                    SystemNotifyBean delBean = (SystemNotifyBean) message.getMap().get("currentDelItem");
                    com.LBase.widget.T.ss("删除成功");
                    Intent rIntent = new Intent();
                    rIntent.putExtra("bean", delBean);
                    setResult(RESULT_OK, rIntent);
                    finish();
                } else {
                    com.LBase.widget.T.ss("删除失败");
                }
                break;
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View title = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        TitleBar bar = new TitleBar(this, title);
        bar.setTitle("通知详情");
        bar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    @Override
    public void work4Error(int type) {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del_notify:

                break;

        }
    }
}
