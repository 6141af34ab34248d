/*
 * Request body sending a list of company strings under param.company.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class AddCompanyTrackReq extends CommonRequest implements Serializable{
	@Expose
	public Param param;

	public AddCompanyTrackReq(List<String> company) {
		param=new Param(company);
	}

	class Param implements Serializable {
		@Expose
		public List<String> company;
		public Param(List<String> company) {
			// The caller's list reference is stored, not copied, so later changes to that list
			// show up here.
			this.company = company;
		}
	}
}
