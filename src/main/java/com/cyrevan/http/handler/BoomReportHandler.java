/*
 * Parses the JSON reply to request type 13022 into an LMessage, shows a fixed toast from each
 * MHandler failure hook and only logs on stop. The body is deserialised as CommonRequest, whose
 * base field holds the code and msg read below.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/***
 * BoomReportHandler
 */

public class BoomReportHandler extends MHandler {
	public final static int BOOM_REPORT = 13022;

	
	public BoomReportHandler(LActivity activity) {
		super(activity);

	}

	public BoomReportHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onNetWorkExc(int arg1) {
		T.ss("网络请求发现异常");
	}

	@Override
	public LMessage onParse(String result, int arg1) throws LLoginException, JSONException, LLoginException {
		return parseJson(result, arg1);
	}

	@Override
	protected void onParseExc(int arg1) {
		T.ss("数据解析发现异常");
	}

	private LMessage parseJson(String result, int arg) throws JSONException, LLoginException {

		LMessage msg = new LMessage();

		// Request types other than BOOM_REPORT fall through and return an LMessage with nothing
		// set.
		switch (arg) {
		case BOOM_REPORT:
			final CommonRequest response = JsonUtils.fromJson(result, CommonRequest.class);
			// Code "000000" sets arg1 to 0 with no text. Any other code leaves arg1 alone and sets
			// the server message. The parsed object is attached either way.
			if ("000000".equals(response.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(response.base.msg);
			}
			msg.setObj(response);
			break;
		}
		return msg;
	}

	/**
	 * 展示错误信息
	 * 
	 * @param arg1
	 *            http请求类型
	 */
	@Override
	protected void onLoginError(int arg1) {
		T.ss("自动登录错误异常");

	}

	/**
	 * 展示错误信息
	 * 
	 * @param arg1
	 *            http请求类型
	 */
	@Override
	protected void onLoginNone(int arg1) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int arg1) {
		T.ss("其它异常");

	}

	@Override
	protected void onStop(int arg1) {
		L.i("线程停止");
	}
}
