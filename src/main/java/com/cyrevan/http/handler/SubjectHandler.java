/*
 * Parses subject list pages and survey submissions into an LMessage, using an if/else on what
 * rather than a switch. Each branch parses its own response class and sets arg1 to 0 only for
 * base.code "000000", otherwise storing base.msg in str. It attaches the parsed object either way.
 * Other codes give an empty message, and the failure callbacks pass fixed texts to T.ss.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.SubjectListResp;
import com.cyrevan.http.response.SubjectVoteResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class SubjectHandler extends MHandler {

	public SubjectHandler(LActivity lActivity) {
		super(lActivity);
	}

	public SubjectHandler(LFragment lFragment) {
		super(lFragment);
	}

	public static final int GET_SUBJECT_MORE = 12005;
	public static final int GET_SUBMITSURVEY = 12006;

	@Override
	public LMessage onParse(String data, int what)
			throws LLoginException, JSONException, Exception {
		return parseJson(data, what);
	}

	private LMessage parseJson(String data, int what) throws JSONException,
			LLoginException {
		LMessage msg = new LMessage();
		if (what == GET_SUBJECT_MORE) {
			SubjectListResp resp = JsonUtils.fromJson(data,
					SubjectListResp.class);
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else
				msg.setStr(resp.base.msg);
			msg.setObj(resp);

		} else if (what == GET_SUBMITSURVEY) {
			// The vote reply goes through the same success check as the list, so callers tell the
			// two apart by what.
			SubjectVoteResp resp = JsonUtils.fromJson(data, SubjectVoteResp.class);
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else
				msg.setStr(resp.base.msg);
			msg.setObj(resp);
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int what) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int what) {
		T.ss("数据解析发现异常");

	}

	@Override
	protected void onLoginError(int what) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int what) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int what) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int what) {
		L.i("线程停止");
	}
}
