/*
 * Converts dp to pixels using the screen density, rounding to nearest; for example, 3 dp at
 * density 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package com.LBase.util;

import android.content.Context;

/**
 * 图片与尺寸工具
 */
public class LBitmap
{
	/** dp 转 px（四舍五入） */
	public static int dp2px(Context context, int dp)
	{
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
