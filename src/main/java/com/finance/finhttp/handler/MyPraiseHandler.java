/*
 * Decodes the JSON reply for request type 10022 into MyPraiseResp and returns it in an LMessage,
 * alongside the MHandler error callbacks. onParse delegates straight to parseJson. Only base.code
 * "000000" sets arg1 to 0; any other code leaves arg1 untouched and puts base.msg into str. The
 * decoded response goes into obj either way.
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
import com.finance.finhttp.response.MyPraiseResp;

import org.json.JSONException;

public class MyPraiseHandler extends MHandler {

	public static final int QUERY_MYPRAISE_TYPE = 10022;
	public static final int QUERY_RETWEED_TYPE = 10023;
	
	public MyPraiseHandler(LActivity activity) {
		super(activity);
	}

	public MyPraiseHandler(LFragment fragment) {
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

		// Only QUERY_MYPRAISE_TYPE has a case here; every other type returns an empty LMessage.
		switch (type) {
		case QUERY_MYPRAISE_TYPE: {
			MyPraiseResp result = JsonUtils.fromJson(json, MyPraiseResp.class);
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
		// The praise query's own network failures are kept from T.ss; any other type code passes
		// the fixed network text.
		if(QUERY_MYPRAISE_TYPE != type){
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
