/*
 * Decodes the reply to request code 10024 into an AddFinanceResp and wraps it in an LMessage, and
 * unmatched codes return an empty message. Failure hooks from MHandler show fixed toasts, with
 * network errors on 10024 kept silent.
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
import com.finance.finhttp.response.AddFinanceResp;

import org.json.JSONException;

public class AddFinanceHandler extends MHandler {
	
	/**
	 * 金融创投头部
	 */
	public static final int QUERY_FIANANCESTART_TYPE = 10024;

	public AddFinanceHandler(LActivity lActivity) {
		super(lActivity);
	}
	public AddFinanceHandler(LFragment lFragment) {
		super(lFragment);
	}
	@Override
	public LMessage onParse(String string, int arg1) throws LLoginException, JSONException, Exception {
        return parseJson(string,arg1);
	}
	
	private LMessage parseJson(String json,int arg1) throws JSONException,
        LLoginException {
        LMessage LMessage = new LMessage();

        // For 10024, success means base.code equals "000000" and sets arg1 to 0. On any other code
        // arg1 is not set and base.msg goes into str, so arg1 is what tells the two outcomes
        // apart. The response object is stored in obj in both cases.
        switch (arg1){
            case QUERY_FIANANCESTART_TYPE:
            	AddFinanceResp response=JsonUtils.fromJson(json, AddFinanceResp.class);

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
		// Only codes other than 10024 get the network toast.
		if (QUERY_FIANANCESTART_TYPE!=arg1) {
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
