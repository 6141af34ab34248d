/*
 * Response carrying a list of CompanyBean items in data.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.CompanyBean;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 公司详情
 */
public class CompanyInfoResp extends CommonResponse {

	@Expose
	public List<CompanyBean> data;
	
	/**
	 * Unlike the other overrides here, this one also prints base, a field inherited from
	 * CommonResponse.
	 */
	@Override
	public String toString() {
		return "CompanyInfoResp{" +
				"base=" + base +
				", data=" + data +
				'}';
	}
}
