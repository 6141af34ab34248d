/*
 * Same shape as AddCompanyTrackReq, except that param.company holds one string instead of a list.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AddCompanyTrackReq1 extends CommonRequest implements Serializable{
	@Expose
	public Param param;

	public AddCompanyTrackReq1(String company) {
		param=new Param(company);
	}

	class Param implements Serializable {
		@Expose
		public String company;
		/**
		 * A null company is stored unchanged.
		 */
		public Param(String company) {
			this.company = company;
		}
	}
}
