/*
 * Static helpers that read facts about the running device through the application context from
 * MApplication.get(): the ANDROID_ID setting, the display size in pixels, the build manufacturer,
 * model and release, and the network operator name. A pattern check for phone-number strings sits
 * alongside them. The id and the operator name come back as empty strings rather than null.
 */
package com.LBase.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyrevan.ui.MApplication;

import java.util.regex.Pattern;

/**
 * 手机信息
 */
public class LMobileInfo
{
	/**
	 * Exactly eleven digits, the first 1 and the second 3 to 9: 13812345678 matches, while
	 * 12812345678 (second digit 2) and 1381234567 (ten digits) do not.
	 */
	private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");

	private static Context context()
	{
		return MApplication.get();
	}

	/** 是否为 11 位手机号 */
	public static boolean isMobileNO(String mobiles)
	{
		// Whitespace around the number is trimmed first, so " 13812345678 " passes; null returns
		// false instead of throwing.
		return mobiles != null && MOBILE_NO.matcher(mobiles.trim()).matches();
	}

	/** 设备唯一标识（ANDROID_ID） */
	public static String getDeviceUniqueId()
	{
		String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** 屏幕尺寸（像素），x 宽 y 高 */
	public static Point getDeviceSize()
	{
		DisplayMetrics dm = context().getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/** 厂商 */
	public static String getManufacturer()
	{
		return Build.MANUFACTURER;
	}

	/** 型号 */
	public static String getMobileType()
	{
		return Build.MODEL;
	}

	/** 运营商名称，取不到时为空串 */
	public static String getProvidersName()
	{
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		// If the service lookup returns null, the name stays null, and the next line turns it into
		// an empty string, the same as an operator with no name.
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return TextUtils.isEmpty(name) ? "" : name;
	}

	/** 系统版本号 */
	public static String getVersionRelease()
	{
		return Build.VERSION.RELEASE;
	}
}
