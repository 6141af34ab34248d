/*
 * Login request whose Param holds the password and login name, sent as param.pwd and
 * param.loginName.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：登录请求
 */
@SuppressWarnings("serial")	
public class LoginReq extends CommonRequest implements Serializable
{
	private static final long serialVersionUID = -3106512996297161500L;
	
	@Expose
	public Param param;
	
	/**
	 * Password comes first and login name second. Both are Strings, so swapped arguments still
	 * compile and send each value under the other key.
	 */
	public LoginReq(String pwd,String loginName)
	{
		param=new Param(pwd, loginName);
	}
	
	/**
	 * 封装手机号和密码信息
	 */
	class Param implements Serializable
	{
		private static final long serialVersionUID = 2783876129934436801L;
		
		public Param(String pwd,String loginName)
		{
			this.pwd=pwd;
			this.loginName=loginName;
		}

		@Expose
		public String pwd;
		
		@Expose
		public String loginName;

		
	}
}
