/*
 * Names the charset LNetwork uses for request bodies and as the fallback when decoding replies.
 */
package com.LBase.entity;

/**
 * 请求编码
 */
public enum LReqEncode
{
	UTF8("UTF-8"), GBK("GBK");

	private final String charset;

	LReqEncode(String charset)
	{
		this.charset = charset;
	}

	public String getCharset()
	{
		return charset;
	}
}
