/*
 * Requests the user's collection list, carrying only a lastRecordDate long in Param as
 * param.lastRecordDate; being primitive, it is never null.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：我的收藏
 */
@SuppressWarnings("serial")	
public class MyCollectionReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public MyCollectionReq(long lastRecordDate) {
		param = new Param(lastRecordDate);
	}

	class Param implements Serializable{

		public Param(long lastRecordDate) {
			this.lastRecordDate = lastRecordDate;
		}

		
		@Expose
		public long lastRecordDate;

	}
}
