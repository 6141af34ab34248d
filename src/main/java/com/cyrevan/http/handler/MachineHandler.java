/*
 * Turns JSON replies for the request codes declared below into LMessage objects for a
 * fragment-owned MHandler. onParse hands each reply to parseJson, which picks a response class by
 * request code and deserializes it with JsonUtils. A reply whose base code is "000000" sets arg1
 * to 0; any other code copies the server's base message into str instead. The parsed response is
 * attached as obj in both outcomes. The remaining overrides answer network, parse, login and other
 * failures, and thread stop, with one fixed text each, whatever the request code.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.BrandResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.DriveCountResp;
import com.cyrevan.http.response.HorsePowerResp;
import com.cyrevan.http.response.MachineResp;
import com.cyrevan.http.response.MachineThreeResp;
import com.cyrevan.http.response.QueryCropsResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/**
 * The int constants are the case labels parseJson switches on, so their values must stay distinct,
 * because two equal labels would stop the switch from compiling. Values do not follow declaration
 * order: brands is 14006 and drive count is 14005.
 */
public class MachineHandler extends MHandler {
	
	/**
	 * 农作物
	 */
	public static final int URL_QUERY_CROPS = 14001;
	/**
	 * 机械类型
	 */
	public static final int URL_QUERY_MACHINE_TYPES = 14002;
	/**
	 * 作物与农机
	 */
	public static final int URL_QUERY_CROP_SAND_MACHINE = 14003;
	/**
	 * 农机马力
	 */
	public static final int URL_QUERY_HORSE_POWER = 14004;
	/**
	 * 农机品牌
	 */
	public static final int URL_QUERY_BRANDS = 14006;
	/**
	 * 农机手数量
	 */
	public static final int URL_QUERY_DRIVE_COUNT = 14005;
	/**
	 * 插入车手
	 */
	public static final int URL_INSERT_DRIVER = 14007;
	
	/**
	 * 车手列表
	 */
	public static final int URL_LIST_DRIVERS = 14008;
	/**
	 * 插入任务
	 */
	public static final int URL_INSERT_JOB = 14009;
	/**
	 * 任务列表
	 */
	public static final int URL_LIST_JOBS = 14010;
	/**
	 * 插入站点
	 */
	public static final int URL_INSERT_STATION = 14011;
	/**
	 * 站点列表
	 */
	public static final int URL_LIST_STATIONS = 14012;
	/**
	 * 发布农机
	 */
	public static final int URL_PUBLISHED_IN_MACHINERY = 14013;
	
/***********************************以下为默认方法****************************************************************/

	public MachineHandler(LFragment frag) {
		// Only a fragment owner is accepted here, unlike the other handlers in this package, which
		// also take an activity.
		super(frag);
	}

	@Override
	public LMessage onParse(String data, int requestCode) throws LLoginException, JSONException, Exception {
		// Pure delegation, so any JSONException or LLoginException from parseJson reaches the
		// caller of onParse unchanged.
		return parseJson(data, requestCode);
	}
	
	private LMessage parseJson(String data, int requestCode) throws JSONException, LLoginException {
		// A new message per call keeps results from an earlier request out of this one; anything
		// not set below keeps LMessage's own defaults.
		LMessage msg = new LMessage();
		switch (requestCode) {
		case URL_QUERY_CROPS:
			QueryCropsResp queryCropsResp = JsonUtils.fromJson(data, QueryCropsResp.class);
			// Calling equals on the literal means a null base code goes to the else branch instead
			// of throwing; arg1 is set only when the code is exactly "000000".
			if("000000".equals(queryCropsResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(queryCropsResp.base.msg);
			}
			// Set after the if/else so callers get the parsed body even for a failed reply and can
			// read its base fields themselves.
			msg.setObj(queryCropsResp);
			break;
		case URL_QUERY_MACHINE_TYPES:
			MachineResp machineResp = JsonUtils.fromJson(data, MachineResp.class);
			if("000000".equals(machineResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(machineResp.base.msg);
			}
			msg.setObj(machineResp);
			break;
		case URL_QUERY_HORSE_POWER:
			HorsePowerResp horsePowerResp = JsonUtils.fromJson(data, HorsePowerResp.class);
			if("000000".equals(horsePowerResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(horsePowerResp.base.msg);
			}
			msg.setObj(horsePowerResp);
			break;
		case URL_QUERY_DRIVE_COUNT:
			DriveCountResp driveCountResp = JsonUtils.fromJson(data, DriveCountResp.class);
			if("000000".equals(driveCountResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(driveCountResp.base.msg);
			}
			msg.setObj(driveCountResp);
			break;
		case URL_QUERY_BRANDS:
			BrandResp brandResp = JsonUtils.fromJson(data, BrandResp.class);
			if("000000".equals(brandResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(brandResp.base.msg);
			}
			msg.setObj(brandResp);
			break;
		// The three list requests share MachineThreeResp, and nothing set on the message here
		// records which of the three was sent.
		case URL_LIST_DRIVERS:
		case URL_LIST_JOBS:
		case URL_LIST_STATIONS:
			MachineThreeResp mThreeResp = JsonUtils.fromJson(data, MachineThreeResp.class);
			if("000000".equals(mThreeResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(mThreeResp.base.msg);
			}
			msg.setObj(mThreeResp);
			break;
		// The three insert requests parse into the same CommentResp, and the same success test
		// applies to each.
		case URL_INSERT_DRIVER:
		case URL_INSERT_JOB:
		case URL_INSERT_STATION:
			CommentResp commentResp = JsonUtils.fromJson(data, CommentResp.class);
			if("000000".equals(commentResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(commentResp.base.msg);
			}
			msg.setObj(commentResp);
			break;
		// Codes with no case, such as URL_QUERY_CROP_SAND_MACHINE and URL_PUBLISHED_IN_MACHINERY,
		// return an LMessage with no obj, str or arg1 set by this method.
		default:break;
		}
		return msg;

	}	
	
	@Override
	protected void onNetWorkExc(int requestCode) {
		// This hook and the ones below ignore requestCode and pass one fixed text to T.ss, so
		// every request gets the same handling for a given failure kind.
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int requestCode) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int requestCode) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int requestCode) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int requestCode) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int requestCode) {
		// Thread stop goes to L.i instead of T.ss.
		L.i("线程停止");
	}
}
