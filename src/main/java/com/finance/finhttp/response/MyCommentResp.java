/*
 * Response whose data is a list of MyCommentBean items.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.MyCommentBean;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MyCommentResp extends CommonResponse {
	@Expose
	public List<MyCommentBean> data;
}
