/*
 * Shows the insurance "my" page: a profile header filled from LSharePreference and a set of rows
 * that open other screens. onAttach keeps the host activity and onCreate registers a broadcast
 * receiver. onCreateView then builds the views in initView, which also creates the preference
 * store and GetVipHandler and subscribes to EventBus, before doHttp asks for the user's experience
 * and VIP state. GetVipHandler answers in onResultHandler, which updates the header and writes the
 * same values back to preferences, so initUserInfo, EventBus events and the
 * BROADCAST_PERSONAL_VIEW broadcast can redraw from that cache without a request. Rows that need a
 * logged-in user send logged-out users to StartLoginActivity instead.
 */
package com.bradavik.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.IntegralBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.response.IntegralResp;
import com.cyrevan.ui.activity.FeedbackActivity;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.JsonUtils;
import com.finance.activity.FinAboutusActivity;
import com.finance.activity.FinSettingActivity;
import com.bradavik.activity.InsMyCollectionActivity;
import com.bradavik.activity.InsTaskActivity;
import com.bradavik.activity.InvitationActivity;
import com.bradavik.activity.MyCardActivity;
import com.bradavik.activity.MyGxActivity;
import com.bradavik.activity.StartLoginActivity;
import com.bradavik.activity.VipActivity;
import com.bradavik.activity.WriteCodeActivity;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 保险的「我的」页
 */
public class InsMyselfFragment extends LFragment implements View.OnClickListener {

	private View view;
	// 登录注册页面
	private CircleImageView phoneLogin;
	private TextView tv_integral;
	private TextView tv_vip;
	private ImageView vip_statue;

	private RelativeLayout relVip;
	private RelativeLayout relSeet;
	private RelativeLayout relAbout;

	private RelativeLayout relFeed, relCollection, relSubscribe, relWriteCode;
	// 查看任务
	private TextView tv_checks;

	/**
	 * Holds the last non-blank code accepted in the invite-code dialog; it starts empty and only
	 * that dialog's confirm button writes it.
	 */
	private String iviteCode = "";

	private RelativeLayout relRelease;
	private TextView userName;
	private TextView userInfo;
	private LinearLayout llUnlongin;
	private RelativeLayout llFollow;
	private RelativeLayout llCompany;
	private IntegralBean integralBean;
	/**
	 * Preference store read for every profile field; it is created in initView, so any method that
	 * reads it depends on the view having been built first.
	 */
	private LSharePreference sp;
	/**
	 * Created in initView; onResume treats a non-null value as proof that the view exists before
	 * it queries again.
	 */
	private GetVipHandler getVipHandler;
	/**
	 * Host activity captured in onAttach; the cast requires the host to be an LActivity, otherwise
	 * a ClassCastException is thrown.
	 */
	protected LActivity mActivity;
	private RelativeLayout rlXcx;

	/**
	 * Action of the broadcast that makes the fragment redraw its header from preferences through
	 * initUserInfo.
	 */
	public static final String BROADCAST_PERSONAL_VIEW 		= "broadcast_personal_view";
	public static final String BROADCAST_UPDATE_INFO 		= "BROADCAST_UPDATE_INFO";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (LActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment itself, not just its view.
		initReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before doHttp because it creates sp and getVipHandler, which the
		// request and its reply need.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_insmyself_new, null);
		initView(view);
		doHttp();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Subscribe
	public void onMyEvent(EventBusEntity event) {
		// Each case re-reads the value just written to preferences; tags other than 1, 2 and 9 are
		// ignored.
		switch (event.getTag()){
			// 头像更新
			case 1:
				if(!TextUtils.isEmpty(sp.getString("user_head_url"))) {
					Picasso.with(mActivity).load(sp.getString("user_head_url")).placeholder(R.drawable.wode_touxiang).error(R.drawable.wode_touxiang).fit().centerCrop().into(phoneLogin);
				}
				break;
			// 昵称更新
			case 2:
				if(!TextUtils.isEmpty(sp.getString("user_name"))) {
					userName.setText(sp.getString("user_name"));
				}
				break;
			// 邀请码状态更新
			case 9:
				if("0".equals(sp.getString("is_Other_Code"))){
					relWriteCode.setVisibility(View.VISIBLE);
				}else{
					relWriteCode.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * 初始化个人信息
	 */
	public void initUserInfo() {
		// Name and avatar are only replaced when a stored value exists, so the layout's defaults
		// stay in place for a logged-out user.
		if(!TextUtils.isEmpty(sp.getString("user_name"))) {
			userName.setText(sp.getString("user_name"));
		}
		if(!TextUtils.isEmpty(sp.getString("user_head_url"))) {
			Picasso.with(mActivity).load(sp.getString("user_head_url")).placeholder(R.drawable.wode_touxiang).error(R.drawable.wode_touxiang).fit().centerCrop().into(phoneLogin);
		}
		tv_integral.setText(sp.getString("experience", ""));
		// A missing is_associator counts as "0", meaning non-VIP: the VIP prompt is shown and the
		// non-VIP badge is drawn.
		if (sp.getString("is_associator","0").equals("0")){
			tv_vip.setVisibility(View.VISIBLE);
			vip_statue.setBackgroundResource(R.drawable.ic_main_novip);
		}else{
			tv_vip.setVisibility(View.GONE);
			vip_statue.setBackgroundResource(R.drawable.ic_main_isvip);
		}
		// The write-code row shows only when is_Other_Code is exactly "0"; any other value hides
		// it.
		if("0".equals(sp.getString("is_Other_Code"))){
			relWriteCode.setVisibility(View.VISIBLE);
		}else{
			relWriteCode.setVisibility(View.GONE);
		}
	}

	/**
	 * 查询经验值
	 */
	public void doHttp() {
		// Sends an empty CommonRequest as JSON; the reply arrives in onResultHandler under
		// QUERY_VIP_INTEGRAL. Needs getVipHandler, so it cannot run before initView.
		CommonRequest commonRequest = new CommonRequest();
		String value = JsonUtils.toJson(commonRequest);
		getVipHandler.request(new LReqEntity(Common.QUERY_EXPERIENCE, null,
				value), GetVipHandler.QUERY_VIP_INTEGRAL);

	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 *            视图
	 * 
	 */
	public void initView(View view) {
		sp = LSharePreference.getInstance(mActivity);
		getVipHandler = new GetVipHandler(this);
		// Guarded because onCreateView can run again while the fragment stays registered until
		// onDestroy, and EventBus throws on a second register of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		vip_statue = (ImageView) view.findViewById(R.id.vip_statue);
		tv_vip = (TextView) view.findViewById(R.id.tv_vip);
		tv_integral = (TextView) view.findViewById(R.id.tv_integral);
		tv_checks = (TextView) view.findViewById(R.id.tv_checks);
		tv_checks.setOnClickListener(this);
		llCompany = (RelativeLayout) view.findViewById(R.id.ll_company);
		llCompany.setOnClickListener(this);

		llFollow = (RelativeLayout) view.findViewById(R.id.ll_follow);
		llFollow.setOnClickListener(this);

		relFeed = (RelativeLayout) view.findViewById(R.id.relFeed);
		relFeed.setOnClickListener(this);

		relAbout = (RelativeLayout) view.findViewById(R.id.rl_about);
		relAbout.setOnClickListener(this);


		relSeet = (RelativeLayout) view.findViewById(R.id.rel_setting);
		relSeet.setOnClickListener(this);

		relVip = (RelativeLayout) view.findViewById(R.id.rel_vip);
		relVip.setOnClickListener(this);

		phoneLogin = (CircleImageView) view.findViewById(R.id.phone_login);
		phoneLogin.setOnClickListener(this);

		userName = (TextView) view.findViewById(R.id.user_name);

		llUnlongin = (LinearLayout) view.findViewById(R.id.ll_unlogin);

		relCollection = (RelativeLayout) view.findViewById(R.id.myComment);
		relCollection.setOnClickListener(this);
		relSubscribe = (RelativeLayout) view.findViewById(R.id.mySubscribe);
		relSubscribe.setOnClickListener(this);
		relWriteCode = (RelativeLayout) view.findViewById(R.id.write_code);
		relWriteCode.setOnClickListener(this);

		relRelease = (RelativeLayout) view.findViewById(R.id.rl_release);
		relRelease.setOnClickListener(this);
		rlXcx = (RelativeLayout) view.findViewById(R.id.rl_xcx);
		rlXcx.setOnClickListener(this);
		// Runs last so that every view it fills has already been looked up.
		initUserInfo();
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled; the result must carry the zhuxiao extra,
		// and "true" resets the header to the logged-out look.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if(data.getStringExtra("zhuxiao").equals("true")){
				// The avatar is reloaded from preferences if a URL is still stored, otherwise it
				// falls back to the default drawable.
				if(!TextUtils.isEmpty(sp.getString("user_head_url"))) {
					Picasso.with(mActivity).load(sp.getString("user_head_url")).placeholder(R.drawable.wode_touxiang).error(R.drawable.wode_touxiang).fit().centerCrop().into(phoneLogin);
				}else {
					phoneLogin.setImageResource(R.drawable.wode_touxiang);
				}

				userName.setText("未登录");

			}
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		// Dismissed for every request code before dispatch, including failed replies.
		dismissProgressDialog();
		switch (requestCode) {
		// 查询经验值
		case GetVipHandler.QUERY_VIP_INTEGRAL:
			// A missing message or payload leaves both the display and the cached values
			// unchanged.
			if (msg == null || msg.getObj() == null) {
				return;
			}

			// arg1 of 0 is treated as success; any other value changes nothing.
			if (msg.getArg1() == 0) {
				IntegralResp integralResp = (IntegralResp) msg.getObj();
				integralBean = integralResp.data;
				if (integralBean != null) {
					// Example: experience 120 is shown as "120" and cached as "120", so
					// initUserInfo can show it before the next reply arrives.
					tv_integral.setText(integralBean.getExperience() + "");
					sp.setString("experience",
							integralBean.getExperience() + "");
					if (integralBean.getIsAssociator() == 0) {
						tv_vip.setVisibility(View.VISIBLE);
						vip_statue
								.setBackgroundResource(R.drawable.ic_main_novip);
					} else {
						tv_vip.setVisibility(View.GONE);
						vip_statue
								.setBackgroundResource(R.drawable.ic_main_isvip);
					}
					// Stored as a string so initUserInfo's comparison with "0" matches:
					// isAssociator 0 becomes "0", and any other number counts as VIP there.
					sp.setString("is_associator",
							integralBean.getIsAssociator() + "");
					sp.setString("experience",
							integralBean.getExperience() + "");
					// The reply's associator value is cached under the experience_time key.
					sp.setString("experience_time", integralBean.getAssociator());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Read once per click; an empty id means nobody is logged in, and the gated rows below
		// then open StartLoginActivity.
		String userId = sp.getString("user_id", "");
		switch (v.getId()) {
		case R.id.ll_company:
			Intent myint = new Intent(mActivity, MyCardActivity.class);
			startActivity(myint);
			break;
		case R.id.ll_follow:
			// The follow row passes gx_type 3; the release row passes 2.
			myStartActity(3);
			break;
		case R.id.rl_xcx:
			openXcx();
			break;
		case R.id.rel_setting:
			if (!TextUtils.isEmpty(userId)) {
				startActivity(new Intent(mActivity, FinSettingActivity.class));
			} else {
				startActivity(new Intent(mActivity, StartLoginActivity.class));
			}

			break;
		// 任务
		case R.id.tv_checks:
			startActivity(new Intent(mActivity, InsTaskActivity.class));
			break;
		// 写邀请码
		case R.id.write_code:
			startActivity(new Intent(mActivity, WriteCodeActivity.class));
			break;
		case R.id.rl_about:  //关于我们
			startActivity(new Intent(mActivity, FinAboutusActivity.class));
			break;
		case R.id.relFeed:  //消息反馈
			startActivity(new Intent(mActivity, FeedbackActivity.class));
			break;
		case R.id.rel_vip:  //vip
			startActivity(new Intent(mActivity, VipActivity.class));
			break;
		case R.id.phone_login:
			// Same routing as the settings row with the test inverted: login when there is no user
			// id, settings otherwise.
			if (TextUtils.isEmpty(userId)) {
				startActivity(new Intent(mActivity, StartLoginActivity.class));
			} else {
				startActivity(new Intent(mActivity, FinSettingActivity.class));
			}

			break;
		case R.id.myComment:
			if (!TextUtils.isEmpty(sp.getString("user_id"))) {
				startActivity(new Intent(mActivity, InsMyCollectionActivity.class));
			} else {
				startActivity(new Intent(mActivity, StartLoginActivity.class));
			}

			break;
		case R.id.mySubscribe:
			if (!TextUtils.isEmpty(sp.getString("user_id"))) {
				startActivity(new Intent(mActivity, InvitationActivity.class));
			} else {
				startActivity(new Intent(mActivity, StartLoginActivity.class));
			}

			break;
		case R.id.rl_release:
			myStartActity(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Both MyGxActivity entries share this launcher and differ only in the gx_type extra.
	 */
	private void myStartActity(int n) {
		Intent myIntent = new Intent(mActivity, MyGxActivity.class);
		myIntent.putExtra("gx_type", n);
		startActivity(myIntent);
	}

	//启动小程序
	private void openXcx() {
		// The app id creates the IWXAPI instance; the request then targets the release build of
		// the mini program, opened at the search page path.
		final String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
		IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
		req.path = "/pages/Search/Search";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		api.sendReq(req);
	}

	/**
	 * 弹出输入邀请码
	 * */
	private void openWritecode() {
		// Builds a single-line field capped at 30 characters for the invite code.
		final EditText edt = new EditText(getActivity());
		edt.setSingleLine();
		edt.setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(30) });
		edt.setHint("请输入邀请码");
		edt.setText("");
		// The key listener limits typing to the characters in R.string.only_nume_input and reports
		// a password input type to the keyboard.
		edt.setKeyListener(new DigitsKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				// 限定可输入的字符
				return getString(R.string.only_nume_input).toCharArray();
			}
		});

		PromptDialog.Builder ibuilder = new PromptDialog.Builder(getActivity());
		// 参数都设置完成了，创建并显示出来
		ibuilder.setTitle(R.string.writecode).setView(edt)
				.setButton1("确定", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						// A blank or whitespace-only entry keeps the dialog open and shows a
						// toast; otherwise the text, untrimmed, goes to iviteCode and the dialog
						// closes.
						if (edt.getText().toString().trim().equals("")) {
							T.ss("请输入邀请码后点击确定");
						} else {
							iviteCode = edt.getText().toString();
							dialog.dismiss();
						}
					}
				}).setButton2("取消", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate and the EventBus subscription made in
		// initView.
		getActivity().unregisterReceiver(mReceiver);
		BusProvider.getInstance().unregister(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the query if the view was never built; otherwise experience and VIP state are
		// fetched again each time the page resumes.
		if(getVipHandler != null) {
			doHttp();
		}
	}

	/**
	 * 初始化Receiver
	 */
	private void initReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_PERSONAL_VIEW);
		getActivity().registerReceiver(mReceiver,intentFilter);
	}

	/**
	 * Reacts only to BROADCAST_PERSONAL_VIEW and redraws the header from preferences without any
	 * network call.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(BROADCAST_PERSONAL_VIEW)){
				initUserInfo();
			}
		}
	};

	@Override
	public void reloadData() {

	}
}
