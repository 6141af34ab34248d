/*
 * Parses image upload replies into an LMessage and ignores the request code entirely. The reply is
 * read as UploadImageResult, and success comes from its result field rather than from a base.code
 * check.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.bean.UploadImageResult;
import com.cyrevan.common.MHandler;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/**
 * 图片上传http请求handler
 */
public class UploadImageHandler extends MHandler {

	public UploadImageHandler(LActivity lActivity) {
		super(lActivity);
	}

	public UploadImageHandler(LFragment lFragment) {
		super(lFragment);
	}

	/**
	 * Request code for uploads; parseJson never compares what against it, so every code gets the
	 * same parse.
	 */
	public static final int UPLOAD_IMAGE_HANDLER = 6000;

	@Override
	public LMessage onParse(String data, int what)
			throws LLoginException, JSONException, Exception {
		return parseJson(data, what);
	}

	private LMessage parseJson(String data, int what) throws JSONException,
			LLoginException {
		LMessage message = new LMessage();
		UploadImageResult result = JsonUtils.fromJson(data,
				UploadImageResult.class);
		// Example: result "success" sets arg1 to 0, while "fail" or a missing result leaves arg1
		// unset and puts msg in str, and the result object is attached either way.
		if ("success".equals(result.result)) {
			message.setArg1(0);
		} else {
			message.setStr(result.msg);
		}
		message.setObj(result);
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
