/*
 * Response whose data is a list of AlreadyGeBean items, null rather than empty when omitted.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.AlreadyGeBean;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 已关注的号
 */
public class AlreadyGeResp extends CommonResponse {

	@Expose
	public List<AlreadyGeBean> data;

}
