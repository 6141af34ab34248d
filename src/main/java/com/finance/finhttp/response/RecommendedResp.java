/*
 * Response whose data is a single RecommendedBean object.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.RecommendedBean;
import com.google.gson.annotations.Expose;

public class RecommendedResp extends CommonResponse {
	@Expose
	public RecommendedBean data;
}
