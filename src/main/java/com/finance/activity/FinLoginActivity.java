/*
 * Phone-number login screen. The login button runs checkLogin to validate the typed number and
 * password and store them, then doHttp sends them (password MD5-hashed) through a UserHandler
 * under request code 1001. Replies arrive in onResultHandler. For codes 1001 and 1002 it caches
 * the returned user profile in LSharePreference, posts it on the event bus, broadcasts two
 * view-refresh intents, and opens StartVocationActivity or InsuranceMainActivity depending on
 * getIsFollow. The registration screen is started for result with code 1, and an OK result closes
 * this screen too; a channel-list reply or error also finishes the activity.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.LoginReq;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MD5;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.response.FinLoginResp;
import com.bradavik.activity.InsuranceMainActivity;
import com.bradavik.activity.StartVocationActivity;

/**
 * 用户登录Activity
 *
 */
public class FinLoginActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

	private ImageView imageBack;
	private TextView tvTitle;

	private EditText loginPhoneNum, loginPwd,editText;
	private Button loginBtn;
	private TextView forgetPwd, qqLogin, wxLogin, wbLogin,tvResight;
	private LinearLayout rtlt_login;

	private UserHandler userHandler;
	/**
	 * Filled by checkLogin and read later by doHttp and onResultHandler, so checkLogin has to run
	 * before a login request is sent.
	 */
	private String phoneNum, pwd;

	private LSharePreference sp;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_finlogin);
		initData();
		initTitleBar();
		initView();
	}

	/**
	 * Runs before initView. userHandler routes replies to onResultHandler and failures to
	 * work4Error; sp is the shared store that a successful login writes the profile into.
	 */
	private void initData() {
		userHandler = new UserHandler(this);
		userHandler.setOnErroListener(this);
		sp = LSharePreference.getInstance(this);
	}

	@Override
	protected void changeRbColor(boolean flag) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the registration screen started from tv_resight; when it returns
		// RESULT_OK the login screen closes as well.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Log.e("login12345", "000000000");
				finish();
			}
		}
	}

	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		imageBack = (ImageView) findViewById(R.id.fBack);
		imageBack.setOnClickListener(this);
		// The back icon is hidden, so this screen offers no on-screen back button even though
		// fBack has a click case.
		imageBack.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("登录");
	}

	private void initView() {
		
		editText = (EditText) findViewById(R.id.edtCeshi);
		tvResight = (TextView) findViewById(R.id.tv_resight);
		tvResight.setOnClickListener(this);
		loginPhoneNum = (EditText) findViewById(R.id.number);
		loginPwd = (EditText) findViewById(R.id.password);
		loginBtn = (Button) findViewById(R.id.login_btn);
		forgetPwd = (TextView) findViewById(R.id.forget_password);
		qqLogin = (TextView) findViewById(R.id.share_qq);
		wxLogin = (TextView) findViewById(R.id.share_weixin);
		wbLogin = (TextView) findViewById(R.id.share_xinlang);
		rtlt_login = (LinearLayout) findViewById(R.id.rtlt_login);

		loginBtn.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
		qqLogin.setOnClickListener(this);
		wxLogin.setOnClickListener(this);
		wbLogin.setOnClickListener(this);
	}

	/**
	 * 检查输入框是否有空值
	 * 
	 * @return true:无空值
	 */
	private boolean checkLogin() {

		// Trimmed values go into the fields, not locals, because doHttp sends them and
		// onResultHandler saves phoneNum after the reply. Checks stop at the first failure: empty
		// number, then format through LMobileInfo.isMobileNO, then empty password. For example, a
		// number of only spaces trims to empty and shows the account-empty toast.
		phoneNum = loginPhoneNum.getText().toString().trim();
		pwd = loginPwd.getText().toString().trim();

		if (TextUtils.isEmpty(phoneNum)) {
			T.ss("账号不能为空");
			loginPhoneNum.requestFocus();
			return false;
		}
		if (!LMobileInfo.isMobileNO(phoneNum)) {
			T.ss("手机号码输入错误");
			return false;
		}
		if (TextUtils.isEmpty(pwd)) {
			T.ss("密码不能为空");
			loginPwd.requestFocus();
			return false;
		}

		return true;

}

	private void doHttp() {
		// Only the MD5 of the trimmed password is sent. Code 1001 marks this as a phone login in
		// onResultHandler. The progress dialog opened here is closed there or in work4Error.
		String JsonRegister = JsonUtils.toJson(new LoginReq(MD5.computeOnce(pwd), phoneNum)).toString();
		LReqEntity entity = new LReqEntity(Common.URL_LOGIN, null, JsonRegister);
		userHandler.request(entity, 1001);
		showProgressDialog("正在登录...");
	}

	/**
	 * 获取最新频道列表
	 */
	private void getChannel() {
		// A new ChannelHandler is made for each call. Its reply comes back as
		// QUERY_ALL_CHANNEL_LIST, which caches the list on success and finishes the activity
		// either way.
		ChannelHandler channelHandler = new ChannelHandler(this);
		channelHandler.setOnErroListener(this);
		String json = JsonUtils.toJson(new CommonRequest());
		LReqEntity entity = new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, json);
		channelHandler.request(entity, ChannelHandler.QUERY_ALL_CHANNEL_LIST);
		showProgressDialog("正在获取您的频道列表...");
	}

	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		// The dialog is closed first for every reply code, because both the login and channel
		// requests open one.
		dismissProgressDialog();
		switch (what) {
		case 1001:
		case 1002:
			// An arg1 of 0 means success; any other value shows the server message from getStr.
			if (msg != null && msg.getArg1() == 0) {
				FinUserBean finUserBean = ((FinLoginResp) msg.getObj()).data;
				
				sp.setString("user_name", finUserBean.getUserName());
				sp.setString("user_id", finUserBean.getUserId());
				sp.setString("user_head_url", finUserBean.getFaceImg());
				// Sex is stored as text by concatenating with an empty string, so 1 becomes "1".
				sp.setString("sex", finUserBean.getSex()+"");
				sp.setString("personal_signature", finUserBean.getPersonalSignature());
				sp.setString("birthday", finUserBean.getBirthday());
				
				if (what == 1002) {// 微信登录
					sp.setString("sp_login_mode", "login_mode_wx");
				} else { // 手机号登录
					sp.setString("sp_login_mode", "login_mode_phone");
				}
				
				// The phone number is saved only for code 1001, the phone-number login path; a
				// 1002 reply never writes it.
				if (!TextUtils.isEmpty(phoneNum)) {
					if (what == 1001) {
						sp.setString("user_phone_number", phoneNum);
					}
				} 
				
				BusProvider.getInstance().post(finUserBean);// 将用户信息封装成对象供全局使用
				
				sendBroadcast(new Intent("broadcast_personal_view"));
				sendBroadcast(new Intent("broadcast_channge_view"));
				
				// A getIsFollow of 0 sends the user to StartVocationActivity; any other value goes
				// straight to InsuranceMainActivity. Either way this screen finishes, so back does
				// not return to login.
				if (finUserBean.getIsFollow() == 0) {
					Intent intent = new Intent(FinLoginActivity.this, StartVocationActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(FinLoginActivity.this, InsuranceMainActivity.class);
					startActivity(intent);
					finish();
				}
				
			} else if (msg != null) {
				T.ss(msg.getStr());
			}
			break;
		case ChannelHandler.QUERY_ALL_CHANNEL_LIST:
			// The channel list is cached only on success, but finish runs in every case, so a
			// failed fetch still closes the screen.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				initChannel(msg);
				sendBroadcast(new Intent("broadcast_channge_view"));
			}
			finish();
			break;
		default:
			break;
		}

	}
	/**
	 * 初始化新闻的频道列表
	 * @param msg
	 */
	private void initChannel(LMessage msg) {
		AllChannelListResp allChannelListResp = (AllChannelListResp) msg.getObj();
		// The cache is overwritten only when the subscribed list is non-empty, so an empty reply
		// keeps the previous channel_cached value; channel_cached_from records that the data came
		// from the network.
		if (allChannelListResp != null && allChannelListResp.data != null && allChannelListResp.data.subscrbed != null && !allChannelListResp.data.subscrbed.isEmpty()) {
			sp.setString("channel_cached_from", "net");
			sp.setString("channel_cached", JsonUtils.toJson(allChannelListResp));
		}
	}

	/**
	 * QQ登录
	 */
	private void qqLogin() {
		Log.e("tag", "注释了QQ登陆，此处用不到！");
	}

	/**
	 * 微信登录
	 */
	private void wxLogin() {
		Log.e("tag", "注释了微信登陆，此处用不到！");
	}

	/**
	 * 新浪登录
	 */
	private void sinaLogin() {
		Log.e("tag", "注释了新浪登陆，此处用不到！");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fBack:
			finish();
			break;
		case R.id.tv_resight:
			// Started for result with code 1 so that onActivityResult can close this screen after
			// registration returns OK.
			startActivityForResult(new Intent(this, FinResightActivity.class), 1);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
			break;
		case R.id.login_btn:
			// No request is sent unless all three checks in checkLogin pass.
			if (checkLogin()) {
				doHttp();
			}
			break;
		case R.id.forget_password:
			startActivity(new Intent(this, ReSetPassActivity.class));
			overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
			break;
		case R.id.share_qq:
			qqLogin();
			break;
		case R.id.share_weixin:
			wxLogin();
			break;
		case R.id.share_xinlang:
			sinaLogin();
			break;
		}

	}

	@Override
	public void work4Error(int what) {
		dismissProgressDialog();
		if (what == ChannelHandler.QUERY_ALL_CHANNEL_LIST) {
			finish();
		}
	}

	}
