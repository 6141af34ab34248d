/*
 * Resets a password by phone. The user first requests a code, sent under request code 1003; on
 * success a 60-second countdown locks the code button. Submitting sends the phone number, the
 * MD5.computeOnce hash of the new password and the code under 1006, and a success closes the
 * screen. The title bar's right button swaps this screen for registration. The overridden finish
 * plays the fade and push-bottom animation whenever the screen closes, including after a reset or
 * the register jump.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MD5;

/**
 * @description: 找回密码页面
 */
public class FindPasswordActivity extends LActivity implements View.OnClickListener {

    private EditText phoneNumberEditText;
    private EditText authCodeEditText;
    private EditText passwordEditText;
    private Button registerButton;
    private Button getAuthCodeButton;
    private TextView mTvGoLogin;
    private UserHandler userHandler;
    private TitleBar titleBar;
    private CountDownTimer timer;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.find_password);
        // Creates the handler first, before any click can reach the request methods.
        initData();
        initTitleBar();
        initView();
    }

    private void initData() {
        userHandler = new UserHandler(this);
    }

    private void initTitleBar() {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        titleBar = new TitleBar(this, rootView.getChildAt(0));
        titleBar.setTitle("找回密码");
        titleBar.initLeftImg(R.drawable.login_close_arrow, null);
        // Opens registration and closes this screen, so back from registration does not return
        // here.
        titleBar.initRightBtn("注册", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPasswordActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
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
        switch (v.getId()) {
            // Both ids close the screen through the overridden finish and its animation.
            case R.id.iv_back:
            case R.id.tv_go_login:
                finish();
                break;
            case R.id.button_register:
                findPwdReq();
                break;
            case R.id.button_get_authcode:
                requestGetAuthCode();
                break;
        }
    }

    private void findPwdReq() {
        CommonUtil.closeBoard(this);
        String phoneNumber = phoneNumberEditText.getText().toString();
        String authCode = authCodeEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Only emptiness is checked, without trimming; the number's format is checked only when a
        // code is requested.
        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            T.ss("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.ss("请输入密码");
            return;
        }
        showProgressDialog("请求中...");

        // Only the hash of the password goes into the request; the order is phone, hash, code.
        String json = JsonUtils.toJson(new FindPwdReq(phoneNumber, MD5.computeOnce(password), authCode));
        LReqEntity reqEntity = new LReqEntity(Common.URL_RESET_PWD, null, json);
        // Request code 1006 routes the reply to the reset case of onResultHandler.
        userHandler.request(reqEntity, 1006);
    }

    /**
     * <p>请求获取验证码</p>
     */
    private void requestGetAuthCode() {
        CommonUtil.closeBoard(this);
        String phoneNumber = phoneNumberEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        } else if (!LMobileInfo.isMobileNO(phoneNumber)) {
            T.ss("手机号码输入错误");
            return;
        }
        showProgressDialog("请求中...");
        // The second argument is a fixed literal, different from the one the expert verification
        // screen sends to the same URL.
        GetAuthCodeReq req = new GetAuthCodeReq(phoneNumber, "951plk951");
        String json = JsonUtils.toJson(req);
        LReqEntity reqEntity = new LReqEntity(Common.URL_QUERY_VALIDCODE, null, json);
        userHandler.request(reqEntity, 1003);
    }

    /**
     * <p>显示倒计时</p>
     */
    private void showCountDown() {
        // 60000 ms in 1000 ms ticks; with 30000 ms left the button shows "30秒".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getAuthCodeButton.setText(millisUntilFinished / 1000 + "秒");
                // Stays unclickable until onFinish enables it and sets the retry text.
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
    public void onResultHandler(LMessage msg, int requestCodes) {
        super.onResultHandler(msg, requestCodes);
        // Dismissed for every reply, before the request code is checked.
        dismissProgressDialog();
        switch (requestCodes) {
            case 1003://获取验证码
                // arg1 of 0 means success; a null message shows no toast.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("验证码已发送至手机，请注意查收。");
                    showCountDown();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
            case 1006:    //找回密码
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("密码重置成功");
                    // A successful reset closes the screen through the animated finish.
                    finish();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close path plays this transition.
        overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
    }
}
