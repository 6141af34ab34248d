/*
 * Decodes replies for two request types, 10007 into SerachFinResp and 1015 into CompanySerachResp,
 * and wraps each in an LMessage. onParse passes the text and type to parseJson, which picks the
 * class by type. Both branches follow the same rule: arg1 is 0 only for base.code "000000", str
 * takes base.msg otherwise, and obj holds the decoded response. The remaining overrides answer the
 * MHandler error callbacks with fixed texts.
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
import com.finance.finhttp.response.CompanySerachResp;
import com.finance.finhttp.response.SerachFinResp;

import org.json.JSONException;

public class SerachFinHandler extends MHandler {

	public static final int QUERY_SERACH_NEWS = 10007;
	public static final int QUERY_COMPANY_NAME = 1015;
	public SerachFinHandler(LActivity activity) {
		super(activity);
	}

	public SerachFinHandler(LFragment fragment) {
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
		// The type decides which response class Gson-style decoding targets; a code matching
		// neither case returns an empty message.
		switch (type) {
		case QUERY_SERACH_NEWS: {
			SerachFinResp result = JsonUtils.fromJson(json,SerachFinResp.class);
			if ("000000".equals(result.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(result.base.msg);
			}
			msg.setObj(result);
			break;
		}
		// Each case has its own braces, so both can declare a local named result.
		case QUERY_COMPANY_NAME: {
			CompanySerachResp result = JsonUtils.fromJson(json,CompanySerachResp.class);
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
		// Both search types are excluded, so a network failure reaches T.ss only for a third type
		// code.
		if(QUERY_SERACH_NEWS != type && QUERY_COMPANY_NAME != type){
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
