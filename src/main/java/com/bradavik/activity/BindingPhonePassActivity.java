/*
 * Runs the second step of phone binding: it collects a password twice, checks that both are filled
 * in and equal, and sends the phone number from the "phoneNumber" extra together with
 * MD5.computeOnce of the password. The reply comes back to onResultHandler under request type
 * 17010. If it carries a non-empty mobile, the user's profile fields are copied into shared
 * preferences and the screen closes; otherwise the screen stays open.
 */
package com.bradavik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.BdPhonePassReq;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MD5;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.response.FinLoginResp;

public class BindingPhonePassActivity extends LActivity implements View.OnClickListener {

    private ImageView imageBack;
    private TextView tvTitle;

    /**
     * Taken from the launching intent in initView; it is null when the extra is absent.
     */
    private String phoneNumber;
    private EditText passwordEditText;
    private EditText passwordEditText1;
    private Button registerButton;
    private UserHandler userHandler;
    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_phone_pass);
        initView();
    }

    private void initView() {
        // The extra is read before any click can happen, so bdPwdReq always sees the value passed
        // by the previous screen.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        sp = LSharePreference.getInstance(this);
        userHandler = new UserHandler(this);
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("绑定手机号");

        passwordEditText = (EditText) findViewById(R.id.edittext_password);
        passwordEditText1 = (EditText) findViewById(R.id.edittext_password1);
        registerButton = (Button) findViewById(R.id.button_register);

        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_register:
                bdPwdReq();
                break;
            case R.id.fBack:
                finish();
                break;
            default:break;
        }
    }

    private void bdPwdReq() {
        // Both fields are trimmed first, so leading and trailing spaces are neither compared nor
        // sent.
        String password = passwordEditText.getText().toString().trim();
        String password1 = passwordEditText1.getText().toString().trim();

        // The empty check comes before the equality check, so two empty fields get the "enter
        // password" message instead of passing as equal.
        if(TextUtils.isEmpty(password)||TextUtils.isEmpty(password1)) {
            Toast.makeText(BindingPhonePassActivity.this,"请输入密码！",Toast.LENGTH_SHORT).show();
            return;
        }

        if(!password.equals(password1)) {
            Toast.makeText(BindingPhonePassActivity.this,"两次输入的密码不一致！",Toast.LENGTH_SHORT).show();
            return;
        }


        showProgressDialog("请求中...");
        // Only the computeOnce result of the password goes into the request body, not the typed
        // text.
        String data = JsonUtils.toJson(new BdPhonePassReq(phoneNumber, MD5.computeOnce(password)));
        LReqEntity entity = new LReqEntity(Common.BIND_MOBILE_PASS,null, data);
        userHandler.request(entity, 17010);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestType) {
        super.onResultHandler(msg, requestType);
        dismissProgressDialog();
        switch (requestType) {
            case 17010:
                // arg1 0 means success; a failed reply only shows its message string, and a null
                // msg does nothing beyond closing the dialog.
                if(msg != null && msg.getArg1() == 0) {
                    FinLoginResp resp = (FinLoginResp)msg.getObj();
                    FinUserBean info = resp.data;
                    Log.e("tag","onResultHandler: "+info.toString());
                    T.ss(msg.getStr());
                    // An empty mobile keeps the screen open with only a log entry; the reply's
                    // message was already shown above in either case.
                    if(TextUtils.isEmpty(info.getMobile())) {
                        Log.e("tag_bd","绑定失败！");
                    }else {
                        sp.setString("user_name", info.getUserName());
                        sp.setString("user_id", info.getUserId());
                        sp.setString("user_head_url", info.getFaceImg());// 用户头像
                        // Numeric fields such as sex and experience are turned into strings by
                        // appending "", because only setString is used.
                        sp.setString("sex", info.getSex() + "");
                        sp.setString("experience", info.getExperience() + "");
                        sp.setString("personal_signature", info.getPersonalSignature());
                        sp.setString("birthday", info.getBirthday());
                        sp.setString("user_phone_number", info.getMobile());
                        // The screen closes only after every profile key has been written.
                        finish();
                    }
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
        }
    }
}
