/*
 * Response whose data is a single ShareIndexBean object.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.ShareIndexBean;
import com.google.gson.annotations.Expose;

public class ShraeIndexResp extends CommonResponse {
	@Expose
	public ShareIndexBean data;
}
