/*
 * Parses the reply to the login request, code 10008, into a FinLoginResp and returns it in an
 * LMessage. Error hooks from MHandler show fixed toasts, but network failures during login are
 * left silent.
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
import com.finance.finhttp.response.FinLoginResp;

import org.json.JSONException;

/**
 * 金融用户 信息
 */
public class FinUserHandler extends MHandler {
	
	/**
	 * 金融登录
	 */
	public static final int QUERY_FIN_LOGIN = 10008;

	public FinUserHandler(LActivity lContext) {
		super(lContext);
	}
	public FinUserHandler(LFragment lFragment) {
	        super(lFragment);
	}

	/**
	 * Delegates straight to parseJson, so exceptions from parsing are not caught here and
	 * propagate to the caller.
	 */
	@Override
	public LMessage onParse(String json, int arg1) throws LLoginException, JSONException, Exception {
		    return parseJson(json,arg1);
		
	}
	

	private LMessage parseJson(String json,int arg1) throws JSONException,
	        LLoginException {
	        LMessage LMessage = new LMessage();

	        switch (arg1){
	            case QUERY_FIN_LOGIN:
	            	FinLoginResp response=JsonUtils.fromJson(json, FinLoginResp.class);
	            	
	              // Unlike most handlers here, base.msg is copied into str on success as well, so
	              // str holds the server text for both outcomes while arg1 0 marks success. On
	              // failure arg1 is not set.
	              if ("000000".equals(response.base.code)) { // 登录成功
	                  LMessage.setStr(response.base.msg);
	                  LMessage.setArg1(0);

	              } else { // 登录失败
	                  LMessage.setStr(response.base.msg);
	              }
	              // obj gets the full FinLoginResp on both paths, so its fields are reachable even
	              // when the login is refused.
	              LMessage.setObj(response);
	              
	            	break;

	            default:
	                break;
	        }

	        return LMessage;
	    }

	@Override
	protected void onNetWorkExc(int arg1) {
		if (QUERY_FIN_LOGIN!=arg1) {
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
