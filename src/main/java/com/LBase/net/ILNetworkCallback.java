package com.LBase.net;

import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;

import org.json.JSONException;

/**
 * 网络请求回调：onParse 在工作线程执行，其余在主线程执行
 */
public interface ILNetworkCallback
{
	/** 工作线程：把服务器返回的文本解析成 LMessage */
	LMessage onParse(String data, int requestCode) throws LLoginException, JSONException, Exception;

	/** 主线程：解析结果 */
	void onHandlerUI(LMessage msg, int requestCode);

	/** 主线程：请求失败、解析失败、登录失败或被停止 */
	void onException(ILNetwork.LReqResultState state, int requestCode);

	/** 主线程：下载进度 */
	void onProgress(int progress, int max, int requestCode);
}
