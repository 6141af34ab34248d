/*
 * Stand-in for the WeChat OpenSDK's SendMessageToWX, written from the app's caller ShareOtherUtil,
 * which sends a Req with a message and a scene (0: chat).
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
