/*
 * Queries one detail by id for the interest list, wrapping the string in Param so the JSON carries
 * it unchanged as param.id.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：兴趣列表---查询详情
 */
@SuppressWarnings("serial")	
public class NewsDetailRequest extends CommonRequest implements java.io.Serializable
{
	
	@Expose
	public Param param;
	
	public NewsDetailRequest(String id)
	{
		param=new Param(id);
	}
		
	
	class Param implements Serializable
	{
		
		public Param(String id)
		{
			this.id=id;
			
		}
		
		
		@Expose
		public String id; 
		
		

		
	}
}
