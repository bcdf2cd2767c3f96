// 替身: 友盟分享的平台枚举 (app 用到的四个)
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
