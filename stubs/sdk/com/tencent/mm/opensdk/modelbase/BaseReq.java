/*
 * Stand-in for the WeChat OpenSDK's BaseReq (the served SDK misspells a constant the app uses, see
 * WXLaunchMiniProgram), written from the app's callers, which only pass requests to IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
