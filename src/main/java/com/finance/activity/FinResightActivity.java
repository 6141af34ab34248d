/*
 * Registration screen: the user enters a phone number, asks for an SMS code, then submits number,
 * code and password. requestGetAuthCode sends the number through UserHandler under code 1003, and
 * a success starts a 60-second countdown that locks the code button. requestRegister checks the
 * fields in order and posts them, password MD5-hashed, through FinUserHandler as QUERY_FIN_LOGIN;
 * success posts the returned user on the event bus and closes the screen. finish is overridden so
 * every exit plays the slide-down animation.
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
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.GetAuthCodeReq;
import com.cyrevan.http.request.LoginReq;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MD5;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.handler.FinUserHandler;
import com.finance.finhttp.request.FinRegisterReq;
import com.finance.finhttp.response.FinLoginResp;

/**
 * 用户注册
 *
 */
public class FinResightActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

    /**
     * 手机号码输入框
     */
    private EditText phoneNumberEditText;

    /**
     * 验证码输入框
     */
    private EditText authCodeEditText;

    private Button registerButton, getAuthCodeButton;
    private FinUserHandler finUserHandler;
    private ImageView imageBack;
    private TextView tvName;
    private EditText passwordEditText;
    /**
     * Starts as true in initData; requestRegister refuses to send while it is false.
     */
    private Boolean hasAgreeUserProtocol;
    private UserHandler userHandler;
    private CountDownTimer timer;

    private int roleType = 1;
    private String phoneNum;
	private String inviteCode;

	private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_finresight);
        initData();
        initTitleBar();
        initView();
    }

    /**
     * Only finUserHandler gets this activity as its error listener here, which is why work4Error
     * looks at QUERY_FIN_LOGIN.
     */
    private void initData() {
        finUserHandler = new FinUserHandler(this);
        finUserHandler.setOnErroListener(this);
        userHandler = new UserHandler(this);
        hasAgreeUserProtocol = true;
		sp = LSharePreference.getInstance(this);
    }

    @Override
    protected void changeRbColor(boolean flag) {
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);

        tvName = (TextView) findViewById(R.id.tv_title);
        tvName.setText("注册");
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_register:
                requestRegister();
                break;
            case R.id.button_get_authcode:
                requestGetAuthCode();
                break;
            case R.id.fBack:
                finish();
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestGetAuthCode() {
        CommonUtil.closeBoard(FinResightActivity.this);
        // Only emptiness is checked before asking for a code, and the number is not trimmed; the
        // fixed second argument goes into the request as it stands.
        String phoneNumber = phoneNumberEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
        } else {
            showProgressDialog("请求中...");
            String json = JsonUtils.toJson(new GetAuthCodeReq(phoneNumber, "ijk123ijk"));
            LReqEntity entity = new LReqEntity(Common.URL_QUERY_VALIDCODE, null, json);
            // Code 1003 routes the reply to the branch in onResultHandler that starts the
            // countdown.
            userHandler.request(entity, 1003);
        }
    }

    private void requestRegister() {
        CommonUtil.closeBoard(FinResightActivity.this);
        // Values are not trimmed. The checks run in this order, and the first failure shows its
        // toast and sends nothing; for example, a valid number with an empty code stops at the
        // code message.
        String phoneNumber = phoneNumberEditText.getText().toString();
        String authCode = authCodeEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
        } else if (!LMobileInfo.isMobileNO(phoneNumber)) {
            T.ss("手机号码输入错误");
        } else if (TextUtils.isEmpty(authCode)) {
            T.ss("请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            T.ss("请输入密码");
        } else if (!hasAgreeUserProtocol) {
            T.ss("注册需同意《用户协议》");
        } else {
            showProgressDialog("请求中...");
            String json = JsonUtils.toJson(new FinRegisterReq(phoneNumber,MD5.computeOnce(password),authCode));
            LReqEntity entity = new LReqEntity(Common.URL_REGISITER, null, json);
            // The registration reply reuses the QUERY_FIN_LOGIN code and is parsed as
            // FinLoginResp, so it carries the new user's profile.
            finUserHandler.request(entity, FinUserHandler.QUERY_FIN_LOGIN);
        }
    }

    /**
     * Sends a login with the number and password from the form, the password hashed as in
     * requestRegister, under code 1001.
     */
    private void doHttp() {
        String phoneNum = phoneNumberEditText.getText().toString();
        String pwd = passwordEditText.getText().toString();
        String JsonRegister = JsonUtils.toJson(new LoginReq(MD5.computeOnce(pwd), phoneNum)).toString();
        LReqEntity entity = new LReqEntity(Common.URL_LOGIN, null, JsonRegister);
        userHandler.request(entity, 1001);
        showProgressDialog("正在登录...");
    }

    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        dismissProgressDialog();
        switch (what) {
            case FinUserHandler.QUERY_FIN_LOGIN:
                // On success the user bean goes on the event bus and the server message is shown
                // before closing. Nothing is written to preferences in this branch.
                if (msg != null && msg.getArg1() == 0) {
                    FinUserBean finUserBean = ((FinLoginResp)msg.getObj()).data;
                    BusProvider.getInstance().post(finUserBean);// 将用户信息封装成对象供全局使用
                    T.ss(msg.getStr());
					finish();
				} else {
					T.ss(msg.getStr());
				}
                break;
            case 1003:
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("验证码已发送至手机，请注意查收。");
                    // The countdown starts only after the server confirms that the code was sent.
                    showCountDown();
                } else {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    private void showCountDown() {
        // 60000 ms in 1000 ms ticks: a tick with 59000 ms left shows 59000/1000 = "59秒". The
        // button stays unclickable until onFinish restores a retry label and makes it clickable
        // again. Each successful code request creates a new timer and overwrites this field.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getAuthCodeButton.setText((millisUntilFinished / 1000) + "秒");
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
        // Cancels the countdown so that onTick no longer updates the button once the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Writes the same profile keys the login screen uses, then posts the bean on the event bus.
     */
    private void setUserInfoToCache(LMessage msg) {
        FinUserBean finUserBean = ((FinLoginResp)msg.getObj()).data;
        sp.setString("user_name", finUserBean.getUserName());
        sp.setString("user_id", finUserBean.getUserId());
        sp.setString("user_head_url", finUserBean.getFaceImg());
        sp.setString("sex", finUserBean.getSex()+"");
        sp.setString("personal_signature", finUserBean.getPersonalSignature());
        sp.setString("birthday", finUserBean.getBirthday());
        BusProvider.getInstance().post(finUserBean);// 将用户信息封装成对象供全局使用
    }

    @Override
    public void finish() {
        // The animation is applied after super.finish, so every close, by back or after success,
        // slides the screen down.
        super.finish();
        overridePendingTransition(R.anim.fade_in,R.anim.push_bottom_out);
    }

    @Override
    public void work4Error(int what) {
        dismissProgressDialog();
        if (what == FinUserHandler.QUERY_FIN_LOGIN) {
            T.ss("网络异常，请稍后测试！");
        }
    }

}
