/*
 * Request for hot searches that carries no parameters of its own; Param has no fields, so Gson
 * writes param as an empty object.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：热搜
 */
@SuppressWarnings("serial")
public class HotSerachReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;


	public HotSerachReq()
	{
		param=new Param();
	}
	
	class Param implements Serializable{
		
		public Param() {
		
		}

		
	}



}
