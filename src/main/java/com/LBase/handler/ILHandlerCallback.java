/*
 * Receives parsed results on the main thread, tagged with the caller's request code.
 */
package com.LBase.handler;

import com.LBase.entity.LMessage;

/**
 * 请求结果在主线程回调给界面
 */
public interface ILHandlerCallback
{
	void onResultHandler(LMessage msg, int requestCode);
}
