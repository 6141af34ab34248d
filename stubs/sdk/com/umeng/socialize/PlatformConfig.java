/*
 * Stand-in for Umeng share's PlatformConfig (Umeng is not served), written from the app's caller
 * GuideActivity: setWeixin and setQQZone. No platform app is installed here, so the keys are not used.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
