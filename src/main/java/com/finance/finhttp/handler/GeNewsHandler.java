/*
 * Parses the JSON reply for QUERY_GE_NEWS into an LMessage carrying a GeNewsResp. onParse forwards
 * the body and flag to parseJson, which recognises only that one flag, and the other overrides
 * respond to each kind of failure by flag.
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
import com.finance.finhttp.response.GeNewsResp;

import org.json.JSONException;

public class GeNewsHandler extends MHandler {
	/** 查询个性推荐列表信息*/ 
	public final static int QUERY_GE_NEWS = 10004;
	public GeNewsHandler(LActivity activity) {
		super(activity);
	}

	public GeNewsHandler(LFragment fragment) {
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
		GeNewsResp res;
		// Any flag other than 10004 falls to default and yields an LMessage with nothing set.
		switch (flag) {
		case QUERY_GE_NEWS:
			res = JsonUtils.fromJson(string,
					GeNewsResp.class);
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
		// Only flag 10004 is exempt, so its network failures reach no T.ss call.
		if (QUERY_GE_NEWS != flag) {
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
