/*
 * Response holding one AllChannelBean in data.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.AllChannelBean;
import com.google.gson.annotations.Expose;

/**
 * 获取用户所有频道
 */
public class AllChannelResp extends CommonResponse {
	@Expose
	public AllChannelBean data;
	
	/**
	 * Prints only data through AllChannelBean's own toString, leaving out inherited fields.
	 */
	@Override
	public String toString() {
		return "AllChannelResp [data=" + data + "]";
	}

}
