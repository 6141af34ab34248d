/*
 * Response whose data is a list of CompanyBean, the same element type CompanyInfoResp uses.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.CompanyBean;
import com.google.gson.annotations.Expose;

import java.util.List;

public class CompanyResp extends CommonResponse {
	@Expose
	public List<CompanyBean> data;
}
