/*
 * Validates phone and email text with precompiled regexes. Each check returns false for null and
 * trims surrounding whitespace before matching the whole string.
 */
package com.LBase.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class LFormat
{
	/** 中国大陆手机号：1 开头 11 位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 座机：可带 3~4 位区号（可用 - 分隔）、7~8 位号码、可带分机号 */
	private static final Pattern FIXED_LINE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");
	/**
	 * Requires a domain that contains a dot and ends in at least two letters, so an address whose
	 * host has no dot fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isMobile(String str)
	{
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	public static boolean isFixedLine(String str)
	{
		return str != null && FIXED_LINE.matcher(str.trim()).matches();
	}

	public static boolean isEmail(String str)
	{
		return str != null && EMAIL.matcher(str.trim()).matches();
	}
}
