/*
 * Lets the user bind a phone number in two requests: requestGetAuthCode checks the typed number
 * and asks the server for a verification code, and bdPwdReq sends the number together with the
 * typed code. Both go through one UserHandler, and its replies come back to onResultHandler keyed
 * by request type (1003 for the code, 17010 for binding). A successful code reply starts a
 * 60-second countdown that locks the code button. A successful bind either opens
 * BindingPhonePassActivity with the number, when the reply's inputPwd is 1, or saves the returned
 * mobile to shared preferences, and then closes this screen.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LMobileInfo;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.BdPhoneCodeReq;
import com.cyrevan.http.request.GetAuthCodeReq;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.response.FinLoginResp;

public class BindingPhoneActivity extends LActivity implements View.OnClickListener {

    private ImageView imageBack;
    private TextView tvTitle;

    /**
     * Overwritten by whichever request button was clicked last, so onResultHandler forwards the
     * number as read at the latest click.
     */
    private String phoneNumber = "";
    private EditText phoneNumberEditText;
    private EditText authCodeEditText;
    private EditText passwordEditText;
    private Button registerButton;
    private Button getAuthCodeButton;
    private LSharePreference sp;
    private UserHandler userHandler;
    /**
     * Kept so onDestroy can cancel it; stays null until the first successful code reply.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_phone);
        initData();
        initTitleBar();
        initView();
    }

    private void initData() {
        sp = LSharePreference.getInstance(this);
        userHandler = new UserHandler(this);
    }

    private void initTitleBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("绑定手机号");
    }

    private void initView() {
        phoneNumberEditText = (EditText) findViewById(R.id.edittext_phonenumber);
        authCodeEditText = (EditText) findViewById(R.id.edittext_authcode);
        passwordEditText = (EditText) findViewById(R.id.edittext_password);
        registerButton = (Button) findViewById(R.id.button_register);
        getAuthCodeButton = (Button) findViewById(R.id.button_get_authcode);

        registerButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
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
            case R.id.button_get_authcode:
                requestGetAuthCode();
                break;
            default:break;
        }
    }

    /**
     * Only checks that both fields are non-empty; the mobile-format check used by
     * requestGetAuthCode is not applied here.
     */
    private void bdPwdReq() {
        phoneNumber = phoneNumberEditText.getText().toString().trim();
        String authCode = authCodeEditText.getText().toString().trim();

        if(TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }

        if(TextUtils.isEmpty(authCode)) {
            T.ss("请输入验证码");
            return;
        }

        // The dialog is dismissed in onResultHandler, which dismisses it for every request type.
        showProgressDialog("请求中...");
        String data = JsonUtils.toJson(new BdPhoneCodeReq(phoneNumber, authCode));
        LReqEntity entity = new LReqEntity(Common.BIND_MOBILE,null, data);
        userHandler.request(entity, 17010);
    }

    private void requestGetAuthCode() {
        phoneNumber = phoneNumberEditText.getText().toString().trim();
        if(TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }
        // Runs after the empty check, so an empty field gets the "enter number" prompt rather than
        // the format error.
        if (!LMobileInfo.isMobileNO(phoneNumber)) {
            T.ss("手机号码输入错误");
            return;
        }

        showProgressDialog("请求中...");
        String data = JsonUtils.toJson(new GetAuthCodeReq(phoneNumber, "2"));
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_VALIDCODE,null, data);
        userHandler.request(entity, 1003);
    }

    private void showCountDown(){
        // 60000 ms in total with 1000 ms ticks; the label uses integer division, so
        // millisUntilFinished 42500 shows "42秒".
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getAuthCodeButton.setText((millisUntilFinished/1000)+"秒");
                // Set on every tick, so the button stays unclickable until onFinish restores both
                // its label and clickability.
                getAuthCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getAuthCodeButton.setText("重新获取");
                getAuthCodeButton.setClickable(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops further ticks from touching the button once the activity is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResultHandler(LMessage msg, int requestType) {
        super.onResultHandler(msg, requestType);
        dismissProgressDialog();
        switch (requestType) {
            case 1003:
                // An arg1 of 0 marks success; on failure the message string is shown instead, and
                // a null msg does nothing beyond closing the dialog.
                if(msg != null && msg.getArg1() == 0) {
                    T.ss("验证码已发送至手机，请注意查收。");
                    showCountDown();
                }else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
            case 17010:
                if(msg != null && msg.getArg1() == 0) {
                    // The reply object is cast to FinLoginResp, whose data carries the inputPwd
                    // flag and the bound mobile.
                    FinLoginResp resp = (FinLoginResp)msg.getObj();
                    FinUserBean info = resp.data;
                    Log.e("tag","onResultHandler: "+info.toString());
                    T.ss(msg.getStr());
                    int inputPwd = info.getInputPwd();
                    // inputPwd 1 sends the user on to set a password, passing the number from the
                    // last click; any other value only stores the returned mobile under
                    // user_phone_number.
                    if(inputPwd==1) {
                        Intent intent = new Intent(BindingPhoneActivity.this,BindingPhonePassActivity.class);
                        intent.putExtra("phoneNumber",phoneNumber);
                        startActivity(intent);
                        Log.e("tag","phoneNumber:  "+phoneNumber);
                    }else {
                        sp.setString("user_phone_number", info.getMobile());
                    }
                    // Reached in both branches, so after a successful bind this screen always
                    // closes.
                    finish();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
        }
    }
}
