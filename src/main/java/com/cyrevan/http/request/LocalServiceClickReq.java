/*
 * Reports a click on a local service entry by sending its name and url inside Param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：本地服务点击
 */
@SuppressWarnings("serial")
public class LocalServiceClickReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public LocalServiceClickReq(String name, String url)
	{
		// Both are Strings, so swapping name and url still compiles but sends each under the other
		// key.
		this.param = new Param(name, url);
	}

	/**
	 * 封装信息
	 */
	class Param implements Serializable
	{

		public Param(String name, String url)
		{
			this.name = name;
			this.url = url;
		}

		@Expose
		public String name;

		@Expose
		public String url;

	}
}
