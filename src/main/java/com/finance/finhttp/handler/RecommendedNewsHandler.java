/*
 * Maps the JSON reply for request type 10018 onto RecommendedNewsResp and returns it in an
 * LMessage; the other overrides answer the MHandler error callbacks. onParse forwards to
 * parseJson. That method marks success with arg1 0 only for base.code "000000", puts base.msg into
 * str otherwise, and always attaches the parsed object as obj.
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
import com.finance.finhttp.response.RecommendedNewsResp;

import org.json.JSONException;

public class RecommendedNewsHandler extends MHandler {

	public static final int QUERY_RECOMMENDED_TYPE = 10018;
	public RecommendedNewsHandler(LActivity activity) {
		super(activity);
	}

	public RecommendedNewsHandler(LFragment fragment) {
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

		// With a single case, a type other than QUERY_RECOMMENDED_TYPE yields an LMessage whose
		// fields were never set.
		switch (type) {
		case QUERY_RECOMMENDED_TYPE: {
			RecommendedNewsResp result = JsonUtils.fromJson(json, RecommendedNewsResp.class);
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
		// The 10018 query's network failures are kept from T.ss, while any other type passes the
		// fixed message.
		if(QUERY_RECOMMENDED_TYPE != type){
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
