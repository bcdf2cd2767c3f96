/*
 * Holds the fixed event ID strings reported to analytics for login, registration, payment start
 * and payment success.
 */
package com.app.tianqi.zwtj.components.umeng;

/**
 * @Description: 友盟统计配置
 */
public class UmengConfig {

    /**
     * 自定义事件 ID
     */
    public static class Str {
        public static final String EVENT_ID_LOGIN = "login";
        public static final String EVENT_ID_REG = "register";
        public static final String EVENT_ID_PAY_START = "pay_start";
        public static final String EVENT_ID_PAY_SUCCEED = "pay_succeed";
    }
}
