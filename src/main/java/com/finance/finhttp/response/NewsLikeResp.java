/*
 * Response whose data is a list of NewsLikeBean items.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.NewsLikeBean;
import com.google.gson.annotations.Expose;

import java.util.List;

public class NewsLikeResp extends CommonResponse {
	@Expose
	public List<NewsLikeBean> data;
}
