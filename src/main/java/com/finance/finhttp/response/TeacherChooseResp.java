/*
 * Response reusing GeNewsBean as the element type of its data list.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.GeNewsBean;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 金牌老师经典推荐
 */
public class TeacherChooseResp extends CommonResponse {
	@Expose
	public List<GeNewsBean> data;
}
