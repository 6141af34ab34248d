/*
 * Carries the common fields sent with requests: app identity, client version, network, device,
 * user id and location. init() fills them from constants, device queries and the application's
 * shared-preference store, so it needs MApplication to be available first. Each field is marked
 * @Expose, so a Gson instance that requires @Expose writes and reads all of them.
 */
package com.cyrevan.bean;

import android.util.Log;

import com.LBase.util.LMobileInfo;
import com.LBase.util.LSharePreference;
import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.NetWorkUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BaseBean implements Serializable{
	private static final long serialVersionUID = -3384852216209355408L;

	@Expose public String appId;

	@Expose public String channels;

	@Expose public String ver;

	@Expose public String clientVer;

	@Expose public String apn;

	@Expose public String deviceId;

	@Expose public String uid;

	@Expose public String valat;

	@Expose public String lalong;

	@Expose public String city;

	@Expose public String platform;

	@Expose public String resolution;

	@Expose public String brand;

	@Expose public String deviceType;

	@Expose public String carrier;

	@Expose public String platformVer;

	/**
	 * code and msg are never set by init and stay null unless assigned or deserialized.
	 */
	@Expose public String code;

	@Expose public String msg;

	@Expose public String cityCode;

	/**
	 * Overwrites every field except code and msg, so calling it again refreshes the values; saved
	 * values fall back to their defaults, e.g. an empty user id when none is stored.
	 */
	public void init() {
		appId = "CGA001";
		channels = "9527";
		ver = "1.0";

		uid = LSharePreference.getInstance(MApplication.get()).getString("user_id", "");

		Log.e("init: ",uid);
		// Concatenating with "" turns a null versionName into the text "null" instead of leaving
		// the field null.
		clientVer = CommonUtil.getPackageInfo().versionName + "";

		apn = NetWorkUtil.getAPN();
		deviceId = LMobileInfo.getDeviceUniqueId();
		valat = LSharePreference.getInstance(MApplication.get()).getString("location_valat", "");
		lalong = LSharePreference.getInstance(MApplication.get()).getString("location_valong", "");
		city = LSharePreference.getInstance(MApplication.get()).getString("location_city", "合肥市");
		platform = "Android";
		// Puts the size's y before its x, so a size with x = 1080 and y = 1920 gives "1920*1080".
		resolution = LMobileInfo.getDeviceSize().y + "*" + LMobileInfo.getDeviceSize().x;
		brand = LMobileInfo.getManufacturer();
		deviceType = LMobileInfo.getMobileType();
		carrier = LMobileInfo.getProvidersName();
		platformVer = LMobileInfo.getVersionRelease();
		// Defaults to "0551" when no city code has been saved, paired with the default city above.
		cityCode = LSharePreference.getInstance(MApplication.get()).getString("city_code","0551");
	}

	@Override
	public String toString() {
		return "BaseBean [appId=" + appId + ", channels=" + channels + ", ver="
				+ ver + ", clientVer=" + clientVer + ", apn=" + apn
				+ ", deviceId=" + deviceId + ", uid=" + uid + ", valat="
				+ valat + ", lalong=" + lalong + ", city=" + city
				+ ", platform=" + platform + ", resolution=" + resolution
				+ ", brand=" + brand + ", carrier=" + carrier + ", deviceType="
				+ deviceType + ", platfromVer=" + platformVer + ", msg=" + msg
				+ ", code=" + code + ", cityCode=" + cityCode + "]";
	}

}
