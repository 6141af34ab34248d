/*
 * Parses start-up responses for job and interest lists and for confirming a job or interest
 * choice, keyed by the what code. The list requests return their own response class as obj, with
 * arg1 set to 0 on code "000000" or base.msg put in str otherwise. Both confirm codes share one
 * branch that sets arg1 either way and attaches no obj. The failure callbacks hand fixed texts to
 * T.ss whatever the code.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.response.InterestResp;
import com.cyrevan.http.response.JobListResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class StartHandler extends MHandler {

	public StartHandler(LActivity lActivity) {
		super(lActivity);
	}

	public StartHandler(LFragment lFragment) {
		super(lFragment);
	}

	/**
	 * Unlike the activity and fragment constructors, this one hands an LBaseAdapter to MHandler,
	 * and the type parameter lets it accept an adapter of any element type.
	 */
	public <T> StartHandler(LBaseAdapter<T> madapter) {
		super(madapter);
	}

	public static final int JOB_LIST = 7001;

	public static final int JOB_OK = 7002;
	
	public static final int Interest_LIST = 7003;
	
	public static final int Interest_OK = 7004;

	@Override
	public LMessage onParse(String data, int what)
			throws LLoginException, JSONException, Exception {
		return parseJson(data, what);
	}

	private LMessage parseJson(String data, int what)
			throws JSONException, LLoginException {
		LMessage message = new LMessage();
		switch (what) {
		case JOB_LIST:
			JobListResp jobListResp = JsonUtils.fromJson(data, JobListResp.class);
			if ("000000".equals(jobListResp.base.code)) {
				message.setArg1(0);
			} else {
				message.setStr(jobListResp.base.msg);
			}
			message.setObj(jobListResp);
			break;

		// JOB_OK and Interest_OK share this parse, so callers must read only arg1 and str because
		// obj stays unset. Example: code "000000" gives arg1 0, and any other code gives arg1 1
		// with the server message in str.
		case JOB_OK:
		case Interest_OK:
			CommonResponse commonResp = JsonUtils.fromJson(data,
					CommonResponse.class);
			if ("000000".equals(commonResp.base.code)) {
				message.setArg1(0);
			} else {
				message.setArg1(1);
				message.setStr(commonResp.base.msg);
			}
			break;
		case Interest_LIST:
			InterestResp interestResp = JsonUtils.fromJson(data,
					InterestResp.class);
			if ("000000".equals(interestResp.base.code)) {
				message.setArg1(0);
			} else {
				message.setStr(interestResp.base.msg);
			}
			message.setObj(interestResp);
			break;
		}
		return message;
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
