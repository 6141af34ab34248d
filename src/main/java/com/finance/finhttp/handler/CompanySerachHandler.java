/*
 * Parses replies for five company search and tracking requests, chosen by arg1, into LMessage
 * objects. Name search uses CompanySerachResp and adding a tracked company uses
 * AddCompanyTrackResp. The recommendation, tracked-list and matching queries all share
 * RecomCompanyResp. Every case sets arg1 on both outcomes, 0 when base.code is "000000" and 1
 * otherwise, and stores the parsed response in obj.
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
import com.finance.finhttp.response.AddCompanyTrackResp;
import com.finance.finhttp.response.CompanySerachResp;
import com.finance.finhttp.response.RecomCompanyResp;

import org.json.JSONException;

public class CompanySerachHandler extends MHandler {

	/**
	 * 按名称查询公司
	 */
	public static final int QUERY_COMPANY_NAME = 10015;
	/**
	 * 推荐追踪公司
	 */
	public static final int GROOMTRACKINGCOMPANY = 10016;
	/**
	 * 添加追踪公司
	 */
	public static final int ADDTRACKINGCOMPANY = 10017;
	/**
	 * 查询追踪公司
	 */
	public static final int SEARCHTRACKINGCOMPANY = 10018;
	/**
	 * 智能匹配,查询匹配的公司信息
	 */
	public static final int QUERYMATCHINGCOMPANY = 10019;

	public CompanySerachHandler(LActivity lActivity) {
		super(lActivity);
	}
	public CompanySerachHandler(LFragment lFragment) {
		super(lFragment);
	}
	@Override
	public LMessage onParse(String string, int arg1) throws LLoginException, JSONException, Exception {
        return parseJson(string,arg1);
	}
	
	/**
	 * Each case parses the whole reply with JsonUtils.fromJson into the type for that request and
	 * reads only base.code and base.msg itself. Unknown codes fall to default and return a fresh
	 * LMessage with nothing set.
	 */
	private LMessage parseJson(String json,int arg1) throws JSONException,LLoginException {
        LMessage LMessage = new LMessage();

        switch (arg1){
            // For example, a reply whose base.code is "000000" gives arg1 0 and no str, while a
            // code such as "100001" gives arg1 1 with base.msg in str.
            case QUERY_COMPANY_NAME:
            	CompanySerachResp response=JsonUtils.fromJson(json, CompanySerachResp.class);

              if ("000000".equals(response.base.code)) {
                  LMessage.setArg1(0);

              } else {
            	  LMessage.setArg1(1);
                  LMessage.setStr(response.base.msg);
              }
              LMessage.setObj(response);
              
            	break;
           
            case GROOMTRACKINGCOMPANY:
            	RecomCompanyResp mCompanyResp=JsonUtils.fromJson(json, RecomCompanyResp.class);
            	
            	if ("000000".equals(mCompanyResp.base.code)) {
                	LMessage.setArg1(0);

                } else {
              	  LMessage.setArg1(1);
                    LMessage.setStr(mCompanyResp.base.msg);
                }
            	
            	LMessage.setObj(mCompanyResp);
            	
            	break;
            	
            // Here base.msg is copied into str on success too, so str holds the server text for
            // both outcomes, unlike the other four cases.
            case ADDTRACKINGCOMPANY:
            	
            	AddCompanyTrackResp mAddCompanyTrackResp=JsonUtils.fromJson(json, AddCompanyTrackResp.class);
            	
            	if ("000000".equals(mAddCompanyTrackResp.base.code)) {
                	LMessage.setArg1(0);
                	 LMessage.setStr(mAddCompanyTrackResp.base.msg);

                } else {
              	  LMessage.setArg1(1);
                    LMessage.setStr(mAddCompanyTrackResp.base.msg);
                }
            	
            	LMessage.setObj(mAddCompanyTrackResp);
            	
            	break;
            // Uses the same parse and flags as 10016, with RecomCompanyResp for the
            // tracked-company list.
            case SEARCHTRACKINGCOMPANY:
            	
            	RecomCompanyResp mDarenTJ=JsonUtils.fromJson(json, RecomCompanyResp.class);
            	
            	if ("000000".equals(mDarenTJ.base.code)) {
                	LMessage.setArg1(0);

                } else {
              	  LMessage.setArg1(1);
                    LMessage.setStr(mDarenTJ.base.msg);
                }
            	
            	LMessage.setObj(mDarenTJ);
            	
            	break;
            	
            // The matching query reuses RecomCompanyResp as well, so the three list-style requests
            // all deliver the same object type in obj.
            case QUERYMATCHINGCOMPANY:
            	
            	RecomCompanyResp mQUERYMATCHINGCOMPANY=JsonUtils.fromJson(json, RecomCompanyResp.class);
            	
            	if ("000000".equals(mQUERYMATCHINGCOMPANY.base.code)) {
                	LMessage.setArg1(0);

                } else {
              	  LMessage.setArg1(1);
                    LMessage.setStr(mQUERYMATCHINGCOMPANY.base.msg);
                }
            	
            	LMessage.setObj(mQUERYMATCHINGCOMPANY);
            	break;
            default:
                break;
        }

        return LMessage;
    }

	@Override
	protected void onNetWorkExc(int arg1) {
		// Only name-search failures (10015) are kept silent on network errors; the other four
		// codes still raise the toast.
		if (QUERY_COMPANY_NAME!=arg1) {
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
