/*
 * Wraps one article id in Param for the institution news detail request, so the JSON carries it as
 * param.id; the constructor stores the argument unchanged.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：机构-新闻详情-请求
 */
@SuppressWarnings("serial")
public class InsNewsDetailsReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public InsNewsDetailsReq(String id)
	{
		this.param = new Param(id);
	}

	/**
	 * 封装信息
	 */
	class Param implements Serializable
	{

		public Param(String id)
		{
			this.id = id;
		}

		@Expose
		public String id;

	}
}
