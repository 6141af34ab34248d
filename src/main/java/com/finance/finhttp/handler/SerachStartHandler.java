/*
 * Decodes the JSON reply for request types 10025 and 10026 into MediaResp and wraps it in an
 * LMessage. onParse delegates to parseJson. The two cases run identical steps. A base.code of
 * "000000" sets arg1 to 0, and any other code leaves arg1 untouched and copies base.msg into str.
 * The decoded object goes into obj each time, and the other overrides handle the MHandler error
 * callbacks.
 */
package com.finance.finhttp.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.response.MediaResp;

import org.json.JSONException;

public class SerachStartHandler extends MHandler {

	public static final int QUERY_MEDIA_TYPEID = 10025;
	public static final int QUERY_MEDIA_MY = 10026;
	public SerachStartHandler(LActivity activity) {
		super(activity);
	}

	public SerachStartHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int type) throws LLoginException,
			JSONException, Exception {
		LMessage msg = parseJson(json, type);
		return msg;
	}

	private LMessage parseJson(String json, int type) throws JSONException,
			LLoginException {
		LMessage msg = new LMessage();
		// Both handled types decode the same MediaResp and fill the message the same way; other
		// type codes get an unfilled LMessage.
		switch (type) {
		case QUERY_MEDIA_TYPEID: {
			MediaResp result = JsonUtils.fromJson(json,MediaResp.class);
			if ("000000".equals(result.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(result.base.msg);
			}
			msg.setObj(result);
			break;
		}
		// Braces around each case keep the two result locals in separate scopes.
		case QUERY_MEDIA_MY: {
			MediaResp result = JsonUtils.fromJson(json,MediaResp.class);
			if ("000000".equals(result.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(result.base.msg);
			}
			msg.setObj(result);
			break;
		}
		
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int type) {
		// Failures of either media query skip T.ss; only other type codes pass the network text.
		if(QUERY_MEDIA_TYPEID != type && QUERY_MEDIA_MY != type){
			T.ss("网络请求发现异常");
		}
	}

	@Override
	protected void onParseExc(int type) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int type) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int type) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int type) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int type) {
		L.i("线程停止");
	}
}
