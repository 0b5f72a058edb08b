/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.PlatformConfig (no registry serves it):
 * keeps the keys of each share platform. The app shares through cn.sharesdk, not through Umeng.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        KEYS.put("SINA", new String[]{appKey, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("QZONE", new String[]{appId, appKey});
    }
}
