/*
 * Response whose data is a list of IntelligenceBean items, null when absent from the payload.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.IntelligenceBean;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 获取系统消息
 */
public class IntelligenceResp extends CommonResponse {

	@Expose
	public List<IntelligenceBean> data;

}
