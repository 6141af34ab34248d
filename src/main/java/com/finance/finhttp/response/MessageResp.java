/*
 * Response whose data is one NewsMessageBean object, not a list.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.NewsMessageBean;
import com.google.gson.annotations.Expose;

/**
 * 快讯
 */
public class MessageResp extends CommonResponse {

	@Expose
	public NewsMessageBean data;

}
