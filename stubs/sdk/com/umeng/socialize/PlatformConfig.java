// 替身: 友盟分享的平台 key 设置; 替身不连接任何平台, key 只记下
package com.umeng.socialize;

public class PlatformConfig {

    private static String sWeixinId, sWeixinSecret, sQQZoneId, sQQZoneKey;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        sQQZoneId = appId;
        sQQZoneKey = appKey;
    }
}
