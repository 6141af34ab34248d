/*
 * Carries two ints, action and offset, inside a nested param object. The constructor copies them
 * unchanged, so zero or a negative value reaches serialization as given.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 推荐新闻
 */
public class RecommendedNewsReq extends CommonRequest implements Serializable {
	@Expose
	public Param param;

	public RecommendedNewsReq(int action,int offset) {
		this.param = new Param(action,offset);
	}

	class Param implements Serializable {
		@Expose
		public int action;

		@Expose
		public int offset;

		public Param(int action,int offset) {
			this.action = action;
			this.offset = offset;
		}
	}
}
