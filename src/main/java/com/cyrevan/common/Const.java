package com.cyrevan.common;

/**
 * 常量
 * 
 */
public class Const {
	
	//新闻类型
	public static int NEWS_HAVE_PIC = 1; //新闻里含有图片
	public static int NEWS_HAVE_NO_PIC = 0; //新闻里无图片
	
	//跳转到WEBVIEW的新闻类型	
	public static int SKIP_2_WEBVIEW_NORMAL_TYPE = 0; //普通链接
	/**
	 * WebView link types; 0 opens a plain link, 1 a download guide.
	 */
	public static int SKIP_2_WEBVIEW_TYPE_1 = 1; //下载APP引导


}
