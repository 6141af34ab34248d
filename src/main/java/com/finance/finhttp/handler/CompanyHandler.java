/*
 * Decodes replies for three company-tracking requests, chosen by arg1, into LMessage objects.
 * Codes 10012 and 10013 both parse into CompanyResp and carry it in obj. Code 10014 parses into
 * CommonResponse and reports only a status flag and the server message. Besides activities and
 * fragments, the handler can also be constructed around an LBaseAdapter of CompanyBean, which is
 * passed straight to MHandler.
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
import com.finance.finbean.CompanyBean;
import com.finance.finhttp.response.CompanyResp;

import org.json.JSONException;

public class CompanyHandler extends MHandler {

	/**
	 * 追踪公司信息
	 */
	public static final int QUERY_COMPANY_NEWS = 10012;
	/**
	 * 查询已追踪公司信息
	 */
	public static final int SEARCHTRACKINGCOMPANYLIST = 10013;
	/**
	 * 取消追踪公司
	 */
	public static final int REMOVETRACKINGCOMPANY = 10014;
	
	public CompanyHandler(LActivity lActivity) {
		super(lActivity);
	}
	public CompanyHandler(LFragment lFragment) {
		super(lFragment);
	}
	public CompanyHandler(LBaseAdapter<CompanyBean> root) {
		super(root);
	}
	@Override
	public LMessage onParse(String string, int arg1) throws LLoginException, JSONException, Exception {
        return parseJson(string,arg1);
	}
	
	private LMessage parseJson(String json,int arg1) throws JSONException,
        LLoginException {
        LMessage LMessage = new LMessage();

        // For 10012 and 10013, "000000" sets arg1 to 0, and other codes leave arg1 unset with
        // base.msg in str. In both cases obj holds the parsed CompanyResp.
        switch (arg1){
            case QUERY_COMPANY_NEWS:
            	CompanyResp response=JsonUtils.fromJson(json, CompanyResp.class);

              if ("000000".equals(response.base.code)) {
                  LMessage.setArg1(0);

              } else {
                  LMessage.setStr(response.base.msg);
              }
              LMessage.setObj(response);
              
            	break;
           
            case SEARCHTRACKINGCOMPANYLIST:
            	
            	CompanyResp mCompanyResp=JsonUtils.fromJson(json, CompanyResp.class);
            	
            	if ("000000".equals(mCompanyResp.base.code)) {
					
            		LMessage.setArg1(0);
            		
				}else {
					
					LMessage.setStr(mCompanyResp.base.msg);
					
				}
            	
            	LMessage.setObj(mCompanyResp);
            	
            	break;
            // Unlike the other cases, this one sets arg1 on both outcomes, 0 for "000000" and 1
            // otherwise. It also stores base.msg in str even on success, so str carries the server
            // text either way.
            case REMOVETRACKINGCOMPANY:
            	CommonResponse mCommonResponse=JsonUtils.fromJson(json, CommonResponse.class);
            	
            	if ("000000".equals(mCommonResponse.base.code)){
            		
            		LMessage.setArg1(0);
            		LMessage.setStr(mCommonResponse.base.msg);
            		
				}else {
					
					LMessage.setArg1(1);
					LMessage.setStr(mCommonResponse.base.msg);
				}
            	
            // Case 10014 has no break and runs into default, which only breaks, so obj is never
            // set for that request.
            default:
                break;
        }

        return LMessage;
    }

	@Override
	protected void onNetWorkExc(int arg1) {
		// Only 10012 is kept silent on network failure; 10013 and 10014 still show the toast.
		if (QUERY_COMPANY_NEWS!=arg1) {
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
