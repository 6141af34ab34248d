/*
 * Parses the hot-search keyword reply into an LMessage and supplies fixed failure texts. The one
 * handled code gets arg1 0 on 000000 and the parsed reply attached. A network error on that
 * request is not passed to T.ss.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.HotSerachResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/**
 * 热搜
 */
public class HotSerachHandler extends MHandler {
	/**90001 获取热搜关键词*/
	public final static int QUERY_HOT_SERACH_LIST = 90001;
	
	public HotSerachHandler(LActivity act) {
		super(act);
	}

	public HotSerachHandler(LFragment frag) {
		super(frag);
	}

	@Override
	public LMessage onParse(String result, int what) throws LLoginException,
			JSONException, Exception {
		return parseJson(result, what);
	}

	/**
	 * 数据解析
	 * 
	 * @throws JSONException
	 * @throws LLoginException
	 */
	private LMessage parseJson(String json, int what) throws JSONException,
			LLoginException {
		LMessage msg = new LMessage();
		switch (what) {
		case QUERY_HOT_SERACH_LIST:
			HotSerachResp hotResp = JsonUtils.fromJson(json, HotSerachResp.class);
			// A failure copies base.msg into str but does not set arg1. The reply object is
			// attached regardless of the code.
			if ("000000".equals(hotResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(hotResp.base.msg);
			}
			msg.setObj(hotResp);
			break;

		// Unknown codes return the message untouched by this method.
		default:
			break;
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int what) {
		switch (what) {
		// The hot-search request fails silently on network errors. Any other code gets the generic
		// text.
		case QUERY_HOT_SERACH_LIST:// 不提示
			break;
		default:
			T.ss("网络请求发现异常");
			break;
		}
	}

	@Override
	protected void onParseExc(int what) {
		switch (what) {
		default:
			T.ss("数据解析发现异常");
			break;
		}
	}

	@Override
	protected void onLoginError(int what) {
		switch (what) {
		default:
			T.ss("自动登录错误异常");
			break;
		}
	}

	@Override
	protected void onLoginNone(int what) {
		switch (what) {
		default:
			T.ss("用户并未存有登录帐号异常");
			break;
		}
	}

	@Override
	protected void onOtherExc(int what) {
		switch (what) {
		default:
			T.ss("其它异常");
			break;
		}
	}

	@Override
	protected void onStop(int what) {
		// Only calls L.i when the request thread stops.
		L.i("线程停止");
	}
}
