// 替身: 友盟分享的全局设置 com.umeng.socialize.Config
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
