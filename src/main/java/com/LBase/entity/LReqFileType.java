/*
 * Each constant carries the MIME type written in the Content-Type header of its file's multipart
 * part.
 */
package com.LBase.entity;

/**
 * 上传文件类型，决定 multipart 中每个文件部分的 Content-Type
 */
public enum LReqFileType
{
	JPEG("image/jpeg"), PNG("image/png"), FILE("application/octet-stream");

	private final String contentType;

	LReqFileType(String contentType)
	{
		this.contentType = contentType;
	}

	public String getContentType()
	{
		return contentType;
	}
}
