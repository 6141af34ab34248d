/*
 * Turns raw JSON replies for follow and unfollow requests into LMessage results. onParse hands the
 * body and request flag to parseJson, which picks a branch by flag, parses a CommonResponse and
 * fills the message, while the remaining overrides each react to one kind of failure for a given
 * flag. The six constructors differ only in the owner they pass to MHandler: an activity, a
 * fragment, or one of several adapter types.
 */
package com.finance.finhttp.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.MyMediaAdapter;
import com.finance.finbean.NewsLikeBean;
import com.bradavik.adapter.InterestAdapter;
import com.bradavik.adapter.ItemAdapter;

import org.json.JSONException;

public class FollowMediaHandler extends MHandler {
	/** 用户关注自媒体*/ 
	public final static int QUERY_MEDIA_FOLLOW = 10030;
	/** 用户取消关注自媒体*/ 
	public final static int QUERY_MEDIA_UNFOLLOW = 10031;


	public FollowMediaHandler(LActivity activity) {
		super(activity);
	}

	public FollowMediaHandler(LFragment fragment) {
		super(fragment);
	}

	public FollowMediaHandler(LBaseAdapter<NewsLikeBean> adapter) {
		super(adapter);
	}

	public FollowMediaHandler(MyMediaAdapter adapter) {
		super(adapter);
	}

	public FollowMediaHandler(InterestAdapter adapter) {
		super(adapter);
	}

	public FollowMediaHandler(ItemAdapter adapter) {
		super(adapter);
	}

	@Override
	public LMessage onParse(String string, int flag) throws LLoginException,
			JSONException, Exception {
		return parseJson(string, flag);
	}

	/**
	 * Chooses the branch by flag, so flag 10030 takes the follow branch and 10031 the unfollow
	 * branch; any other flag falls to default and returns an LMessage with no code, text or object
	 * set.
	 */
	private LMessage parseJson(String string, int flag)
			throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		CommonResponse res;
		switch (flag) {
		case QUERY_MEDIA_FOLLOW:
			res = JsonUtils.fromJson(string,
					CommonResponse.class);
			// The literal goes first so a null code takes the else branch instead of throwing;
			// both branches copy code and text, and only the "000000" branch also sets arg1 to 0.
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
				msg.setCode(res.base.code);
				msg.setStr(res.base.msg);
			}else{
				msg.setCode(res.base.code);
				msg.setStr(res.base.msg);
			}
			msg.setObj(res);
			break;
		// Unlike the follow branch, this one never copies the code into the message, so callers
		// get only arg1, the text and the parsed object.
		case QUERY_MEDIA_UNFOLLOW:
			res = JsonUtils.fromJson(string,
					CommonResponse.class);
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
				msg.setStr(res.base.msg);
			}else{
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
		// Flags 10030 and 10031 skip the call, so network failures on these two requests reach no
		// T.ss call; any other flag does.
		if (QUERY_MEDIA_FOLLOW != flag&& QUERY_MEDIA_UNFOLLOW != flag) {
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
