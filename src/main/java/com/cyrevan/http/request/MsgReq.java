/*
 * Marks messages as read by sending one string, stored in Param under the key id.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：分页获取消息-已读接口
 */
@SuppressWarnings("serial")
public class MsgReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public MsgReq(String ids)
	{
		this.param = new Param(ids);
	}

	/**
	 * 封装信息
	 */
	class Param implements Serializable
	{

		public Param(String ids)
		{
			// The argument named ids goes into the singular field id unchanged.
			this.id = ids;
		}

		@Expose
		public String id;

	}
}
