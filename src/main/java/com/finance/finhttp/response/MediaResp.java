/*
 * Response carrying a list of MediaBean items in data.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.MediaBean;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 媒体资讯
 */
public class MediaResp extends CommonResponse {
	
	@Expose
	public List<MediaBean> data;
}
