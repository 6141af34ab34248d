/*
 * Wraps the caller's list of id strings in param by reference rather than by copy. Later edits to
 * that list, or a null list, reach serialization as they are.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 下拉刷新
 */
public class RefershReq extends CommonRequest implements Serializable {
	@Expose
	public Param param;

	public RefershReq(List<String> id) {
		this.param = new Param(id);
	}

	class Param implements Serializable {
		@Expose
		public List<String> id;

		public Param(List<String> id) {
			this.id = id;
		}
	}
}
