/*
 * Parses the JSON reply for QUERY_GET_SHARE into an LMessage carrying a ShraeIndexResp. onParse
 * forwards the body and flag to parseJson, which recognises only that one flag, and the other
 * overrides respond to each kind of failure by flag.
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
import com.finance.finhttp.response.ShraeIndexResp;

import org.json.JSONException;

public class GetShareHandler extends MHandler {
	/** 查询分享信息*/ 
	public final static int QUERY_GET_SHARE = 10027;
	public GetShareHandler(LActivity activity) {
		super(activity);
	}

	public GetShareHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String string, int flag) throws LLoginException,
			JSONException, Exception {
		return parseJson(string, flag);
	}

	private LMessage parseJson(String string, int flag)
			throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		ShraeIndexResp res;
		// Any flag other than 10027 falls to default and yields an LMessage with nothing set.
		switch (flag) {
		case QUERY_GET_SHARE:
			res = JsonUtils.fromJson(string,
					ShraeIndexResp.class);
			// A "000000" code sets arg1 to 0; any other code, including null, which the
			// literal-first equals tolerates, copies the reply text instead, and the parsed object
			// is attached either way.
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
			}else{
				msg.setStr(res.base.msg);
			}
			msg.setObj(res);
			break;
		default:
			break;
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int flag) {
		// Only flag 10027 is exempt, so its network failures reach no T.ss call.
		if (QUERY_GET_SHARE != flag) {
			T.ss("网络请求发现异常");
		}
	}

	@Override
	protected void onParseExc(int flag) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int flag) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int flag) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int flag) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int flag) {
		L.i("线程停止");
	}
}
