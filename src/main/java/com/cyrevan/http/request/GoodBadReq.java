/*
 * Carries a like or dislike vote. The constructor packs a content type, an action and an object id
 * into Param, whose exposed fields become the request JSON.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：赞-踩-请求
 */
@SuppressWarnings("serial")
public class GoodBadReq extends CommonRequest implements Serializable
{
	/**
	 * Values 0 to 4 name content kinds and 5 to 9 their comment kinds; the chosen one is sent as
	 * Param.type.
	 */
	public static final int TYPE_NEWS=0;//新闻
	public static final int TYPE_BOOM=1;//爆料
	public static final int TYPE_FUNNY=2;//趣图
	public static final int TYPE_JOKE=3;//笑话
	public static final int TYPE_BEAUTIFUL=4;//美手
	
	public static final int TYPE_NEWS_COMMENT=5; //新闻评论
	public static final int TYPE_BOOM_COMMENT=6;//爆料评论
	public static final int TYPE_FUNNY_COMMENT=7;//趣图评论
	public static final int TYPE_BEAUTIFUL_COMMENT=8;//美手评论
	public static final int TYPE_JOKE_COMMENT=9;//段子评论

	/**
	 * Passed as the action argument and sent as Param.actionType.
	 */
	public static final int ACTION_GOOD=0;
	public static final int ACTION_BAD=1;
	@Expose
	public Param param;


	public GoodBadReq(Integer type, Integer action, String objectId)
	{
		param=new Param(type, action, objectId);
	}
	
	class Param implements Serializable{
		
		public Param(Integer type, Integer action, String objectId) {
			this.type=type;
			this.actionType=action;
			this.objectId=objectId;
		}
		
		@Expose
		public Integer type;
		
		@Expose
		public Integer actionType;
		
		@Expose
		public String objectId;

	}
}
