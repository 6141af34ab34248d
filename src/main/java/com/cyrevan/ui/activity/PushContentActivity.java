/*
 * Shows the text of one push message. It reads pushContentId from the intent, requests the content
 * once on create, writes any non-empty content into the text view, and retries a failed response
 * once.
 */
package com.cyrevan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.BaseMsg;
import com.cyrevan.common.Common;
import com.cyrevan.http.request.MsgReq;
import com.cyrevan.http.response.FindMessageReadResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.handler.MessageHandler;

public class PushContentActivity extends LActivity {
    private String pushContentId="";
    /**
     * Becomes true after the first retry, so the request is sent at most twice.
     */
    private boolean retried;
    private MessageHandler msgHandler;
    private ImageView btnBack;
    private TextView tvContent;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_content);
        initView();
        doHttp(pushContentId);
    }

    private void initView(){
        // The id may be null if the intent lacks the extra. It is still sent as given.
        pushContentId= getIntent().getStringExtra("pushContentId");
        msgHandler = new MessageHandler(this);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvContent = (TextView) findViewById(R.id.tv_content);

        btnBack.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Each call shows its own progress dialog, and onResultHandler closes it.
     */
    private void doHttp(String id){
        showProgressDialog("加载中");
        String json = JsonUtils.toJson(new MsgReq(id));
        LReqEntity entity = new LReqEntity(Common.URL_FINDPUSHCONTENT, null, json);
        msgHandler.request(entity, 10016);
    }

    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        // The dialog is closed before the switch, so it also closes for other actions and for
        // failures.
        dismissProgressDialog();
        switch (action) {
            case 10016:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    FindMessageReadResp resp = (FindMessageReadResp) msg.getObj();
                    BaseMsg data = resp.data;
                    if(data!=null){
                        String content = data.getContent();
                        // Empty content leaves the text view unchanged.
                        if(!TextUtils.isEmpty(content)){
                            tvContent.setText(content);
                        }
                    }
                } else if (!retried) {
                    // On the first failure the same request is sent once more, with a new progress
                    // dialog.
                    retried = true;
                    doHttp(pushContentId);
                }

                break;
            default:
                break;
        }
    }
}
