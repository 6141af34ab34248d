/*
 * Pairs a local file with its multipart field name and content type; a null type becomes FILE,
 * which is sent as application/octet-stream.
 */
package com.LBase.entity;

import java.io.File;

/**
 * 上传文件：name 为表单字段名，file 为本地文件
 */
public class LReqFile
{
	private final String name;
	private final File file;
	private final LReqFileType type;

	public LReqFile(String name, File file, LReqFileType type)
	{
		this.name = name;
		this.file = file;
		this.type = type == null ? LReqFileType.FILE : type;
	}

	public String getName()
	{
		return name;
	}

	public File getFile()
	{
		return file;
	}

	public LReqFileType getType()
	{
		return type;
	}
}
