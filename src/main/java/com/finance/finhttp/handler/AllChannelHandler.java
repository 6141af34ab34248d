/*
 * Parses the channel-list reply for request code 10002 into an AllChannelResp inside an LMessage.
 * Other failures are reported through fixed toasts from MHandler's hooks.
 */
package com.finance.finhttp.handler;

import android.util.Log;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.response.AllChannelResp;

import org.json.JSONException;

public class AllChannelHandler extends MHandler {
	
	/**
	 * 全部频道
	 */
	public static final int QUERY_NEWS_CHANNEL = 10002;

	public AllChannelHandler(LActivity lActivity) {
		super(lActivity);
	}
	public AllChannelHandler(LFragment lFragment) {
		super(lFragment);
	}
	@Override
	public LMessage onParse(String string, int arg1) throws LLoginException, JSONException, Exception {
        return parseJson(string,arg1);
	}
	
	private LMessage parseJson(String json,int arg1) throws JSONException,
        LLoginException {
        LMessage LMessage = new LMessage();

        switch (arg1){
            case QUERY_NEWS_CHANNEL:
            	// The raw JSON is written to the Android log at error level under the tag
            	// AllChannelHandler before parsing, so the full server body appears in logcat on
            	// every call.
            	Log.e("AllChannelHandler", json);
            	AllChannelResp response=JsonUtils.fromJson(json, AllChannelResp.class);

              // A base.code of "000000" marks success and sets arg1 to 0; otherwise arg1 stays
              // unset and base.msg is copied to str. obj receives the response either way.
              if ("000000".equals(response.base.code)) {
                  LMessage.setArg1(0);

              } else {
                  LMessage.setStr(response.base.msg);
              }
              LMessage.setObj(response);
              
            	break;

            default:
                break;
        }

        return LMessage;
    }

	@Override
	protected void onNetWorkExc(int arg1) {
		// Network errors for 10002 are swallowed without a toast, while any other code shows one.
		if (QUERY_NEWS_CHANNEL!=arg1) {
			T.ss("网络请求发现异常");
		}	
	}

	@Override
	protected void onParseExc(int arg1) {
		T.ss("数据解析发现异常");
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
