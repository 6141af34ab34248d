/*
 * Turns the server's JSON replies to the two coupon queries into LMessage results, and supplies
 * the fixed texts handed to T.ss when a request fails. The base class calls onParse, which passes
 * the reply to parseJson. parseJson picks the response class by request code, marks success in
 * arg1 and attaches the parsed object.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.CouponListResp;
import com.cyrevan.http.response.SingleCouponListResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/**
 * 代金券操作
 */
public class CouponHandler extends MHandler {
	/** 获取券列表 */
	public final static int QUERY_COUPON_LIST = 2002;
	/** 获取单张券列表 */
	public final static int QUERY_COUPON_SINGLE = 2003;
	/**
	 * Holds the last parsed coupon-list reply; only the QUERY_COUPON_LIST branch writes it.
	 */
	private CouponListResp resp = null;

	public CouponHandler(LActivity act) {
		super(act);
	}

	public CouponHandler(LFragment frag) {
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
	private LMessage parseJson(String result, int what) throws JSONException,
			LLoginException {
		LMessage msg = new LMessage();
		switch (what) {
		case QUERY_COUPON_LIST:// 代金券列表
			resp = JsonUtils.fromJson(result, CouponListResp.class);
			// Both 000000 and 000003 count as success and set arg1 to 0. Any other code leaves
			// arg1 untouched and copies the server's message into str. The parsed reply is
			// attached in either case.
			if ("000000".equals(resp.base.code)
					|| "000003".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		case QUERY_COUPON_SINGLE:
			// This local hides the field, so a single-coupon reply never replaces the stored list
			// reply.
			SingleCouponListResp resp = null;
			resp = JsonUtils.fromJson(result, SingleCouponListResp.class);
			if ("000000".equals(resp.base.code)
					|| "000003".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		}
		// A request code outside the switch returns a fresh LMessage on which this method has set
		// nothing.
		return msg;
	}

	@Override
	protected void onNetWorkExc(int what) {
		// Only a default branch exists, so every request code gets the same network-error text.
		switch (what) {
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
		// Calls L.i and nothing else; no handler state is cleared here.
		L.i("线程停止");
	}
}
