/*
 * Response that deserializes data into a list of IndexListBean items.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.IndexListBean;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 获取指数
 */
public class GetShareResp extends CommonResponse {

	@Expose
	public List<IndexListBean> data;

}
