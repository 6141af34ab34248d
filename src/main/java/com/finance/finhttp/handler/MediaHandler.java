/*
 * Parses JSON replies for five media requests into LMessage results. onParse forwards the body and
 * flag to parseJson, whose flag picks both the branch and the reply type: MediaResp for 10025,
 * 10026 and 10027, TipoffThemeResp for 10028 and TipoffPlatResp for 10029. Every branch applies
 * the same code check and attaches the parsed object, and the remaining overrides respond to each
 * kind of failure by flag.
 */
package com.finance.finhttp.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.TipoffPlatResp;
import com.cyrevan.http.response.TipoffThemeResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.response.MediaResp;

import org.json.JSONException;

public class MediaHandler extends MHandler {
	/** 查找频道类型 */
	public final static int QUERY_MEDIA_TYPEID = 10025;
	/** 自媒体我的 */
	public final static int QUERY_MEDIA_MY = 10026;
	/** 自媒体搜索 */
	public final static int QUERY_MEDIA_SERACH = 10027;
	/** 自媒体我爆料界面的主题栏目查询 */
	public final static int TIPOFFTHEME = 10028;
	/** 自媒体我爆料界面的平台的详情查询 */
	public final static int QUERYTIPOFFPLATLIST = 10029;


	public MediaHandler(LActivity activity) {
		super(activity);
	}

	public MediaHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String string, int flag) throws LLoginException,
			JSONException, Exception {
		return parseJson(string, flag);
	}

	/**
	 * The three MediaResp branches are identical, so for example flag 10026 and flag 10027 produce
	 * messages of the same shape; any flag outside 10025 to 10029 hits default and returns an
	 * LMessage with nothing set.
	 */
	private LMessage parseJson(String string, int flag)
			throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		MediaResp res;
		TipoffThemeResp tipoffThemeResp;
		TipoffPlatResp tipoffPlatResp;
		switch (flag) {
		case QUERY_MEDIA_TYPEID:// 查找频道类型
			res = JsonUtils.fromJson(string, MediaResp.class);
			// In every branch a "000000" code sets arg1 to 0, while any other code, null included
			// because the literal comes first, copies only the reply text.
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(res.base.msg);
			}
			msg.setObj(res);
			break;
		case QUERY_MEDIA_MY:
			res = JsonUtils.fromJson(string, MediaResp.class);
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(res.base.msg);
			}
			msg.setObj(res);
			break;
		case QUERY_MEDIA_SERACH:
			res = JsonUtils.fromJson(string, MediaResp.class);
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(res.base.msg);
			}
			msg.setObj(res);
			break;
		case TIPOFFTHEME:	// 自媒体我爆料界面的主题栏目查询
			// Flag 10028 is the first branch that parses a type other than MediaResp, so readers
			// of msg.getObj must cast by flag.
			tipoffThemeResp = JsonUtils.fromJson(string, TipoffThemeResp.class);
			if ("000000".equals(tipoffThemeResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(tipoffThemeResp.base.msg);
			}
			msg.setObj(tipoffThemeResp);
			break;
		case QUERYTIPOFFPLATLIST:	//自媒体我爆料界面的平台详情查询
			// Flag 10029 parses a TipoffPlatResp, which differs again from the other branches.
			tipoffPlatResp = JsonUtils.fromJson(string, TipoffPlatResp.class);
			if ("000000".equals(tipoffPlatResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(tipoffPlatResp.base.msg);
			}
			msg.setObj(tipoffPlatResp);
			break;
		default:
			break;
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int flag) {
		// Only the three MediaResp flags are exempt, so network failures on 10028 or 10029 still
		// reach T.ss.
		if (QUERY_MEDIA_TYPEID != flag && QUERY_MEDIA_MY != flag
				&& QUERY_MEDIA_SERACH != flag) {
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
