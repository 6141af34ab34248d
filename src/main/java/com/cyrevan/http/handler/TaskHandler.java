/*
 * Parses the sub-task list response, the only request code it knows, into an LMessage. arg1 is 0
 * on base.code "000000", otherwise base.msg goes into str, and the TaskResp goes into obj. The
 * failure callbacks pass fixed texts to T.ss, except that network failures are filtered by request
 * code.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.TaskResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class TaskHandler extends MHandler {

	public TaskHandler(LActivity lActivity) {
		super(lActivity);
	}

	public TaskHandler(LFragment lFragment) {
		super(lFragment);
	}

	/**
	 * The code callers pass as what; onNetWorkExc checks for this same value before it reports
	 * anything.
	 */
	public static final int QUERY_SUB_TASK_LIST = 900001;

	@Override
	public LMessage onParse(String data, int what)
			throws LLoginException, JSONException, Exception {
		return parseJson(data, what);
	}

	private LMessage parseJson(String data, int what) throws JSONException,
			LLoginException {
		LMessage message = new LMessage();
		// Any other what skips parsing and returns the new LMessage with no fields set.
		if (what == QUERY_SUB_TASK_LIST) {
			TaskResp taskResp = JsonUtils.fromJson(data, TaskResp.class);
			if ("000000".equals(taskResp.base.code)) {
				message.setArg1(0);
			} else {
				message.setStr(taskResp.base.msg);
			}
			message.setObj(taskResp);
		}

		return message;
	}

	@Override
	protected void onNetWorkExc(int what) {
		// A network failure of QUERY_SUB_TASK_LIST shows no toast, while other requests still do.
		if (QUERY_SUB_TASK_LIST != what) {
			T.ss("网络请求发现异常");
		}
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
