/*
 * Sends user feedback. A submit click requires both the content and the contact field to be
 * non-empty, then sends them as JSON to the feedback URL under request code 1007. Any reply closes
 * the progress dialog and either thanks the user and finishes, or shows a failure toast. The
 * activity itself handles clicks on the back image and the submit button, and changeRbColor
 * switches the main views to night colors.
 */
package com.cyrevan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.FeedbackReq;
import com.cyrevan.utils.JsonUtils;

/**
 * @description: 反馈页面
 */
public class FeedbackActivity extends LActivity implements View.OnClickListener{

    private UserHandler userHandler;
    private EditText contentEditText;
    private EditText contactWayEditText;
    private Button submitButton;
    private LinearLayout feedbackLayout;

    private ImageView imageBack;
    private TextView tvTitle;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.feedback_layout);
        // initView must run before changeRbColor can be used, since that method styles the views
        // it finds.
        initView();
        initTitleBar();
        initData();
    }

    private void initView() {
        contentEditText = (EditText) findViewById(R.id.edittext_content);
        contactWayEditText = (EditText)findViewById(R.id.edittext_contact_way);
        submitButton = (Button)findViewById(R.id.button_submit_feedback);
        feedbackLayout = (LinearLayout)findViewById(R.id.llyt_feedback);
        submitButton.setOnClickListener(this);
    }

    private void initTitleBar(){

        imageBack = (ImageView)findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);

        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("意见反馈");
    }

    private void initData(){
        // The handler is only used on submit, so creating it after the views is enough.
        userHandler = new UserHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fBack :
                finish();
                break;
            case R.id.button_submit_feedback :
                String content = contentEditText.getText().toString();
                String contact_way = contactWayEditText.getText().toString();

                // Not trimmed, so input of only spaces passes both checks.
                if (TextUtils.isEmpty(content)){
                    T.ss("请写下您的宝贵意见");
                    return;
                }
                if (TextUtils.isEmpty(contact_way)){
                    T.ss("请留下您的联系方式！");
                    return;
                }

                showProgressDialog("提交中...");
                String json = JsonUtils.toJson(new FeedbackReq(content, contact_way));
                LReqEntity reqEntity = new LReqEntity(Common.URL_FEEDBACK, null, json);
                // onResultHandler ignores the request code and treats any reply as the feedback
                // result.
                userHandler.request(reqEntity, 1007);
                break;
        }
    }

    @Override
    protected void changeRbColor(boolean isChangeColor) {
        // Only switches to night colors; false leaves the current colors as they are.
        if (isChangeColor){
            feedbackLayout.setBackgroundResource(R.color.corlor_app_bg_night);
            submitButton.setBackgroundResource(R.color.feedback_submitbutton_night);
            submitButton.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            contentEditText.setBackgroundResource(R.color.edt_bg_night);
            contentEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            contactWayEditText.setBackgroundResource(R.color.edt_bg_night);
            contactWayEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCodes) {
        super.onResultHandler(msg, requestCodes);
        dismissProgressDialog();
        // A null message counts as a failure.
        if (msg != null && msg.getArg1() == 0) {
            T.ss("已经收到您的宝贵意见");
            finish();
        } else {
            T.ss("抱歉，你的宝贵意见提交失败了");
        }
    }

}
