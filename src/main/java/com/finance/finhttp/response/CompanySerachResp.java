/*
 * Response whose data is a list of CompanySerachBean items.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.CompanySerachBean;
import com.google.gson.annotations.Expose;

import java.util.List;

public class CompanySerachResp extends CommonResponse {
	@Expose
	public List<CompanySerachBean> data;
}
