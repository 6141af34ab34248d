/*
 * Turns the raw response text for personal-center requests into an LMessage, with the response
 * class chosen by the request code passed as what. Each of the four branches parses with JsonUtils
 * and sets arg1 to 0 when base.code is "000000". Otherwise it copies base.msg into str, and in
 * both cases it attaches the parsed object as obj. The remaining overrides hand a fixed text to
 * T.ss, or to L.i on stop, for each failure kind, without looking at the request code.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.response.PersonalCenterBoomResp;
import com.cyrevan.http.response.PersonalCenterCommentResp;
import com.cyrevan.http.response.PersonalCenterHeadResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class PersonalCenterHandler extends MHandler {

	public PersonalCenterHandler(LActivity lActivity) {
		super(lActivity);
	}

	public PersonalCenterHandler(LFragment lFragment) {
		super(lFragment);
	}

	/**
	 * Request codes 13001 to 13004; onParse fills the message only when one of them arrives as
	 * what.
	 */
	public static final int PERSONAL_USER_DETAIL = 13001;

	public static final int PERSONAL_USER_COMMENT = 13002;

	public static final int PERSONAL_USER_BOOM = 13003;
	//举报
	public static final int PERSONAL_USER_REPORT = 13004;	

	@Override
	public LMessage onParse(String data, int what)
			throws LLoginException, JSONException, Exception {
		return parseJson(data, what);
	}

	/**
	 * A what matching no case falls out of the switch and returns a new LMessage with nothing set.
	 */
	private LMessage parseJson(String data, int what) throws JSONException,
			LLoginException {
		LMessage lMessage = new LMessage();
		switch (what) {
		case PERSONAL_USER_DETAIL:
			PersonalCenterHeadResp headResp = JsonUtils.fromJson(data, PersonalCenterHeadResp.class);
			// Example: base.code "000000" sets arg1 to 0 and leaves str alone, while any other
			// code leaves arg1 unset here and puts base.msg in str.
			if ("000000".equals(headResp.base.code)) {
				lMessage.setArg1(0);
			} else {
				lMessage.setStr(headResp.base.msg);
			}
			lMessage.setObj(headResp);
			break;

		case PERSONAL_USER_COMMENT:
			PersonalCenterCommentResp commentResp = JsonUtils.fromJson(data, PersonalCenterCommentResp.class);
			if ("000000".equals(commentResp.base.code)) {
				lMessage.setArg1(0);
			} else {
				lMessage.setStr(commentResp.base.msg);
			}
			lMessage.setObj(commentResp);
			break;

		case PERSONAL_USER_BOOM:
			PersonalCenterBoomResp boomResp = JsonUtils.fromJson(data, PersonalCenterBoomResp.class);
			if ("000000".equals(boomResp.base.code)) {
				lMessage.setArg1(0);
			} else {
				lMessage.setStr(boomResp.base.msg);
			}
			lMessage.setObj(boomResp);
			break;
		case PERSONAL_USER_REPORT:
			// Reports reuse the generic CommonResponse but still attach it as obj, like the other
			// branches.
			CommonResponse commonResp = JsonUtils.fromJson(data, CommonResponse.class);
			if ("000000".equals(commonResp.base.code)) {
				lMessage.setArg1(0);
			} else {
				lMessage.setStr(commonResp.base.msg);
			}
			lMessage.setObj(commonResp);
			break;
		}
		return lMessage;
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
