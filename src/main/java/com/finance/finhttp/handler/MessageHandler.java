/*
 * Parses JSON replies for message and push-notification requests into LMessage results. onParse
 * forwards the body and flag to parseJson, which groups the eight flags into five branches by
 * reply type: MessageResp, FindMessageReadResp, MsgListResp, CommonResponse and MonitoringResp.
 * The branches differ in what they record on failure, and the remaining overrides respond to each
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
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.response.FindMessageReadResp;
import com.cyrevan.http.response.MonitoringResp;
import com.cyrevan.http.response.MsgListResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.response.MessageResp;

import org.json.JSONException;

public class MessageHandler extends MHandler {
	/** 查询消息新闻 */
	public final static int QUERY_MESSAGE_NEWS = 10011;
	/** 查询推送消息是否已读 */
	public final static int FINDMESSAGEREADRESULT = 10012;
	/** 查询推送消息列表 */
	public final static int QUERYMESSAGELIST = 10013;
	/** 修改单条消息已读状态 */
	public final static int MODITYPUSHCLICK = 10014;
	/** 修改所有消息已读状态 */
	public final static int MODITYPUSHCLICKALL = 10015;
	/** 查询推送内容 */
	public final static int FINDPUSHCONTENT = 10016;
	/**提醒预警*/ 
	public final static int MONITORINGDAILY = 12017;
	/**提醒预警*/ 
	public final static int MONITORCLICK = 12018;


	public MessageHandler(LActivity activity) {
		super(activity);
	}

	public MessageHandler(LFragment fragment) {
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
		MessageResp res;
		CommonResponse commonResponse;
		MsgListResp msgListResp;
		FindMessageReadResp findMessageReadResp;
		MonitoringResp monitoringResp;
		// Unknown flags fall to default and return an LMessage with nothing set.
		switch (flag) {
		case QUERY_MESSAGE_NEWS:
			res = JsonUtils.fromJson(string,
					MessageResp.class);
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
			}else{
				msg.setStr(res.base.msg);
			}
			msg.setObj(res);
			break;
		case FINDMESSAGEREADRESULT:	//查询推送消息是否已读
		// Flags 10012 and 10016 fall through to one branch, so both yield a FindMessageReadResp.
		case FINDPUSHCONTENT:
			findMessageReadResp = JsonUtils.fromJson(string,FindMessageReadResp.class);
			if ("000000".equals(findMessageReadResp.base.code)) {
				msg.setArg1(0);
			}else{
				msg.setStr(findMessageReadResp.base.msg);
			}
			msg.setObj(findMessageReadResp);
			break;
		case QUERYMESSAGELIST:	//查询推送消息列表
			msgListResp = JsonUtils.fromJson(string,MsgListResp.class);
			// This branch sets arg1 to 1 on a non-"000000" code, so arg1 is set on both outcomes,
			// unlike the MessageResp and FindMessageReadResp branches, which set it only on
			// success.
			if ("000000".equals(msgListResp.base.code)) {
				msg.setArg1(0);
			}else{
				msg.setArg1(1);
				msg.setStr(msgListResp.base.msg);
			}
			msg.setObj(msgListResp);
			break;
		case MODITYPUSHCLICK:	//	修改单条消息已读状态
		// Flags 10014 and 10015 share this branch and copy the reply text on both outcomes, so the
		// text alone does not show which outcome happened; arg1 0 marks the "000000" case.
		case MODITYPUSHCLICKALL:	//修改所有消息已读状态
			commonResponse = JsonUtils.fromJson(string,CommonResponse.class);
			if ("000000".equals(commonResponse.base.code)) {
				msg.setArg1(0);
				msg.setStr(commonResponse.base.msg);
			}else{
				msg.setStr(commonResponse.base.msg);
			}
			msg.setObj(commonResponse);
			break;
		case MONITORINGDAILY:
		// Flags 12017 and 12018 share one MonitoringResp branch that, like the list branch, sets
		// arg1 to 1 when the code is anything but "000000".
		case MONITORCLICK:
			monitoringResp = JsonUtils.fromJson(string,MonitoringResp.class);
			if ("000000".equals(monitoringResp.base.code)) {
				msg.setArg1(0);
			}else{
				msg.setArg1(1);
				msg.setStr(monitoringResp.base.msg);
			}
			msg.setObj(monitoringResp);
			break;
		default:
			break;
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int flag) {
		// Only flag 10011 is exempt; network failures on the seven other flags still reach T.ss.
		if (QUERY_MESSAGE_NEWS != flag) {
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
