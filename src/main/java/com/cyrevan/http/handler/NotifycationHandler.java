/*
 * Parses JSON replies for system notification, reply, private-message, count, delete and hide
 * requests into LMessage objects. onParse forwards to parseJson, which chooses the response class
 * from the request code and deserializes it with JsonUtils. A base code equal to "000000" sets
 * arg1 to 0, and the parsed response is attached as obj. Failure branches copy the server message
 * into str; the delete and hide cases copy it on success too. The failure hooks each pass a fixed
 * text to T.ss whatever the request code.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.response.NotifyCountResp;
import com.cyrevan.http.response.PersonalPrivateMsgResp;
import com.cyrevan.http.response.ReplyMeResp;
import com.cyrevan.http.response.SystemNotifyDetailResp;
import com.cyrevan.http.response.SystemNotifyResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/**
 * 系统通知
 */
public class NotifycationHandler extends MHandler {
	/**
	 * 查询系统消息列表
	 */
	public static final int SYSTEM_NOTIFY_MSG= 4001;
	
	/**
	 * These codes are the switch labels in parseJson. HIDETIPOFFINFO's 1771 sits apart from the
	 * 400x run, and any new code must avoid all of these values.
	 */
	public static final int SYSTEM_NOTIFY_DETAIL_MSG= 4002;
	
	public static final int REPLY_ME_MSG= 4003;
	
	/**
	 * 删除系统通知消息及评论我的
	 */
	public static final int SYSTEM_NOTIFY_DEL= 4004;
	/**
	 * 查询系统消息数目
	 */
	public static final int SYSTEM_NOTIFY_COUNT= 4005;
	/**
	 * 查询系统私信
	 */
	public static final int SYSTEM_NOTIFY_PRIVATE_MSG= 4006;
	
	/**
	 * 隐藏用户爆料
	 */
	public static final int HIDETIPOFFINFO= 1771;
	
	public NotifycationHandler(LActivity act) {
		super(act);
	}

	public NotifycationHandler(LFragment frag) {
		super(frag);
	}
	
	/***********************************以下为默认方法****************************************************************/

	@Override
	public LMessage onParse(String data, int requestCode) throws LLoginException, JSONException, Exception {
		return parseJson(data, requestCode);
	}
	
	private LMessage parseJson(String data, int requestCode) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (requestCode) {
		case SYSTEM_NOTIFY_MSG:
			SystemNotifyResp resp = JsonUtils.fromJson(data, SystemNotifyResp.class);
			if("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		case SYSTEM_NOTIFY_DETAIL_MSG:
			SystemNotifyDetailResp sysResp = JsonUtils.fromJson(data, SystemNotifyDetailResp.class);
			if("000000".equals(sysResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(sysResp.base.msg);
			}
			msg.setObj(sysResp);
			break;
		case REPLY_ME_MSG:
			ReplyMeResp repResp = JsonUtils.fromJson(data, ReplyMeResp.class);
			if("000000".equals(repResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(repResp.base.msg);
			}
			msg.setObj(repResp);
			break;
		// Delete and hide both parse into CommonResponse and set str on both branches, so str
		// alone does not signal failure; arg1 being 0 is what marks success.
		case SYSTEM_NOTIFY_DEL:
			CommonResponse repResp2 = JsonUtils.fromJson(data, CommonResponse.class);
			if("000000".equals(repResp2.base.code)) {
				msg.setArg1(0);
				msg.setStr(repResp2.base.msg);
			} else {
				msg.setStr(repResp2.base.msg);
			}
			msg.setObj(repResp2);
			break;
			
		case HIDETIPOFFINFO:
			CommonResponse repResp3 = JsonUtils.fromJson(data, CommonResponse.class);
			if("000000".equals(repResp3.base.code)) {
				msg.setArg1(0);
				msg.setStr(repResp3.base.msg);
			} else {
				msg.setStr(repResp3.base.msg);
			}
			msg.setObj(repResp3);
			break;
		case SYSTEM_NOTIFY_COUNT:
			NotifyCountResp notifyCountResp = JsonUtils.fromJson(data, NotifyCountResp.class);
			if("000000".equals(notifyCountResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(notifyCountResp.base.msg);
			}
			msg.setObj(notifyCountResp);
			break;
		case SYSTEM_NOTIFY_PRIVATE_MSG:
			PersonalPrivateMsgResp privateMsgResp = JsonUtils.fromJson(data, PersonalPrivateMsgResp.class);
			if("000000".equals(privateMsgResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(privateMsgResp.base.msg);
			}
			msg.setObj(privateMsgResp);
			break;
		}
		// With no default case, an unmatched code falls out of the switch and returns a message on
		// which this method set nothing.
		return msg;

	}	
	
	@Override
	protected void onNetWorkExc(int requestCode) {
		// The failure hooks ignore requestCode and pass one fixed text per failure kind to T.ss.
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int requestCode) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int requestCode) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int requestCode) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int requestCode) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int requestCode) {
		// Thread stop goes to L.i instead of T.ss.
		L.i("线程停止");
	}
}
