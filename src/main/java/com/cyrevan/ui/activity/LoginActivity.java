/*
 * Login screen: it validates a phone number and password, posts them as a JSON login request
 * through UserHandler, and on a successful reply copies the returned user fields into shared
 * preferences, announces the login on the event bus and by broadcasts, then closes. Replies arrive
 * asynchronously in onResultHandler, which dismisses the progress dialog and branches on the
 * action code given when the request was sent. work4Error handles failed requests. The title bar's
 * right button opens registration for a result, and an OK result from it closes this screen as
 * well.
 */
package com.cyrevan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.LoginReq;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.http.response.LoginResp;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MD5;

/**
 * 登录页面
 */
public class LoginActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    // titlebar
    private TitleBar titleBar;

    private Button loginBtn;
    private TextView forgetPwd;

    private TextView qqLogin, wxLogin;
    private ImageButton wbLogin;
    private EditText loginPhoneNum, loginPwd;
    /**
     * Trimmed inputs stored by checkLogin. doHttp and the result handler read them later, so
     * checkLogin must run before either of them.
     */
    private String phoneNum;
    private String pwd;
    /**
     * Preference store that receives the logged-in user's profile fields and the cached channel
     * list.
     */
    private LSharePreference sp;
    private LinearLayout ll_weixin_login;
    private RelativeLayout rtlt_login;
    private UserHandler userHandler;

    private ImageView back;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.login_activity);
        initData();
        initTitleBar();
        initView();

    }

    private void initData() {
        userHandler = new UserHandler(this);
        // Failed requests from this handler are routed to work4Error on this activity.
        userHandler.setOnErroListener(this);

        sp = LSharePreference.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when RegisterActivity is launched from the title bar. An
        // OK result from that screen closes this one too.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    private void initTitleBar() {
        ViewGroup rootView = (ViewGroup) this.findViewById(android.R.id.content);
        // TitleBar wraps the first child of the content frame, which is the root of
        // login_activity, so setContentView must already have run.
        titleBar = new TitleBar(this, rootView.getChildAt(0));
        titleBar.setTitle("登录");
        titleBar.initRightBtn("注册", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
            }
        });
    }

    private void initView() {
        ll_weixin_login = (LinearLayout) findViewById(R.id.ll_weixin_login);

        loginPhoneNum = (EditText) findViewById(R.id.number);
        loginPwd = (EditText) findViewById(R.id.password);

        loginBtn = (Button) findViewById(R.id.login_btn);
        forgetPwd = (TextView) findViewById(R.id.forget_password);

        qqLogin = (TextView) findViewById(R.id.share_qq);
        wxLogin = (TextView) findViewById(R.id.share_weixin);
        wbLogin = (ImageButton) findViewById(R.id.share_weibo);

        rtlt_login = (RelativeLayout) findViewById(R.id.rtlt_login);

        loginBtn.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        wxLogin.setOnClickListener(this);
        wbLogin.setOnClickListener(this);
        ll_weixin_login.setOnClickListener(this);
    }

    /**
     * 验证登录数据
     */
    private boolean checkLogin() {
        // Whitespace is trimmed first, so a field holding only spaces counts as empty. Checks stop
        // at the first failure. Only the empty-field cases move focus; a malformed number just
        // shows a toast.
        phoneNum = loginPhoneNum.getText().toString().trim();
        pwd = loginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            T.ss("账号不能为空");
            loginPhoneNum.requestFocus();
            return false;
        } else if (!LMobileInfo.isMobileNO(phoneNum)) {
            T.ss("手机号码输入错误");
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            T.ss("密码不能为空");
            loginPwd.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 发送登录请求
     */
    private void doHttp() {
        // The password is replaced by its MD5.computeOnce digest before it goes into the LoginReq
        // JSON. Action 1001 tags the request so onResultHandler can recognise the reply.
        String senddata = JsonUtils.toJson(new LoginReq(MD5.computeOnce(pwd), phoneNum)).toString();
        userHandler.request(new LReqEntity(Common.URL_LOGIN, null, senddata), 1001);
        showProgressDialog("正在登录...");
    }

    /**
     * 请求全部频道列表
     */
    private void getChannel() {
        ChannelHandler channelHandler = new ChannelHandler(this);
        channelHandler.setOnErroListener(this);

        String senddata = JsonUtils.toJson(new CommonRequest());
        // The reply comes back to onResultHandler under ChannelHandler.QUERY_ALL_CHANNEL_LIST.
        channelHandler.request(new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, senddata), ChannelHandler.QUERY_ALL_CHANNEL_LIST);
        showProgressDialog("正在获取您的频道列表...");
    }

    /**
     * 处理请求返回结果
     */
    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        // The dialog is dismissed before branching, so it closes for every action, including ones
        // not handled below.
        dismissProgressDialog();
        if (action == 1001 || action == 1002) {
            // An arg1 of 0 marks success. Any other reply shows the server's message text and
            // leaves the form open.
            if (msg != null && msg.getArg1() == 0) {
                // The payload object is serialised back to JSON and parsed as LoginResp, and its
                // data field supplies the UserBean.
                UserBean userinfo = JsonUtils.fromJson(JsonUtils.toJson(msg.getObj(), false), LoginResp.class).data;
                sp.setString("user_name", userinfo.userName);
                sp.setString("user_id", userinfo.userId);
                sp.setString("user_head_url", userinfo.faceImg);
                sp.setString("sex", userinfo.sex);
                sp.setString("personal_signature", userinfo.personalSignature);
                sp.setString("birthday", userinfo.birthday);
                sp.setInt("role", userinfo.role);
                // The phone number is stored only for the password login action 1001, and only
                // when checkLogin has filled it in.
                if (!TextUtils.isEmpty(phoneNum) && action == 1001) {
                    sp.setString("user_phone_number", phoneNum);
                }
                // Bus subscribers receive the UserBean itself. The two broadcasts reach receivers
                // registered for those action strings.
                BusProvider.getInstance().post(userinfo);
                sendBroadcast(new Intent("BROADCAST_LOGIN_SUCCESS"));
                sendBroadcast(new Intent("broadcast_channge_my_boom"));

                finish();
            } else {
                T.ss(msg.getStr());
            }
        } else if (action == ChannelHandler.QUERY_ALL_CHANNEL_LIST) {
            // The channel list is cached only on success, but the screen closes in every case.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                initChannel(msg);
                sendBroadcast(new Intent("broadcast_channge_view"));
            }
            finish();
        }
    }

    private void initChannel(LMessage msg) {
        // A missing response, missing data or an empty subscribed list leaves any existing cache
        // untouched.
        AllChannelListResp cls = (AllChannelListResp) msg.getObj();
        if (cls == null)
            return;
        if (cls.data == null)
            return;
        if (cls.data.subscrbed == null || cls.data.subscrbed.isEmpty())
            return;

        // The source is recorded as the network, alongside the JSON of the whole response.
        sp.setString("channel_cached_from", "net");
        sp.setString("channel_cached", JsonUtils.toJson(cls));
    }


    private void qqLogin() {
        Log.e("tag", "注释了QQ登陆，此处用不到！");
    }

    private void wxLogin() {
        Log.e("tag", "注释了微信登陆，此处用不到！");
    }

    private void sinaLogin() {
        Log.e("tag", "注释了新浪登陆，此处用不到！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.login_btn:// 登录按钮
                // The request is sent only after checkLogin has validated and stored phoneNum and
                // pwd.
                if (checkLogin()) {
                    doHttp();
                }
                break;
            case R.id.forget_password:// 忘记密码
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
                overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;
            // The row and the text view both go to the same handler.
            case R.id.ll_weixin_login:// 微信登录
            case R.id.share_weixin:
                wxLogin();
                break;
            case R.id.share_qq:
                qqLogin();
                break;
            case R.id.share_weibo:
                sinaLogin();
                break;

        }
    }

    @Override
    public void work4Error(int action) {
        dismissProgressDialog();
        // channel list request failed: finish anyway
        if (action == ChannelHandler.QUERY_ALL_CHANNEL_LIST) {
            finish();
        }
    }

    @Override
    protected void changeRbColor(boolean isLights) {

    }
}
