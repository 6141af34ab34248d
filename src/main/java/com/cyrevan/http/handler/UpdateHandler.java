/*
 * Maps the app-update endpoint's reply to an LMessage for the UPDATE_APK code. The raw body is
 * logged and then parsed into UpdateResp. Three different base.code values all count as success,
 * so the caller must read base.code on obj to learn which outcome it got. This handler has only an
 * LActivity constructor.
 */
package com.cyrevan.http.handler;

import android.util.Log;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.UpdateResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class UpdateHandler extends MHandler {
	public static final String UPDATE_RESP_NOTNEEDUPDATE = "1000101";// 不需要更新
	public static final String UPDATE_RESP_NEEDUPDATE = "000000";// 需要更新
	public static final String UPDATE_RESP_NEWUSER = "1000103";// 新用户

	public UpdateHandler(LActivity lActivity) {
		super(lActivity);
	}

	public static final int UPDATE_APK = 10001;

	@Override
	public LMessage onParse(String data, int what)
			throws LLoginException, JSONException, Exception {
		return parseJson(data, what);
	}

	private LMessage parseJson(String data, int what) throws JSONException,
			LLoginException {
		LMessage message = new LMessage();
		switch (what) {
		case UPDATE_APK:
			// Logs the whole body at error level before parsing, so the text appears even if
			// parsing then fails.
			Log.e("tag_UpdateResp", data);
			UpdateResp updateResp = JsonUtils.fromJson(data, UpdateResp.class);

			// Example: code "1000101" or "1000103" gives arg1 0 just as "000000" does. Any other
			// code gives arg1 1 with base.msg in str, and obj is set in both cases.
			if (UPDATE_RESP_NEEDUPDATE.equals(updateResp.base.code)
					|| UPDATE_RESP_NOTNEEDUPDATE.equals(updateResp.base.code)
					|| UPDATE_RESP_NEWUSER.equals(updateResp.base.code)) {
				message.setArg1(0);// 返回成功
			} else {
				message.setArg1(1);// 返回错误
				message.setStr(updateResp.base.msg);
			}
			message.setObj(updateResp);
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
