/*
 * Base class that binds one result receiver to one network layer. request() and download() hand
 * this handler to the network as its callback, and the worker calls the subclass's onParse(). The
 * default onHandlerUI() forwards the parsed message to the receiver, while onException() only
 * logs.
 */
package com.LBase.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.exception.LLoginException;
import com.LBase.net.ILNetwork;
import com.LBase.net.ILNetworkCallback;
import com.LBase.net.LNetwork;
import com.LBase.util.L;

import org.json.JSONException;

/**
 * 请求处理器：request() 在工作线程发请求并调用 onParse()，解析结果在主线程交给所属界面的
 * onResultHandler()；失败时在主线程调用 onException()。
 */
public abstract class LHandler implements ILNetworkCallback
{
	private static final String TAG = "LHandler";

	/**
	 * If this is null, results are dropped without notice.
	 */
	private ILHandlerCallback mCallback;
	private ILNetwork mNetwork;

	public LHandler(LActivity activity)
	{
		// The cast requires the activity to implement ILHandlerCallback; otherwise construction
		// fails with ClassCastException.
		this((ILHandlerCallback) activity);
	}

	public LHandler(LFragment fragment)
	{
		this((ILHandlerCallback) fragment);
	}

	public <T> LHandler(LBaseAdapter<T> adapter)
	{
		this((ILHandlerCallback) adapter);
	}

	public LHandler(ILHandlerCallback callback)
	{
		mCallback = callback;
	}

	/** 设置网络层，子类在构造时调用 */
	protected void initNetwork(LNetwork network)
	{
		// Replacing the network after requests have started leaves those requests reachable only
		// through the old instance, so stopRequestThread cannot stop them.
		mNetwork = network;
	}

	/** 更换接收结果的对象 */
	public void setILHandlerCallback(ILHandlerCallback callback)
	{
		mCallback = callback;
	}

	private ILNetwork getNetwork()
	{
		// Created lazily when no network was set. This default's doLogin() reports NONE, so an
		// expired login ends in LOGIN_NONE.
		if (mNetwork == null)
		{
			mNetwork = new LNetwork();
		}
		return mNetwork;
	}

	/**
	 * 发请求，reqCode 原样带回 onParse / onResultHandler / onException
	 */
	public void request(LReqEntity entity, int reqCode)
	{
		getNetwork().request(entity, reqCode, this);
	}

	/**
	 * 下载 url 到 dir/name，进度回调 onProgress，完成后 onResultHandler 收到 obj 为该文件的消息
	 */
	public void download(String url, String dir, String name, int reqCode)
	{
		getNetwork().download(url, dir, name, reqCode, this);
	}

	/** 停止 reqCode 的请求，之后回调 onException(STOP) */
	public void stopRequestThread(int reqCode)
	{
		getNetwork().stopRequestThread(reqCode);
	}

	/** 工作线程：解析服务器返回的数据 */
	@Override
	public abstract LMessage onParse(String data, int reqCode) throws LLoginException, JSONException, Exception;

	/** 主线程：把结果交给界面 */
	@Override
	public void onHandlerUI(LMessage msg, int reqCode)
	{
		if (mCallback != null)
		{
			mCallback.onResultHandler(msg, reqCode);
		}
	}

	/** 主线程：请求失败 */
	@Override
	public void onException(ILNetwork.LReqResultState state, int reqCode)
	{
		L.e(TAG, "request " + reqCode + " failed: " + state);
	}

	/** 主线程：下载进度 */
	@Override
	public void onProgress(int progress, int max, int reqCode)
	{
	}
}
