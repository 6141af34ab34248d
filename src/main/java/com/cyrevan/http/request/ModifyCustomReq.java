/*
 * Sends an edit of one of the user's custom subscriptions: a title, an id, keyword, type, region
 * and channel lists, and an int tag, all packed into Param for the JSON body.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：修改自己的自定义
 */
@SuppressWarnings("serial")	
public class ModifyCustomReq extends CommonRequest implements Serializable
{
	@Expose
	public Param param;

	/**
	 * The four lists are kept by reference rather than copied. Because they share the type
	 * List<String>, swapping two of them compiles but sends one filter under another key.
	 */
	public ModifyCustomReq(String customTitle, String customId, List<String> keyPhases, List<String> articlestatus, List<String> region, List<String> channelId,int tag) {
		param = new Param(customTitle, customId, keyPhases, articlestatus, region, channelId,tag);
	}

	class Param implements Serializable{

		public Param(String customTitle, String customId, List<String> keyPhases, List<String> articlestatus, List<String> region, List<String> channelId,int tag) {
			this.customTitle=customTitle;
			this.customId=customId;
			this.keyPhases=keyPhases;
			this.articlestatus=articlestatus;
			this.region=region;
			this.channelId=channelId;
			this.tag=tag;
		}

		@Expose
		public String customTitle;
		@Expose
		public String customId;
		@Expose
		public List<String> keyPhases;//搜索关键词
		@Expose
		public List<String> articlestatus;//文章类型
		@Expose
		public List<String> region;//文章发布地区
		@Expose
		public List<String> channelId;//文章渠道
		@Expose
		public int tag;
	}
}
