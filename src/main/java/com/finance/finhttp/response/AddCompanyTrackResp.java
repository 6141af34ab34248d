/*
 * Response whose data is a plain boolean, which reads false when the payload omits it.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class AddCompanyTrackResp extends CommonResponse {
	@Expose
	public boolean data;
}
