/*
 * Static keys and identifiers for the QQ, WeChat and Weibo platforms, a mini-program ID, an SDK
 * app ID with its account type, and a title string; the class holds only constants.
 */
package com.cyrevan.common;

/**
 * 第三方相关key定义
 * 
 */
public class ThirdPartKeyConst {

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	//微信的正式环境
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	
	public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET"; // 应用的APP_SECRET

	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY"; // 应用APP key

	
	public static final String XCX_ID = "YOUR_XCX_ID"; // 小程序的ID
	
	public static final int SDK_APPID = 0;

	public static final String TITLE = "快标手";
	public static final int ACCOUNT_TYPE = 792;
	
}
