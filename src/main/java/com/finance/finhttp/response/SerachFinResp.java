/*
 * Response whose data is a list of SerachFinBean items.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.SerachFinBean;
import com.google.gson.annotations.Expose;

import java.util.List;

public class SerachFinResp extends CommonResponse {
	@Expose
	public List<SerachFinBean> data;
}
