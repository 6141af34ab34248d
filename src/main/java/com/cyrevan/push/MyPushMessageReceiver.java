/*
 * Handles JPush broadcasts: onReceive picks a branch by intent action, and each branch either
 * logs, stores and uploads the registration id, forwards a custom message, or opens
 * InsuranceMainActivity for a tapped notification. Registration ids are saved under
 * sp_registrationid before dohttp posts them, and that request's callback records in
 * sp_save_registrationid whether the reply's base code was "000000". Custom messages are
 * rebroadcast only while MainActivity.isForeground is true; otherwise they are dropped.
 */
package com.cyrevan.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.exception.LLoginException;
import com.LBase.net.ILNetwork;
import com.LBase.net.ILNetworkCallback;
import com.LBase.util.LSharePreference;
import com.cyrevan.bean.PushEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MNetwork;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.request.JpushRegistrationIdReq;
import com.cyrevan.ui.activity.MainActivity;
import com.cyrevan.utils.JsonUtils;
import com.alibaba.fastjson.JSON;
import com.bradavik.activity.InsuranceMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver {
	/**
	 * Action and extra keys of the broadcast that processCustomMessage sends; a receiver must use
	 * the same strings to read it.
	 */
	public final static String MESSAGE_RECEIVED_ACTION = "com.aiBidding.MESSAGE_RECEIVED_ACTION";
	public final static String KEY_TITLE = "title";
	public final static String KEY_MESSAGE = "message";
	public final static String KEY_EXTRAS = "extras";

	private static final String TAG = "TAG_JSON";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			// 获取用户的registration_id
			String rID = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			// Saved before the upload, so the id is kept even if the request fails;
			// sp_save_registrationid separately tracks the upload result.
			LSharePreference.getInstance(context).setString("sp_registrationid", rID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + rID);
			// 12004 is the only action id dohttp acts on; any other value sends nothing.
			dohttp(context,rID,12004);
			
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) { // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			// Whether the message goes any further depends on MainActivity being in the
			// foreground; see processCustomMessage.
			processCustomMessage(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) { // 接收通知消息
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			try {
				if (bundle != null) {
					// The EXTRA value is JSON that fastjson maps onto PushEntity fields; a parse
					// failure is caught below and only logged.
					String jsonString =bundle.getString("cn.jpush.android.EXTRA");
					Log.e(TAG,jsonString);
					// 跳转页面
					PushEntity data = JSON.parseObject(jsonString, PushEntity.class);

					Intent intent1 = new Intent(context,InsuranceMainActivity.class);
					intent1.putExtra("push_entity",data);
					// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
					// receiver's non-activity context; the two flags are distinct bits, so adding
					// them equals OR-ing them, and CLEAR_TOP clears activities above an existing
					// InsuranceMainActivity.
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent1);
				}
			} catch (Exception e) {
				// Any failure in parsing or launching ends here, so a bad payload does not crash
				// the receiver.
				Log.e("TAG_push", "极光推送异常：" + e.toString());
			}
			
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one "\nkey:..., value:..." line per bundle key, in the bundle's key order.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// These two keys hold an int and a boolean, so they need their typed getters;
			// getString on them would return null.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// send msg to MainActivity
	private void processCustomMessage(Context context, Bundle bundle) {
		// When MainActivity is not in the foreground the message is dropped, not queued.
		if (MainActivity.isForeground) {
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(KEY_MESSAGE, message);
			// Extras are attached only if they parse as a JSON object with at least one key: "{}"
			// is left out, while {"a":1} is passed on as the original string; text that is not a
			// JSON object throws JSONException, which is ignored, so the message is still sent
			// without extras.
			if (!TextUtils.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson.length() > 0) {
						msgIntent.putExtra(KEY_EXTRAS, extras);
					}
				} catch (JSONException e) {
				}
			}
			// Sent with MESSAGE_RECEIVED_ACTION, so a receiver registered for that action gets the
			// text under KEY_MESSAGE and any extras under KEY_EXTRAS.
			context.sendBroadcast(msgIntent);
		}
	}

	/**
	 * 上传registrationId
	 */
	private void dohttp(final Context context, String registrationId,int actionId) {
		// A new MNetwork is created per call; the callback below captures the context so it can
		// write preferences when the reply arrives.
		MNetwork mNetwork = new MNetwork();
		LReqEntity mEntity;
		if(actionId == 12004){
			// The body is the JSON of a JpushRegistrationIdReq wrapping the id; the second
			// constructor argument is passed as null.
			mEntity = new LReqEntity(Common.URL_SHOW_REGISTRATIONID, null, JsonUtils.toJson(new JpushRegistrationIdReq
					(registrationId)));
			mNetwork.request(mEntity,12004,new ILNetworkCallback() {
				@Override
				public LMessage onParse(String json, int page) throws LLoginException, Exception {
					LMessage msg = new LMessage();
					CommonResponse mresp = JsonUtils.fromJson(json,CommonResponse.class);
					// Literal-first equals means a null code counts as a mismatch and stores
					// false; only "000000" stores true.
					if("000000".equals(mresp.base.code)){
						LSharePreference.getInstance(context).setBoolean("sp_save_registrationid",true);
					}else{
						LSharePreference.getInstance(context).setBoolean("sp_save_registrationid",false);
					}
					Log.e(TAG,"-------极光推送注册接口-------");
					// An empty LMessage is returned because onHandlerUI does nothing with it.
					return msg;
				}

				@Override
				public void onException(ILNetwork.LReqResultState state, int page) {
					// A failed request also records the upload as not saved, so both this path and
					// a non-matching code leave the flag false.
					LSharePreference.getInstance(context).setBoolean("sp_save_registrationid",false);
				}

				@Override
				public void onHandlerUI(LMessage msg, int page) {

				}

				@Override
				public void onProgress(int value, int total, int page) {

				}
			});
		}
	}

}
