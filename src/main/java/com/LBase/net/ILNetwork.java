package com.LBase.net;

import com.LBase.entity.LReqEntity;

/**
 * 网络层
 */
public interface ILNetwork
{
	/** 请求结果状态 */
	enum LReqResultState
	{
		SUCCESS,
		/** 网络异常：连接失败、超时、HTTP 错误码 */
		NETWORK_EXC,
		/** 返回数据解析异常 */
		PARSE_EXC,
		/** 自动登录失败 */
		LOGIN_ERROR,
		/** 没有可用的登录帐号 */
		LOGIN_NONE,
		/** 请求被停止 */
		STOP,
		/** 其它异常 */
		OTHER_EXC
	}

	/** 自动登录结果 */
	enum LLoginState
	{
		SUCCESS, ERROR, NONE
	}

	/** 登录失效时调用，返回登录结果 */
	LLoginState doLogin();

	/** 异步请求 */
	void request(LReqEntity entity, int requestCode, ILNetworkCallback callback);

	/** 异步下载到 dir/name */
	void download(String url, String dir, String name, int requestCode, ILNetworkCallback callback);

	/** 停止 requestCode 对应的请求 */
	void stopRequestThread(int requestCode);
}
