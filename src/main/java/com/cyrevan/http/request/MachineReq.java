/*
 * Wraps one crop id in Param so the machine request JSON carries it as param.cropId; the
 * constructor passes the value through unchanged.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MachineReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public MachineReq(String cropId) {
		this.param = new Param(cropId);
	}

	/**
	 * 封装信息
	 */
	class Param implements Serializable {

		public Param(String cropId) {
			this.cropId = cropId;
		}

		@Expose
		public String cropId;

	}
}
