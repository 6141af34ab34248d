/*
 * Pages through all messages: the single lastRecordDate long is wrapped in Param and sent as
 * param.lastRecordDate.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：全部消息-分页获取消息
 */
@SuppressWarnings("serial")
public class MsgListReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public MsgListReq(long lastRecordDate)
	{
		this.param = new Param(lastRecordDate);
	}

	/**
	 * 封装信息
	 */
	class Param implements Serializable
	{

		public Param(long lastRecordDate)
		{
			// Being a primitive long, this is never null and is always serialized.
			this.lastRecordDate = lastRecordDate;
		}

		@Expose
		public long lastRecordDate;

	}
}
