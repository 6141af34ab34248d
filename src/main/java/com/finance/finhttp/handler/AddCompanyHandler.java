/*
 * Turns server JSON for the add-tracking and delete-tracking requests into an LMessage, with the
 * request code passed as arg1 choosing the branch. Both codes are decoded into a CommonResponse,
 * judged by base.code, and handed back through the message, while any other code yields a fresh
 * LMessage with nothing set. The error hooks inherited from MHandler show fixed toasts, except
 * that network failures for this handler's own two codes are left silent.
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
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class AddCompanyHandler extends MHandler {

	/**
	 * 新增追踪
	 */
	public static final int QUERY_ADD_COMPANY = 10020;
	/**
	 *删除追踪
	 */
	public static final int QUERY_DEL_COMPANY = 10028;
	public AddCompanyHandler(LActivity lActivity) {
		super(lActivity);
	}
	public AddCompanyHandler(LFragment lFragment) {
		super(lFragment);
	}
	@Override
	public LMessage onParse(String string, int arg1) throws LLoginException, JSONException, Exception {
        return parseJson(string,arg1);
	}
	
	private LMessage parseJson(String json,int arg1) throws JSONException,
        LLoginException {
        LMessage LMessage = new LMessage();

        // Both request codes take the same path: a base.code of "000000" sets arg1 to 0, while any
        // other code leaves arg1 unset and copies base.msg into str. The parsed response goes into
        // obj either way.
        switch (arg1){
            case QUERY_ADD_COMPANY:
            	CommonResponse response=JsonUtils.fromJson(json, CommonResponse.class);

              if ("000000".equals(response.base.code)) {
                  LMessage.setArg1(0);

              } else {
                  LMessage.setStr(response.base.msg);
              }
              LMessage.setObj(response);
              
            	break;
            	
            case QUERY_DEL_COMPANY:
            	CommonResponse mresponse=JsonUtils.fromJson(json, CommonResponse.class);

              if ("000000".equals(mresponse.base.code)) {
                  LMessage.setArg1(0);

              } else {
                  LMessage.setStr(mresponse.base.msg);
              }
              LMessage.setObj(mresponse);
              
            	break;

            default:
                break;
        }

        return LMessage;
    }

	@Override
	protected void onNetWorkExc(int arg1) {
		// Network failures on 10020 or 10028 show no toast, but a call with, say, 10002 would
		// still show one.
		if (QUERY_ADD_COMPANY!=arg1&&QUERY_DEL_COMPANY!=arg1) {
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
