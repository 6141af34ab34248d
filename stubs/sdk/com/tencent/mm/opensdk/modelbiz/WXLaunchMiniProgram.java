/*
 * Stand-in for the WeChat OpenSDK's WXLaunchMiniProgram, written from the app's caller InsMyselfFragment.
 * The constant keeps the app's spelling MINIPROGRAM_TYPE_RELEASE (the served SDK 6.8.0 spells it
 * MINIPTOGRAM_TYPE_RELEASE, so it does not compile the app).
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public static final int MINIPROGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType;
    }
}
