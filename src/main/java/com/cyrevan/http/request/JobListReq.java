/*
 * Sends a list of ids and an action string, held in Param, as the job list query.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述： 查询工作列表
 */
@SuppressWarnings("serial")	
public class JobListReq extends CommonRequest implements java.io.Serializable
{
	
	
	@Expose
	public Param param;
	
	/**
	 * 查询工作列表
	 * */
	public JobListReq(List<String> id,String action)
	{
		param=new Param(id, action);
	}
		
	
	class Param implements Serializable
	{
		
		public Param(List<String> id,String action)
		{
			// The caller's list is kept by reference, not copied, so later edits to it reach the
			// request.
			this.id=id;
			this.action=action;
			
		}
		
		
		@Expose
		public List<String> id; 
		
		
		@Expose
		public String action;
		
		

		
	}
}
