/*
 * Response whose data list holds NewsEntity items from the com.cyrevan.bean package.
 */
package com.finance.finhttp.response;

import com.cyrevan.bean.NewsEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class RecommendedNewsResp extends CommonResponse {
	@Expose
	public List<NewsEntity> data;
}
