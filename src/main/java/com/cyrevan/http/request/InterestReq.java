/*
 * Sends a list of we-media ids and an action string, held in Param, as the interest-list query.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：兴趣列表---查询列表
 */
@SuppressWarnings("serial")	
public class InterestReq extends CommonRequest implements java.io.Serializable
{
	
	
	@Expose
	public Param param;
	
	/**
	 * 兴趣列表--查询列表
	 * */
	public InterestReq(List<String> weMediaId,String action)
	{
		param=new Param(weMediaId, action);
	}
		
	
	class Param implements Serializable
	{
		
		public Param(List<String> weMediaId,String action)
		{
			// The list is stored by reference, so changes the caller makes before serialization
			// show up in the request.
			this.weMediaId=weMediaId;
			this.action=action;
			
		}
		
		
		@Expose
		public List<String> weMediaId; 
		
		
		@Expose
		public String action;
		
		

		
	}
}
