package com.cyrevan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.response.ExpertAuthenticationResp;
import com.cyrevan.http.response.NotifyCountResp;
import com.cyrevan.ui.activity.CollectionActivity;
import com.cyrevan.ui.activity.ExpertAuthenticationActivity;
import com.cyrevan.ui.activity.FeedbackActivity;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.activity.MoreSettingActivity;
import com.cyrevan.ui.activity.NotifyCationActivity;
import com.cyrevan.ui.activity.SettingActivity;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.ShowDialogUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * 左拉界面
 */
public class FragDrawLeft extends LFragment implements View.OnClickListener,
		MHandler.OnErroListener {

	private TextView tvUserRoleType, tvUserName,tvTips;
	private CircleImageView civUserHead;

	private LSharePreference sp;

	public static String BROADCAST_UPDATE_CHANNEL = "BROADCAST_UPDATE_CHANNEL";

	public static final String BROADCAST_UPDATE_INFO = "BROADCAST_UPDATE_INFO";

	public static final String BROADCAST_LOGIN_SUCCESS = "BROADCAST_LOGIN_SUCCESS";
	public static final String BROADCAST_LOGIN_OUT = "BROADCAST_LOGIN_OUT";
	private NotifycationHandler mNotifyHandler;
	private UserHandler userHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = LSharePreference.getInstance(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_draw_left, container, false);
		initView(v);
		initData();
		registerBroadcast();
		//登录后查询消息
		if(checkLogined()){
			dohttp(4005, -1);
			if(sp.getInt("role", 10) != 0){
				if(sp.getString("apply_auth"+sp.getString("user_id", ""), "").equals("true")){
					//有提交专家认证信息才发送请求
					dohttp(1013, -1);
				}
				
			}
			
		}
		return v;
	}

	public void initData() {
		mNotifyHandler = new NotifycationHandler(this);
		userHandler = new UserHandler(this);
		mNotifyHandler.setOnErroListener(this);
		if(sp.getBoolean("sp_newusertag", false)){
			tvUserName.setTextColor(getResources().getColor(R.color.person_username_first_install));
		}
		if (!TextUtils.isEmpty(sp.getString("user_name"))) {
			tvUserName.setText(sp.getString("user_name"));
			String strHeadUrl = sp.getString("user_head_url");
			if (!TextUtils.isEmpty(strHeadUrl)) {
				Picasso.with(mActivity).load(strHeadUrl).into(civUserHead);
			}
		} else {
			tvUserName.setText("点击登录");
			tvUserName.setTextSize(16);
			civUserHead.setImageResource(R.drawable.default_user_head);
		}

		int role = LSharePreference.getInstance(mActivity).getInt("role", -1);
		tvUserRoleType.setText((role == 0) ? "角色：专家" : "角色：普通用户");
	}

	private void initView(View v) {
		TextView tvMyCollection = (TextView) v
				.findViewById(R.id.tvMyCollection);
		TextView tvExpertAuth = (TextView) v
				.findViewById(R.id.tvExpertAuthtication);
		TextView tvSystemSettings = (TextView) v
				.findViewById(R.id.tvSystemSettings);
		TextView tvFeedback = (TextView) v.findViewById(R.id.tvFeedBack);
		TextView tvNotifyCenter = (TextView) v
				.findViewById(R.id.tvNotifiCenter);

		tvTips = (TextView) v.findViewById(R.id.tvTips);
		tvUserName = (TextView) v.findViewById(R.id.tvUserName);
		tvUserRoleType = (TextView) v.findViewById(R.id.tvUserRoleType);
		civUserHead = (CircleImageView) v.findViewById(R.id.civUserHead);
		civUserHead.setOnClickListener(this);
		tvMyCollection.setOnClickListener(this);
		tvExpertAuth.setOnClickListener(this);
		tvSystemSettings.setOnClickListener(this);
		tvFeedback.setOnClickListener(this);
		tvNotifyCenter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.civUserHead:
			enterloginOrSettingPage();
			break;
		case R.id.tvNotifiCenter:
			tvTips.setVisibility(View.GONE);
			enterloginOrMsgPage();
			break;
		case R.id.tvMyCollection:
			Intent it = new Intent(mActivity, CollectionActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.tvExpertAuthtication:
			if(checkLogined()){
				int i = sp.getInt("role", -1);
				if(i == 0){
					T.ss(getActivity(), "你已经是专家,无需再次认证.");
					//用户已经认证,点击了专家认证按钮
				}else{
					//判断是否提交过专家认证信息
					String str = sp.getString("apply_auth"+sp.getString("user_id", ""), "");
					if(str.equals("true")){
						T.ss(getActivity(), "信息正在审核中，请耐心等待.");
						dohttp(1013, -1);
					}else{
						//没有认证过信息,进入认证界面
						startActivity(new Intent(getActivity(), ExpertAuthenticationActivity.class));
					}
				}
				
				
			}else{
				gotoLogin();
			}
			
			break;
		case R.id.tvSystemSettings:
			enterloginOrMoreSettingPage();
			break;
		case R.id.tvFeedBack:
			startActivity(new Intent(mActivity, FeedbackActivity.class));
			break;
		default:
			break;
		}

	}

	private boolean checkLogined() {
		return !TextUtils.isEmpty(sp.getString("user_id"));
	}

	private void gotoLogin() {
		startActivity(new Intent(mActivity, LoginActivity.class));
	}

	private void enterloginOrSettingPage() {
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			startActivity(new Intent(mActivity, LoginActivity.class));
		} else {
			startActivity(new Intent(mActivity, SettingActivity.class));
		}
	}
	private void enterloginOrMoreSettingPage() {
		startActivity(new Intent(mActivity, MoreSettingActivity.class));
	}
	private void enterloginOrMsgPage() {
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			startActivity(new Intent(mActivity, LoginActivity.class));
		} else {
			startActivity(new Intent(mActivity, NotifyCationActivity.class));
		}
	}

	private BroadcastReceiver mReceiver;

	protected void registerBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(FragDrawLeft.BROADCAST_LOGIN_SUCCESS)
							|| action.equals(BROADCAST_UPDATE_INFO)
							|| action.equals(BROADCAST_LOGIN_OUT)) {
						initData();
					}
				}
			};

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(FragDrawLeft.BROADCAST_LOGIN_SUCCESS);
			intentFilter.addAction(FragDrawLeft.BROADCAST_UPDATE_INFO);
			intentFilter.addAction(FragDrawLeft.BROADCAST_LOGIN_OUT);
			mActivity.registerReceiver(mReceiver, intentFilter);

		}

	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mReceiver != null) {
			mActivity.unregisterReceiver(mReceiver);
		}
	}
	
	// 4005: 查询未读消息数, 1013: 查询专家认证审核结果
	private void dohttp(int requestCode,int clickType){
		switch (requestCode) {
		case 4005:
			String jsonRequest = JsonUtils.toJson(new CommonRequest());
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("clickType", clickType);
			mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_UNREAD_NOTICE_COUNT, jsonRequest, params), NotifycationHandler.SYSTEM_NOTIFY_COUNT);
			break;
		case 1013:
			String json = JsonUtils.toJson(new CommonRequest());
			userHandler.request(new LReqEntity(Common.URL_EXPERT_AUDIT_RESULT, null, json), 1013);
			break;
		default:
			break;
		}
	}

	@Override
	public void work4Error(int code) {
		dismissProgressDialog();
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		dismissProgressDialog();
		switch (requestCode) {
		case NotifycationHandler.SYSTEM_NOTIFY_COUNT:
			if(msg == null || msg.getObj() == null)
				return;
			if(msg.getArg1() == 0){
				NotifyCountResp resp = (NotifyCountResp) msg.getObj();
				if(resp != null){
					if(resp.data.getSelf()<=0&& resp.data.getSys()<=0){
						tvTips.setVisibility(View.INVISIBLE);
					}else{
						tvTips.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case 1013:
			if(msg == null || msg.getObj() == null)
				return;
			if(msg.getArg1() == 0){
				ExpertAuthenticationResp ra = (ExpertAuthenticationResp) msg.getObj();
				String code = ra.base.code;
				if(code.equals("000000")){
					String str = ra.data.state;
					if(str.equals("1")){
						//认证成功
						sp.setInt("role", 0);
						sp.setString("apply_auth"+sp.getString("user_id", ""), "");
						tvUserRoleType.setText("角色：专家");
						ShowDialogUtils.ShowSimpleYesNoCancleDialog(getActivity(), "恭喜你已经成为认证专家！", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}else if(str.equals("0")){
						sp.setString("apply_auth"+sp.getString("user_id", ""), "");
						ShowDialogUtils.ShowSimpleYesNoCancleDialog(getActivity(), "抱歉，你提交的专家认证信息，未通过审核，请提交更完善信息再试！", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void reloadData() {
	}

	@Override
	protected void listviewNotifyDataSetChanged(boolean listIsEmpty) {
		super.listviewNotifyDataSetChanged(listIsEmpty);

	}
}
