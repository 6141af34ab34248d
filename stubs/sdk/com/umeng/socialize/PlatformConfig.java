package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's PlatformConfig (Umeng is not served), written from the app's caller
 * GuideActivity: setWeixin and setQQZone keep the keys of each platform.
 */
public class PlatformConfig {

    private static final Map<String, String[]> sConfigs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        sConfigs.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        sConfigs.put("QQ", new String[]{appId, appKey});
    }
}
