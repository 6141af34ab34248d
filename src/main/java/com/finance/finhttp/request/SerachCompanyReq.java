/*
 * Packs a company search string and a page number into param. Both are stored as passed, so an
 * empty or null string and a page of zero or below are not rejected here.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 搜索上市公司
 */
public class SerachCompanyReq extends CommonRequest implements Serializable {
	@Expose
	public Param param;

	public SerachCompanyReq(String company, int page) {
		this.param = new Param(company, page);
	}

	class Param implements Serializable {
		@Expose
		public String company;
		@Expose
		public int page;

		public Param(String company, int page) {
			this.company = company;
			this.page = page;
		}
	}
}
