/*
 * Immutable description of one request, read by LNetwork to choose the body. Files make it a
 * multipart upload; otherwise a non-null JSON string is posted; otherwise params are form-encoded.
 * All three public constructors funnel into the private one, which turns a null encoding into
 * UTF-8.
 */
package com.LBase.entity;

import java.util.List;
import java.util.Map;

/**
 * 请求实体。
 * <ul>
 * <li>(url, params, json)：json 不为空时作为 POST 的 JSON 请求体；否则 params 以表单形式提交</li>
 * <li>(url, json, map)：json 为请求体；map 只留在客户端，结果中由 LMessage.getMap() 取回</li>
 * <li>(url, params, json, files, encode)：multipart/form-data 上传，params 为表单字段，files 为文件</li>
 * </ul>
 */
public class LReqEntity
{
	private final String url;
	private final Map<String, String> params;
	private final String json;
	/**
	 * Kept only on the client: LNetwork copies it into the result message and never sends it.
	 */
	private final Map<String, Object> map;
	private final List<LReqFile> files;
	private final LReqEncode encode;

	public LReqEntity(String url, Map<String, String> params, String json)
	{
		this(url, params, json, null, null, LReqEncode.UTF8);
	}

	public LReqEntity(String url, String json, Map<String, Object> map)
	{
		this(url, null, json, map, null, LReqEncode.UTF8);
	}

	/**
	 * When files is non-empty, LNetwork ignores the json argument. With no files, the entity
	 * behaves like a plain JSON or form request.
	 */
	public LReqEntity(String url, Map<String, String> params, String json, List<LReqFile> files, LReqEncode encode)
	{
		this(url, params, json, null, files, encode);
	}

	private LReqEntity(String url, Map<String, String> params, String json, Map<String, Object> map,
			List<LReqFile> files, LReqEncode encode)
	{
		this.url = url;
		this.params = params;
		this.json = json;
		this.map = map;
		this.files = files;
		this.encode = encode == null ? LReqEncode.UTF8 : encode;
	}

	public String getUrl()
	{
		return url;
	}

	public Map<String, String> getParams()
	{
		return params;
	}

	public String getJson()
	{
		return json;
	}

	public Map<String, Object> getMap()
	{
		return map;
	}

	public List<LReqFile> getFiles()
	{
		return files;
	}

	public LReqEncode getEncode()
	{
		return encode;
	}

	/** 有文件时按 multipart 上传 */
	public boolean isUpload()
	{
		return files != null && !files.isEmpty();
	}
}
