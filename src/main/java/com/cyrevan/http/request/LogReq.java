/*
 * Records a log entry for a news item by packing its id, an isAd Integer and a duration string
 * into Param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：日志记录
 */
@SuppressWarnings("serial")	
public class LogReq extends CommonRequest implements Serializable
{
	
	
	@Expose
	public Param param;
	
	/**
	 * 日志记录
	 * 
	 * */
	public LogReq(String newsId,Integer isAd,String duration)
	{
		param=new Param(newsId, isAd, duration);
	}
		
	
	class Param implements Serializable
	{
		
		public Param(String newsId,Integer isAd,String duration)
		{
			this.newsId=newsId;
			this.isAd=isAd;
			this.duration=duration;
		}
			
		@Expose
		public String newsId;
		
		/**
		 * Boxed Integer, so a null can be passed here, unlike a primitive int.
		 */
		@Expose
		public Integer isAd;
		
		@Expose
		public String duration;
		
	}
}
