/*
 * Decodes the JSON reply for request type 10023 into MyCommentResp and wraps it in an LMessage,
 * plus the error callbacks of the MHandler base. onParse hands the raw text and type to parseJson.
 * parseJson sets arg1 to 0 when base.code is "000000", otherwise copies base.msg into str, and in
 * both cases attaches the decoded object.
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
import com.finance.finhttp.response.MyCommentResp;

import org.json.JSONException;

public class MyCommentHandler extends MHandler {

	public static final int QUERY_MYCOMMENT_TYPE = 10023;
	
	public MyCommentHandler(LActivity activity) {
		super(activity);
	}

	public MyCommentHandler(LFragment fragment) {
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
		// A type other than QUERY_MYCOMMENT_TYPE matches no case, so the message comes back with
		// none of its fields set.
		switch (type) {
		case QUERY_MYCOMMENT_TYPE: {
			MyCommentResp result = JsonUtils.fromJson(json, MyCommentResp.class);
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
		// A network failure of this handler's own query type reaches T.ss with nothing; only other
		// type codes pass the fixed text.
		if(QUERY_MYCOMMENT_TYPE != type){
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
