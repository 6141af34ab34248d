/*
 * Typed response whose data field Gson fills with a single CompanyInfoBean object.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.CompanyInfoBean;
import com.google.gson.annotations.Expose;

public class AddCompanyResp extends CommonResponse {
	@Expose
	public CompanyInfoBean data;
}
