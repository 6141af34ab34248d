/*
 * Static shortcuts for android.util.Log at info, debug and error levels. The one-argument forms
 * use the LBase tag, and String.valueOf logs a null message as the text null.
 */
package com.LBase.util;

import android.util.Log;

/**
 * 日志
 */
public class L
{
	public static final String TAG = "LBase";

	public static void i(String msg)
	{
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg)
	{
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String msg)
	{
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg)
	{
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg)
	{
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, String.valueOf(msg));
	}
}
