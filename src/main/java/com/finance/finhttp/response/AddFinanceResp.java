/*
 * Response whose data is one AddFinanceBean, left null when the payload has none.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.AddFinanceBean;
import com.google.gson.annotations.Expose;

public class AddFinanceResp extends CommonResponse {
	@Expose
	public AddFinanceBean data;
}
