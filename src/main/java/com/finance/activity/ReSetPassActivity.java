/*
 * Resets a password by phone verification code, using two UserHandler requests that are told apart
 * by tag in onResultHandler. Tag 1003 asks for a code sent to the phone and, on success, starts a
 * 60-second countdown on the get-code button. Tag 1006 submits the phone, code and MD5-hashed new
 * password, and closes the screen on success. Every exit goes through the overridden finish so the
 * same animation plays.
 */
package com.finance.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LMobileInfo;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.FindPwdReq;
import com.cyrevan.http.request.GetAuthCodeReq;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MD5;

/**
 * 忘记密码
 * */
public class ReSetPassActivity extends LActivity  implements View.OnClickListener {
    private ImageView imageBack;
    private TextView tvTitle;
    private Button registerButton;
    private EditText phoneNumberEditText;
    private EditText authCodeEditText;
    private EditText passwordEditText;
    private Button getAuthCodeButton;
    private UserHandler userHandler;
    private CountDownTimer timer;
    private TextView mTvGoLogin;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resetpass);
        initData();
        initTitleBar();
        initView();
    }

    private void initData() {
        userHandler = new UserHandler(this);
    }


    private void initTitleBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("忘记密码");
    }

    private void initView() {
        mTvGoLogin = (TextView) findViewById(R.id.tv_go_login);
        phoneNumberEditText = (EditText) findViewById(R.id.edittext_phonenumber);
        authCodeEditText = (EditText) findViewById(R.id.edittext_authcode);
        passwordEditText = (EditText) findViewById(R.id.edittext_password);
        registerButton = (Button) findViewById(R.id.button_register);
        getAuthCodeButton = (Button) findViewById(R.id.button_get_authcode);
        registerButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
        mTvGoLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The go-to-login link and the back arrow both just close this screen.
        switch (v.getId()) {
            case R.id.button_get_authcode:
                requestGetAuthCode();
                break;
            case R.id.button_register:
                findPwdReq();
                break;

            case R.id.tv_go_login:
            case R.id.fBack:
                finish();
                break;
        }
    }
    // 找回密码
    private void findPwdReq(){
        // Fields are checked in order: phone, code, password. The first empty one shows a toast
        // and stops. Unlike requestGetAuthCode, the phone format is not checked here.
        CommonUtil.closeBoard(this);
        String phoneNumber = phoneNumberEditText.getText().toString();
        String validCode = authCodeEditText.getText().toString();
        String userPassword = passwordEditText.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(validCode)) {
            T.ss("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(userPassword)) {
            T.ss("请输入密码");
            return;
        }

        showProgressDialog("请求中...");

        // Only the MD5 hash of the password goes into the request body.
        String json = JsonUtils.toJson(new FindPwdReq(phoneNumber,MD5.computeOnce(userPassword),validCode));

        LReqEntity entity2 = new LReqEntity(Common.URL_RESET_PWD, null, json);
        // Tag 1006 is the same value matched in onResultHandler.
        userHandler.request(entity2, 1006);
    }

    private void requestGetAuthCode() {
        CommonUtil.closeBoard(this);
        String phoneNumber = phoneNumberEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }
        // Checks the format as well as emptiness before a code is requested.
        if (!LMobileInfo.isMobileNO(phoneNumber)) {
            T.ss("手机号码输入错误");
            return;
        }
        showProgressDialog("请求中...");

        String code = "YOUR_AUTH_CODE_KEY";
        String json = JsonUtils.toJson(new GetAuthCodeReq(phoneNumber,code));

        LReqEntity entity2 = new LReqEntity(Common.URL_QUERY_VALIDCODE, null, json);
        // Tag 1003 routes the reply to the code-sent branch.
        userHandler.request(entity2, 1003);
    }

    private void showCountDown() {
        // Counts down 60000 ms in 1000 ms steps, showing whole seconds. For example, 45300 ms left
        // shows "45秒". The button stays unclickable until onFinish.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getAuthCodeButton.setText(millisUntilFinished / 1000 + "秒");
                getAuthCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getAuthCodeButton.setText("重新获取");
                getAuthCodeButton.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it does not keep updating the button after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResultHandler(LMessage msgObj, int tag) {
        super.onResultHandler(msgObj, tag);
        dismissProgressDialog();
        switch (tag) {

            case 1003:
                // Success means arg1 == 0. Otherwise the server message is shown and the button
                // stays clickable.
                if (msgObj != null && msgObj.getArg1() == 0) {
                    T.ss("验证码已发送至手机，请注意查收。");
                    showCountDown();
                } else {
                    T.ss(msgObj.getStr());
                }
                break;
            case 1006:
                if(msgObj!=null&&msgObj.getArg1()==0){
                    T.ss("密码重置成功");
                    finish();
                }else{
                    T.ss(msgObj.getStr());
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
    }
}
