/*
 * Wraps one news id in Param so the collect request's JSON carries it under param.newsId. The
 * constructor does no checking, so whatever id is passed is what gets sent.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：机构-收藏请求
 */
@SuppressWarnings("serial")
public class InsCollectionReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public InsCollectionReq(String newsId)
	{
		this.param = new Param(newsId);
	}

	/**
	 * 封装信息
	 */
	class Param implements Serializable
	{

		public Param(String newsId)
		{
			this.newsId = newsId;
		}

		@Expose
		public String newsId;

	}
}
