/*
 * Drives phone-number registration: the user picks a role in a popup, asks for an SMS verification
 * code, then submits the phone number, the password run through MD5.computeOnce, the code, the
 * role and an optional invite code. Both requests go through the shared UserHandler under request
 * codes 1003 and 1004. Replies come back to onResultHandler, which closes the progress dialog
 * shown before each request. A successful code request starts a 60-second countdown that locks the
 * code button. A successful registration caches the profile in shared preferences, broadcasts a
 * login-success intent, posts the bean on the event bus and closes the screen with RESULT_OK.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LMobileInfo;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.UserBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.GetAuthCodeReq;
import com.cyrevan.http.request.RegisterReq;
import com.finance.finhttp.response.FinLoginResp;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.view.RegisterChooseRolePup;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MD5;

/**
 * 注册界面
 */
public class RegisterActivity extends LActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private ImageView back;
    private LinearLayout lrlt, edt_lrlt;
    private TextView mRegisterRole;
    private RelativeLayout mRlytChooseRole;
    private RegisterChooseRolePup mRolePop;
    private TextView mTvGoLogin;
    private EditText phoneNumberEditText, authCodeEditText, passwordEditText;
    private Button registerButton, getAuthCodeButton;
    private TextView userProtocolTv;
    private TextView userProtocolCheckTextView;
    private ImageView phonenumberImg, authcodeImg, passwordImg;
    private View line1, line2;

    private UserHandler userHandler;
    /**
     * Starts true in initData, so the agreement box first appears checked. Each tap on the check
     * text flips it, and registration is refused while it is false.
     */
    private Boolean hasAgreeUserProtocol;
    private LSharePreference sp;

    /**
     * Set from the index the role popup reports, and sent to the server as text, so the default
     * sends "1".
     */
    private int roleType = 1;// 1-普通用户 0-专家
    /**
     * Set when the expert role is picked and cleared when another role is picked. It is null
     * unless expert is the current choice.
     */
    private String inviteCode;// 专家邀请码
    /**
     * A new timer is created for each successful code request. It is cancelled in onDestroy so
     * that ticks stop touching the button once the screen is gone.
     */
    private CountDownTimer timer;

    /**
     * initData must run before initView, because initView calls setUserProtocolCheckStatus, and
     * that reads hasAgreeUserProtocol; unboxing a still-null Boolean would throw.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.register_layout);
        initData();
        initTitleBar();
        initView();
    }

    @Override
    protected void changeRbColor(boolean isNight) {
    }

    private void initData() {
        userHandler = new UserHandler(this);
        hasAgreeUserProtocol = true;
        sp = LSharePreference.getInstance(this);
    }

    /**
     * Uses the first child of the content frame, which is the root of register_layout, as the
     * title bar. Its right-hand login button only finishes this screen.
     */
    private void initTitleBar() {
        //初始化标题栏
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("手机号注册");
        titleBar.initLeftImg(R.drawable.login_close_arrow, null);
        titleBar.initRightBtn("登录", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up the views of register_layout and routes their clicks to this activity's onClick.
     * The protocol check icon is painted once here from the initial agreement flag.
     */
    private void initView() {
        // 角色
        mRegisterRole = (TextView) findViewById(R.id.tv_register_role);
        mRlytChooseRole = (RelativeLayout) findViewById(R.id.rlyt_choose_role);
        // 登录
        mTvGoLogin = (TextView) findViewById(R.id.tv_go_login);
        // 其它
        phoneNumberEditText = (EditText) findViewById(R.id.edittext_phonenumber);
        authCodeEditText = (EditText) findViewById(R.id.edittext_authcode);
        passwordEditText = (EditText) findViewById(R.id.edittext_password);
        registerButton = (Button) findViewById(R.id.button_register);
        getAuthCodeButton = (Button) findViewById(R.id.button_get_authcode);
        userProtocolCheckTextView = (TextView) findViewById(R.id.textview_user_protocol_check);
        userProtocolTv = (TextView) findViewById(R.id.textview_user_protocol);
        phonenumberImg = (ImageView) findViewById(R.id.imageview_ic_phonenumber);
        authcodeImg = (ImageView) findViewById(R.id.imageview_ic_authcode);
        passwordImg = (ImageView) findViewById(R.id.imageview_ic_password);

        edt_lrlt = (LinearLayout) this.findViewById(R.id.register_edt_lrlt);

        line1 = this.findViewById(R.id.register_line1);
        line2 = this.findViewById(R.id.register_line2);

        userProtocolTv.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
        userProtocolCheckTextView.setOnClickListener(this);

        setUserProtocolCheckStatus();

        mTvGoLogin.setOnClickListener(this);
        mRlytChooseRole.setOnClickListener(this);
    }

    /**
     * Puts ic_yes or ic_no as the left drawable of the check text. It must be called after every
     * change to hasAgreeUserProtocol to keep the icon in step with the flag.
     */
    private void setUserProtocolCheckStatus() {
        if (hasAgreeUserProtocol) {
            userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yes, 0, 0, 0);
        } else {
            userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back://返回
            case R.id.tv_go_login:// 马上登录
                finish();
                break;
            case R.id.rlyt_choose_role:// 选择角色
                showChooseRolePop();
                break;
            case R.id.textview_user_protocol:// 用户协议
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.textview_user_protocol_check:// 阅读并同意用户协议
                // Flips the flag and repaints the icon right away. Nothing is sent until the
                // register button is pressed.
                hasAgreeUserProtocol = !hasAgreeUserProtocol;
                setUserProtocolCheckStatus();
                break;
            case R.id.button_get_authcode://获取验证码
                requestGetAuthCode();
                break;
            case R.id.button_register:// 注册
                requestRegister();
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built on first use and then reused, so its selection listener is attached only
     * once. Index 0 selects expert and keeps the code the popup returned. Any other index shows
     * the ordinary-user label and clears an earlier code, so an invite code is never sent with a
     * non-expert registration.
     */
    private void showChooseRolePop() {
        if (mRolePop == null) {
            mRolePop = new RegisterChooseRolePup(RegisterActivity.this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRolePop.setmOnItemSelected(new RegisterChooseRolePup.onItemSelected() {
                @Override
                public void onItemSelecter(int index, String code) {
                    roleType = index;
                    if (roleType == 0) {
                        mRegisterRole.setText("专家");
                        inviteCode = code;
                    } else {
                        mRegisterRole.setText("普通用户");
                        inviteCode = null;
                    }
                }
            });
        }
        // Shown centred over register_lrlt each time the role row is tapped.
        mRolePop.showAtLocation(findViewById(R.id.register_lrlt), Gravity.CENTER, 0, 0);
    }

    /**
     * 请求获取验证码
     */
    private void requestGetAuthCode() {
        CommonUtil.closeBoard(this);
        String phoneNumber = phoneNumberEditText.getText().toString();

        // Only an empty number is rejected before the code request is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }

        // onResultHandler dismisses this dialog whether the request succeeds or fails.
        showProgressDialog("请求中...");
        GetAuthCodeReq getAuthCodeReq = new GetAuthCodeReq(phoneNumber, "YOUR_APP_SECRET");
        String req = JsonUtils.toJson(getAuthCodeReq);
        LReqEntity lReqEntity = new LReqEntity(Common.URL_QUERY_VALIDCODE, null, req);
        // onResultHandler uses 1003 to pick the verification-code branch for this reply.
        userHandler.request(lReqEntity, 1003);
    }

    /**
     * 请求注册
     */
    private void requestRegister() {
        CommonUtil.closeBoard(this);
        String phoneNumber = phoneNumberEditText.getText().toString();
        String authCode = authCodeEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // The checks run in order and stop at the first failure, each with its own toast: empty
        // phone, format rejected by LMobileInfo.isMobileNO, empty code, empty password, then
        // agreement not given. A request is sent only when all of them pass.
        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }
        if (!LMobileInfo.isMobileNO(phoneNumber)) {
            T.ss("手机号码输入错误");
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

        if (!hasAgreeUserProtocol) {
            T.ss("注册需同意《今日城市用户协议》");
            return;
        }

        showProgressDialog("请求中...");
        // The role is sent as text such as "0" or "1". inviteCode is null unless the expert role
        // is the current choice.
        RegisterReq registerReq = new RegisterReq(phoneNumber, MD5.computeOnce(password), authCode, roleType + "", inviteCode);
        String req = JsonUtils.toJson(registerReq);
        LReqEntity lReqEntity = new LReqEntity(Common.URL_REGISITER, null, req);
        // onResultHandler uses 1004 to pick the registration branch for this reply.
        userHandler.request(lReqEntity, 1004);

    }

    /**
     * For both request codes, an arg1 of 0 marks success. On failure, the message from getStr is
     * toasted, and a null message produces no toast. The dialog is dismissed first, so it closes
     * on every path.
     */
    @Override
    public void onResultHandler(LMessage lMessage, int requestCode) {
        super.onResultHandler(lMessage, requestCode);
        dismissProgressDialog();
        switch (requestCode) {
            case 1003:
                if (lMessage != null && lMessage.getArg1() == 0) {
                    T.ss("验证码已发送至手机，请注意查收。");
                    showCountDown();
                } else if (lMessage != null) {
                    T.ss(lMessage.getStr());
                }
                break;
            case 1004:
                if (lMessage != null && lMessage.getArg1() == 0) {
                    // The profile is cached before the broadcast and before finish. Preferences
                    // therefore already hold the new account when the login-success intent goes
                    // out and the caller receives RESULT_OK.
                    setUserInfoToCache(lMessage);
                    sendBroadcast(new Intent("BROADCAST_LOGIN_SUCCESS"));
                    T.ss("注册成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (lMessage != null) {
                    T.ss(lMessage.getStr());
                }
                break;
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick shows the whole seconds left: for
     * example, 59990 ms / 1000 gives 59, so the label reads 59秒. Each tick also keeps the button
     * unclickable. onFinish restores the button with the retry label.
     */
    private void showCountDown() {
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long c = millisUntilFinished / 1000;
                getAuthCodeButton.setText(c + "秒");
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

    private void setUserInfoToCache(LMessage lMessage) {
        // Registration replies carry a FinLoginResp (UserHandler), read here as a UserBean, so the new
        // account is stored under the same preference keys as a login. The bean is then posted on
        // the bus for subscribers.
        UserBean userBean = JsonUtils.fromJson(JsonUtils.toJson(((FinLoginResp) lMessage.getObj()).data, false), UserBean.class);
        // Every field is stored as a string except role, which setInt stores under "role".
        sp.setString("user_name", userBean.userName);
        sp.setString("user_id", userBean.userId);
        sp.setString("user_head_url", userBean.faceImg);
        sp.setString("sex", userBean.sex);
        sp.setString("personal_signature", userBean.personalSignature);
        sp.setString("birthday", userBean.birthday);

        sp.setInt("role", userBean.role);
        // Posted only after all preferences are written, so a subscriber that reads them sees the
        // new values.
        BusProvider.getInstance().post(userBean);
    }

    @Override
    protected void onDestroy() {
        // timer is still null if no code request ever succeeded, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
    }

}
