/*
 * Queries machines by crop, machine, horse, dc and brand ids plus a lastRecordDate, all packed
 * into Param in constructor order.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MachineThreeReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * The five ids are all Strings, so their order must match the signature; a mismatch compiles
	 * and sends ids under the wrong keys.
	 */
	public MachineThreeReq(String cropId, String machineId, String horseId, String dcId, String brandId, long lastRecordDate) {
		this.param = new Param(cropId, machineId, horseId, dcId, brandId, lastRecordDate);
	}

	/**
	 * 封装信息
	 */
	class Param implements Serializable {

		public Param(String cropId, String machineId, String horseId, String dcId, String brandId, long lastRecordDate) {
			this.cropId = cropId;
			this.machineId = machineId;
			this.horseId = horseId;
			this.dcId = dcId;
			this.brandId = brandId;
			this.lastRecordDate = lastRecordDate;
		}

		@Expose
		public String cropId;

		@Expose
		public String machineId;

		@Expose
		public String horseId;

		@Expose
		public String dcId;

		@Expose
		public String brandId;

		/**
		 * A primitive long, so it is never null and is always written.
		 */
		@Expose
		public long lastRecordDate;

	}
}
