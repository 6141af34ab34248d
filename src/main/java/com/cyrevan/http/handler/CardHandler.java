/*
 * Parses JSON replies for five request types into LMessages, and can be built around an activity,
 * a fragment or one of three list adapters. onParse forwards to parseJson, which picks the
 * response class by request type, encodes the outcome in arg1, then attaches the message text and
 * the parsed object. Failure hooks show fixed toasts, except network failures, which are ignored.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.CardResp;
import com.cyrevan.http.response.WxQRCodeReaq;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.ComunityAdapter;
import com.bradavik.adapter.UserAssignmentAdapter;
import com.bradavik.adapter.UserDynamicAdapter;

import org.json.JSONException;

/***
 * CardHandler
 */
public class CardHandler extends MHandler {

	/**
	 * 获取卡片基本信息
	 */
	public final static int CARD_INFO = 1701;

	/**
	 * 改变卡片基本信息
	 */
	public final static int CARD_MODIFY = 1702;

	/**
	 * 获取微信二维码
	 */
	public final static int WX_QRCODE = 1703;

	public final static int QUERYUSERNAMECARD = 1705;

	public final static int SHAREUSERNAMECARD = 1706;
	
	public CardHandler(LActivity activity) {
		super(activity);

	}

	public CardHandler(LFragment fragment) {
		super(fragment);
	}

	/**
	 * Each adapter form hands its adapter to the matching MHandler constructor.
	 */
	public CardHandler(UserDynamicAdapter adapter) {
		super(adapter);
	}

	public CardHandler(UserAssignmentAdapter adapter) {
		super(adapter);
	}

	public CardHandler(ComunityAdapter adapter) {
		super(adapter);
	}

	/**
	 * Left empty, so a network failure on any card request shows nothing.
	 */
	@Override
	protected void onNetWorkExc(int arg1) {

	}

	@Override
	public LMessage onParse(String result, int arg1) throws LLoginException, JSONException, Exception {
		return parseJson(result, arg1);
	}

	@Override
	protected void onParseExc(int arg1) {
		T.ss("数据解析发现异常");
	}

	private LMessage parseJson(String result, int arg) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		CardResp cardResp;
		WxQRCodeReaq wxQRCodeReaq;
		switch (arg) {
		case CARD_INFO:
		case CARD_MODIFY:
		case QUERYUSERNAMECARD:
        case SHAREUSERNAMECARD:
			cardResp = JsonUtils.fromJson(result, CardResp.class);
			if ("000000".equals(cardResp.base.code)) {
				msg.setArg1(0);
				msg.setStr(cardResp.base.msg);
			}else if ("1600102".equals(cardResp.base.code)) {
				msg.setArg1(3);
				msg.setStr(cardResp.base.msg);
			}else {
				msg.setArg1(1);
				msg.setStr(cardResp.base.msg);
			}
			msg.setObj(cardResp);
			break;
        // The QR code reply uses only the values 0 and 1 in arg1, and it sets message text only on
        // failure.
        case WX_QRCODE:
        	wxQRCodeReaq = JsonUtils.fromJson(result, WxQRCodeReaq.class);
			if ("000000".equals(wxQRCodeReaq.base.code)) {
				msg.setArg1(0);
			}else {
				msg.setArg1(1);
				msg.setStr(wxQRCodeReaq.base.msg);
			}
			msg.setObj(wxQRCodeReaq);
			break;
		}
		return msg;
	}

	@Override
	protected void onLoginError(int arg1) {
		T.ss("自动登录错误异常");

	}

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
