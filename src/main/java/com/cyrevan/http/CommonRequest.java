/*
 * Request body whose base header is created and initialised in the constructor.
 */
package com.cyrevan.http;

import com.cyrevan.bean.BaseBean;
import com.google.gson.annotations.Expose;

public class CommonRequest {
	
	/** BASE */
	@Expose
	public BaseBean base;
	
	public CommonRequest(){
		base = new BaseBean();
		base.init();
	}

}
