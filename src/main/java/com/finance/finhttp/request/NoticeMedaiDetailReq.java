/*
 * Wraps eleven caller-supplied values in a nested Param object and exposes it as the single field
 * param. Nothing is checked or defaulted, so nulls, empty strings and zero longs pass through
 * unchanged.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NoticeMedaiDetailReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * Arguments are forwarded to Param by position in the same order. Several neighbours share a
	 * type, so swapping two strings or two longs still compiles and sends each value under the
	 * wrong key.
	 */
	public NoticeMedaiDetailReq(String channelId, String startTime, String endTime, String articlestatus,
			String region, String city, long firstRecordDate, long lastRecordDate, long firstTimeStamp, long timeStamp,
			int action) {
		this.param = new Param(channelId, startTime, endTime, articlestatus, region, city, firstRecordDate,
				lastRecordDate, firstTimeStamp, timeStamp, action);
	}

	/**
	 * Param is a non-static inner class, so every instance holds a hidden reference to the request
	 * that created it.
	 */
	class Param implements Serializable {

		@Expose
		public String channelId;

		@Expose
		public String startTime;

		@Expose
		public String endTime;

		@Expose
		public String articlestatus;

		@Expose
		public String region;

		@Expose
		public String city;

		@Expose
		public long firstRecordDate;

		@Expose
		public long lastRecordDate;

		@Expose
		public long firstTimeStamp;

		@Expose
		public long timeStamp;

		@Expose
		public int action;

		public Param(String channelId, String startTime, String endTime, String articlestatus, String region,
				String city, long firstRecordDate, long lastRecordDate, long firstTimeStamp, long timeStamp,
				int action) {
			this.channelId = channelId;
			this.startTime = startTime;
			this.endTime = endTime;
			this.articlestatus = articlestatus;
			this.region = region;
			this.city = city;
			this.firstRecordDate = firstRecordDate;
			this.lastRecordDate = lastRecordDate;
			this.firstTimeStamp = firstTimeStamp;
			this.timeStamp = timeStamp;
			this.action = action;
		}
	}
}
