/*
 * Builds the institution home search request by forwarding all fifteen constructor arguments, by
 * position, into Param, whose @Expose fields make up the JSON body.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：机构-首页-请求
 */
@SuppressWarnings("serial")
public class InsSerachReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public InsSerachReq(String keywords, String channelid, String date,
			String pt, String city, String cityCode,
			long lastRecordDate, String publishStartTime, String publishEndTime, String accurate, int searchType, long timeStamp, long firstRecordDate, long firstTimeStamp, int isTitle)
	{
		// Arguments map by position, not by name: date becomes channelName, pt becomes
		// secondChannelId, city becomes region, cityCode becomes city, publishStartTime and
		// publishEndTime become startTime and endTime, accurate becomes articlestatus, searchType
		// becomes action and isTitle becomes searchScope.
		this.param = new Param(keywords, channelid, date, pt, city, cityCode,
				lastRecordDate, publishStartTime, publishEndTime, accurate, searchType, timeStamp, firstRecordDate, firstTimeStamp, isTitle);
	}

	/**
	 * 封装信息
	 */
	class Param implements Serializable
	{

		/**
		 * Most parameters are Strings, so a reordered call still compiles but moves values into
		 * other JSON keys.
		 */
		public Param(String keyWord, String channelId, String channelName, String secondChannelId,
					 String region, String city, long lastRecordDate, String startTime, String endTime, String articlestatus, int action, long timeStamp, long firstRecordDate, long firstTimeStamp, int searchScope)
		{
			this.keyWord = keyWord;
			this.channelId = channelId;
			this.channelName = channelName;
			this.secondChannelId = secondChannelId;
			this.region = region;
			this.city = city;
			this.lastRecordDate = lastRecordDate;
			this.startTime = startTime;
			this.endTime = endTime;
			this.articlestatus = articlestatus;
			this.action = action;
			this.timeStamp = timeStamp;
			this.firstRecordDate = firstRecordDate;
			this.firstTimeStamp = firstTimeStamp;
			this.searchScope = searchScope;
		}

		@Expose
		public String keyWord;

		@Expose
		public String channelId;
		@Expose
		public String channelName;
		@Expose
		public String secondChannelId;
		@Expose
		public String region;
		@Expose
		public String city;
		/**
		 * lastRecordDate, timeStamp, firstRecordDate and firstTimeStamp are primitive longs, so
		 * they can never be null and are always written.
		 */
		@Expose
		public long lastRecordDate;
		@Expose
		public String startTime;
		@Expose
		public String endTime;
		@Expose
		public String articlestatus;
		@Expose
		public int action;
		@Expose
		public long timeStamp;
		@Expose
		public long firstRecordDate;
		@Expose
		public long firstTimeStamp;

		@Expose
		public int searchScope; //是否搜索标题 1搜索标题 0 搜索全部
		@Expose
		public String type;

	}
}
