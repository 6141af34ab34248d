/*
 * Same shape as the other offset-only requests: the constructor wraps one int offset in param
 * without any range check.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 金牌老师经典推荐
 */
public class TeacherChooseReq extends CommonRequest implements Serializable {
	@Expose
	public Param param;

	public TeacherChooseReq(int offset) {
		this.param = new Param(offset);
	}

	class Param implements Serializable {
		@Expose
		public int offset;

		public Param(int offset) {
			this.offset = offset;
		}
	}
}
