/*
 * Parses the reply for request code 10005 into an AlreadyGeResp wrapped in an LMessage, and codes
 * it does not know produce an empty message. MHandler's failure hooks show fixed toasts, except
 * for network errors on 10005.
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
import com.finance.finhttp.response.AlreadyGeResp;

import org.json.JSONException;

public class AlreadyGeHandler extends MHandler {

	/**
	 * 已选个股 
	 */
	public static final int QUERY_ALREADY_NEWS = 10005;

	public AlreadyGeHandler(LActivity lActivity) {
		super(lActivity);
	}
	public AlreadyGeHandler(LFragment lFragment) {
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
            case QUERY_ALREADY_NEWS:
            	// Logs the raw reply body at error level before parsing, under a descriptive tag
            	// rather than the class name.
            	Log.e("已选个股", json);
            	AlreadyGeResp response=JsonUtils.fromJson(json, AlreadyGeResp.class);

              // When base.code is "000000", arg1 becomes 0; any other code leaves arg1 unset and
              // puts base.msg in str. The parsed response is placed in obj on both paths.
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
		// Only codes other than 10005 show the network-failure toast.
		if (QUERY_ALREADY_NEWS!=arg1) {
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
