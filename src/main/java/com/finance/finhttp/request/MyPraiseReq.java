/*
 * Request body carrying one int lastSet under param, set by the constructor.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MyPraiseReq extends CommonRequest implements Serializable{
	@Expose
	public Param param;

	public MyPraiseReq(int lastSet) {
		param=new Param(lastSet);
	}

	class Param implements Serializable {
		@Expose
		public int lastSet;
		public Param(int lastSet) {
			this.lastSet = lastSet;
		}
	}
}
