/*
 * Checked exception a parser throws to signal an expired login; LNetwork then calls doLogin() and
 * resends at most once.
 */
package com.LBase.exception;

/**
 * 登录异常：解析时发现登录失效由 onParse 抛出，LNetwork 收到后先调用 doLogin() 再重试一次。
 */
public class LLoginException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LLoginException()
	{
		super();
	}

	public LLoginException(String message)
	{
		super(message);
	}

	public LLoginException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
