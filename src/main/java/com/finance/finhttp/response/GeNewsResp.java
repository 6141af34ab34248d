/*
 * Response whose data is a list of GeNewsBean, the element type also used by MyPraiseResp and
 * TeacherChooseResp.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.GeNewsBean;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 我关注头条
 */
public class GeNewsResp extends CommonResponse {

	@Expose
	public List<GeNewsBean> data;

}
