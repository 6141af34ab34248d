/*
 * Parses JSON replies for the media type list and the keyword search into LMessage results. Both
 * flags parse a MediaTypeResp and apply the same code check, so callers tell the two apart only by
 * the flag they sent. onParse forwards the body and flag to parseJson, and the other overrides
 * respond to each kind of failure by flag.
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
import com.finance.finhttp.response.MediaTypeResp;

import org.json.JSONException;

public class MediaTypeHandler extends MHandler {
	/** 查询自媒体频道列表 */
	public final static int QUERY_MEDIA_TYPE = 10024;
	/** 搜索公众号和栏目 */
	public final static int SEARCHCHANNELBYKEY = 10023;

	public MediaTypeHandler(LActivity activity) {
		super(activity);
	}

	public MediaTypeHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String string, int flag) throws LLoginException,
			JSONException, Exception {
		return parseJson(string, flag);
	}

	private LMessage parseJson(String string, int flag)
			throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		MediaTypeResp res;
		// Flags 10024 and 10023 run identical branches; any other flag returns an LMessage with
		// nothing set.
		switch (flag) {
		case QUERY_MEDIA_TYPE:
			res = JsonUtils.fromJson(string, MediaTypeResp.class);
			// A "000000" code sets arg1 to 0; any other code, null included because the literal
			// comes first, copies the reply text instead.
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(res.base.msg);
			}
			msg.setObj(res);
			break;
		case SEARCHCHANNELBYKEY:
			res = JsonUtils.fromJson(string, MediaTypeResp.class);
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(res.base.msg);
			}
			msg.setObj(res);
			break;
		default:
			break;
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int flag) {
		// Only 10024 is exempt, so a network failure on search flag 10023 still reaches T.ss.
		if (QUERY_MEDIA_TYPE != flag) {
			T.ss("网络请求发现异常");
		}
	}

	@Override
	protected void onParseExc(int flag) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int flag) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int flag) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int flag) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int flag) {
		L.i("线程停止");
	}
}
