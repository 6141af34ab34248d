/*
 * Holds one nameOrCode string plus an int offset in param, the same shape as the other search
 * requests. The constructor does no trimming or checking, so the text is sent exactly as given.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 按名称或代码搜索
 */
public class SerachFinReq extends CommonRequest implements Serializable {
	@Expose
	public Param param;

	public SerachFinReq(String nameOrCode, int offset) {
		this.param = new Param(nameOrCode, offset);
	}

	class Param implements Serializable {
		@Expose
		public String nameOrCode;
		@Expose
		public int offset;

		public Param(String nameOrCode, int offset) {
			this.nameOrCode = nameOrCode;
			this.offset = offset;
		}
	}
}
