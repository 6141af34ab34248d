/*
 * Views the user's custom settings and adds no fields, so only what CommonRequest holds is sent.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;

import java.io.Serializable;

/**
 * 类描述：查看自定义
 */
@SuppressWarnings("serial")	
public class MyCustomReq extends CommonRequest implements Serializable
{
	private static final long serialVersionUID = -3106512996297161500L;
	
	public MyCustomReq()
	{
	
	}
}
