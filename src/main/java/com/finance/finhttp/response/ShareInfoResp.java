/*
 * Response whose data is a single ShareInfobean object.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.ShareInfobean;
import com.google.gson.annotations.Expose;

public class ShareInfoResp extends CommonResponse {
	@Expose
	public ShareInfobean data;
}
