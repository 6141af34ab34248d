/*
 * Searches news by keyword with paging: the key, the page number and the page size go into Param
 * and become the request JSON.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：查询新闻列表
 */
@SuppressWarnings("serial")
public class NewSearchReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public NewSearchReq(String key, Integer pageNo, Integer pageSize)
	{
		this.param = new Param(key, pageNo, pageSize);
	}

	/**
	 * 封装信息
	 */
	class Param implements Serializable
	{

		public Param(String key, Integer pageNo, Integer pageSize)
		{
			this.key = key;
			this.pageNo = pageNo;
			this.pageSize = pageSize;
		}

		@Expose
		public String key;

		/**
		 * Boxed Integers, so null can be passed for pageNo or pageSize.
		 */
		@Expose
		public Integer pageNo;

		@Expose
		public Integer pageSize;

	}
}
