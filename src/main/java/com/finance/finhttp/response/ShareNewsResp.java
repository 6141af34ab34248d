/*
 * Response whose data is a single ShareNewsBean object, not a list.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.ShareNewsBean;
import com.google.gson.annotations.Expose;

public class ShareNewsResp extends CommonResponse {
	@Expose
	public ShareNewsBean data;
}
