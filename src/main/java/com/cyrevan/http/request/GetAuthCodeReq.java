/*
 * Builds the body for requesting a verification code. The constructor wraps a phone number and one
 * of the TYPE constants in a Param. When Gson is set to skip fields without @Expose, only param
 * and its two fields are written.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：验证码请求对象
 */
@SuppressWarnings("serial")
public class GetAuthCodeReq extends CommonRequest implements Serializable
{
	private static final long serialVersionUID = 8751280366966166968L;

	/**
	 * Callers pass one of these constants as stype, and the value is sent unchanged as Param.type.
	 */
	public static final String TYPE_REGISTER = "ijk123ijk";//注册	//共用
	public static final String TYPE_RESET_PWD = "951plk951";//密码重置   忘记密码使用
	public static final String TYPE_CARD = "216clm216";//会员卡解绑
	public static final String TYPE_BD = "2";//成员绑定
	public static final String TYPE_UNBIND = "6";//解除广告主绑定
	public static final String TYPE_DELETE = "5";//用户删除
	public static final String TYPE_EXPERT_AUTHENTICATION= "419ikl419";//专家认证

	@Expose
	public Param param;
	
	public GetAuthCodeReq(String phone,String stype) {
		param = new Param(phone,stype);
	}

	class Param implements Serializable{

		private static final long serialVersionUID = 5942110799269981714L;

		@Expose
		public String phone;
		
		@Expose
		public String type;
		
		public Param(String phone,String stype) {
			this.phone = phone;
			this.type = stype;
		}
	}
}
