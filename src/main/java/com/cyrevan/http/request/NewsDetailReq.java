/*
 * Requests the detail of one news item, sending its id and an Integer type in Param; the type is
 * boxed, so a null can be passed.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@SuppressWarnings("serial")	
public class NewsDetailReq extends CommonRequest implements Serializable
{
	
	@Expose
	public Param param;
	
	public NewsDetailReq(String newsId,Integer type) {
		param = new Param(newsId, type);
	}
	
	class Param implements Serializable{

		public Param(String newsId,Integer type) {
			this.newsId=newsId;
			this.type=type;
		}
		
		@Expose
		public String newsId;
		
		@Expose
		public Integer type;

		
	}
}
