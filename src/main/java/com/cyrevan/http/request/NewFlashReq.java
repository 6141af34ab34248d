/*
 * Queries news flashes by packing an action int, a lastRecordDate long and a flash channel id into
 * Param, in that constructor order, for the JSON body.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：新闻-快讯-查询快讯
 */
@SuppressWarnings("serial")
public class NewFlashReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public NewFlashReq(int action, long lastRecordDate, String flashChannelId)
	{
		param = new Param(action, lastRecordDate, flashChannelId);
	}

	class Param implements Serializable
	{

		public Param(int action, long lastRecordDate, String flashChannelId)
		{
			this.action = action;
			this.lastRecordDate = lastRecordDate;
			this.flashChannelId = flashChannelId;
		}

		/**
		 * action and lastRecordDate are primitives, so neither can be null.
		 */
		@Expose
		public int action;

		@Expose
		public long lastRecordDate;

		@Expose
		public String flashChannelId;

	}
}
