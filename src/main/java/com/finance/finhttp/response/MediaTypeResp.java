/*
 * Response carrying a list of MediaTypeBean items in data.
 */
package com.finance.finhttp.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.MediaTypeBean;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 获取媒体类型
 */
public class MediaTypeResp extends CommonResponse {
	@Expose
	public List<MediaTypeBean> data;

	/**
	 * Output comes from the list's toString, so every element prints through
	 * MediaTypeBean.toString.
	 */
	@Override
	public String toString() {
		return "MediaTypeResp{" + "data=" + data + '}';
	}
}
