/*
 * Holds the basic reply passed to a web view: a code, a message and an optional city code. The
 * only constructor needs code and msg, while cityCode stays null until setCityCode is called.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WebViewBaseBean implements Serializable{

	/**
	 * Codes are Strings, so check them with equals, for example STATUS_OK.equals(getCode()), and
	 * not with ==.
	 */
	public static final String STATUS_OK = "0000";
	public static final String STATUS_WRONG = "0001";

	@Expose
	private String code;//"返回码：0000成功，0001失败"
	@Expose
	private String msg;//描述信息
	@Expose
	private String cityCode;
	/**
	 * These are fixed message texts for the msg field, one for success and one each for a
	 * decryption failure, an encryption failure, a missing login and any other cause.
	 */
	public static final String SUCESS = "成功";
	public static final String FAILED_BY_DECRYPT = "解密失败";
	public static final String FAILED_BY_ENCRYPT = "加密失败";
	public static final String FAILED_BY_NO_LOGIN = "用户未登陆";
	public static final String FAILED_BY_OTHER = "其他原因";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * There is no no-arg constructor, so each instance starts with whatever code and msg are
	 * passed, null included.
	 */
	public WebViewBaseBean(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
