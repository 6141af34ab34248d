/*
 * Response whose data is a single FinUserBean object rather than a list.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.FinUserBean;
import com.google.gson.annotations.Expose;

public class FinLoginResp extends CommonResponse {
	@Expose
	public FinUserBean data;
}
