/*
 * Parses JSON replies for the custom-tag requests into LMessage objects, following the same
 * pattern as the other handlers. The tag query yields a MyCustomResp, and the two cancel requests
 * yield a CommonResponse. A base code of "000000" sets arg1 to 0; otherwise the server message
 * goes to str. The parsed object is attached either way. The constructors let an activity, a
 * fragment or either of two adapter classes own the handler; each is passed straight to the
 * MHandler constructor.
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
import com.cyrevan.http.response.MyCustomResp;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.MyCustomAdapter;
import com.bradavik.adapter.MyCustomAdapter1;

import org.json.JSONException;

public class MyCustomHandler extends MHandler {
	/**
	 * These values are the switch labels in parseJson and must not repeat.
	 */
	public static final int MY_CUSTOM_TAG= 80002; //我的定制标签
	
	public static final int CANCEL_CUSTOM= 80003; //取消标签定制
	public static final int COLLECTION_CANCEL= 80005; //取消收藏标签定制

	public MyCustomHandler(LActivity act) {
		super(act);
	}

	public MyCustomHandler(LFragment frag) {
		super(frag);
	}

	public MyCustomHandler(MyCustomAdapter adpt) {
		super(adpt);
	}
	
	public MyCustomHandler(MyCustomAdapter1 adpt) {
		super(adpt);
	}
	
/***********************************以下为默认方法****************************************************************/

	@Override
	public LMessage onParse(String data, int requestCode) throws LLoginException, JSONException, Exception {
		return parseJson(data, requestCode);
	}
	
	private LMessage parseJson(String data, int requestCode) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (requestCode) {
		case MY_CUSTOM_TAG:
			
			MyCustomResp resp=JsonUtils.fromJson(data, MyCustomResp.class);
			if("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
			
		case CANCEL_CUSTOM:
		// Both cancel codes parse into the same CommonResponse, so the message alone does not say
		// which cancel was answered.
		case COLLECTION_CANCEL:
			
			CommonResponse resp2=JsonUtils.fromJson(data, CommonResponse.class);
			if("000000".equals(resp2.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp2.base.msg);
			}
			msg.setObj(resp2);
			break;
		// Any other code returns an LMessage with nothing set by this method.
		default:break;
		}
		return msg;

	}	
	
	@Override
	protected void onNetWorkExc(int requestCode) {
		// The failure hooks ignore requestCode and pass a fixed text per failure kind to T.ss.
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int requestCode) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int requestCode) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int requestCode) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int requestCode) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int requestCode) {
		L.i("线程停止");
	}
}
