/*
 * Response whose data is a plain list of strings, with no bean wrapper.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class RecomCompanyResp extends CommonResponse {
	@Expose
	public List<String> data;
}
