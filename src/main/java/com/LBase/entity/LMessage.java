/*
 * Mutable result holder passed from a parser to the UI; arg1 is the only field with a non-zero
 * default.
 */
package com.LBase.entity;

import java.util.Map;

/**
 * 请求结果：handler 的 onParse 填写，送到界面的 onResultHandler。
 * arg1 为 0 表示成功，未设置时为 -1（失败）；map 为发请求时附带的客户端参数。
 */
public class LMessage
{
	/**
	 * Stays -1 until set, so a message that onParse leaves unfilled counts as failure. This
	 * includes the empty message LNetwork makes for a null parse result. Downloads set 0, with str
	 * as the path and obj as the File.
	 */
	private int arg1 = -1;
	private int arg2;
	private String str;
	private String code;
	private Object obj;
	private Map<String, Object> map;

	public int getArg1()
	{
		return arg1;
	}

	public void setArg1(int arg1)
	{
		this.arg1 = arg1;
	}

	public int getArg2()
	{
		return arg2;
	}

	public void setArg2(int arg2)
	{
		this.arg2 = arg2;
	}

	public String getStr()
	{
		return str;
	}

	public void setStr(String str)
	{
		this.str = str;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public Object getObj()
	{
		return obj;
	}

	public void setObj(Object obj)
	{
		this.obj = obj;
	}

	public Map<String, Object> getMap()
	{
		return map;
	}

	public void setMap(Map<String, Object> map)
	{
		this.map = map;
	}
}
